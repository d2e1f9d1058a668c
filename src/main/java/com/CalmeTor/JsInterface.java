/*
 * Carries the native actions for the object that StartActivity hands to WebViewSetter along with
 * its page. Each method works on the activity given to the constructor, and either returns a plain
 * string or starts another activity. The password methods share one "Password" entry in that
 * activity's private preferences. The goTo methods set static fields on the target activity before
 * starting it, because MainActivity reads curUrl and cameraNum in onCreate.
 */
package com.CalmeTor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.CalmeTor.MapAndCompass.MapsCompassActivity;

import java.io.File;
import java.util.List;

public class JsInterface {
	Activity act;
	
	public JsInterface(Activity curAct)
	{
		act=curAct;
	}
	
	/**
	 * Builds a JSON-style array in reverse list order; for example [a, b, c] gives ["c","b","a"],
	 * and an empty list gives "[]". Names are wrapped in quotes as they stand.
	 */
	public String getFileList()
	{
		List<String> curList=FileUtils.ReadFromDir();		
		String data="[";
		for(int i=curList.size()-1;i>=0;i--)
		{
			data+="\""+curList.get(i)+"\"";
			if(i>0)
				data+=",";
		}
		return data+"]";
	}
	
	public void ShowPicture(String path)
	{
		Intent intent = new Intent(); 
		intent.setAction(android.content.Intent.ACTION_VIEW);
		File file = new File(path);
		intent.setDataAndType(android.net.Uri.fromFile(file), "image/*");
		act.startActivity(intent);
	} 

	/**
	 * Returns the stored password itself, or "" when none has been saved.
	 */
	public String isPasswordExist()
	{
		SharedPreferences  sharedPref = act.getPreferences(Context.MODE_PRIVATE);
		String myPassword=sharedPref.getString("Password", "");
		return myPassword;
	}

	public void setPassword(String password)
	{
		SharedPreferences  sharedPref = act.getPreferences(Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPref.edit();
	    editor.putString("Password",password);
	    editor.commit();
	}
	
	/**
	 * Returns "1" and shows the hidden layout linearLayout4 on the UI thread when the password
	 * matches; otherwise returns "". With nothing stored, an empty input matches.
	 */
	public String isPasswordCorrect(String password)
	{
		SharedPreferences  sharedPref = act.getPreferences(Context.MODE_PRIVATE);
		String myPassword=sharedPref.getString("Password", "");
		String data="";
		if(myPassword.equals(password)==true)
		{
			act.runOnUiThread(new Runnable() {
			     public void run() {
			    	 LinearLayout password=(LinearLayout)act.findViewById(R.id.linearLayout4);
			    	 password.setVisibility(View.VISIBLE);
			     }
			});	
			data="1";
		}
		return data;
	}

	public void openMarket(String appPackageName)
	{
		try {
		    // Tries the store app's market scheme first and falls back to the web page when no app
		    // handles it.
		    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
		    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}
	
	public String getPackName()
	{
		return act.getPackageName();
	}
		
	public void goToMapsAct(String page)
	{
		MapsCompassActivity.curUrl="file:///android_asset/maps/";
		MapsCompassActivity.curUrl+=page;
		Intent newAct = new Intent(act, MapsCompassActivity.class);
    	act.startActivity(newAct);
	}
	
	public void goToWeatherAct(String page)
	{
		MapsCompassActivity.curUrl="file:///android_asset/weather/";
		MapsCompassActivity.curUrl+=page;
		Intent newAct = new Intent(act, MapsCompassActivity.class);
    	act.startActivity(newAct);
	}
	
	public void goToTranslatorAct(String page)
	{
		MapsCompassActivity.curUrl="file:///android_asset/translator/";
		MapsCompassActivity.curUrl+=page;
		Intent newAct = new Intent(act, MapsCompassActivity.class);
    	act.startActivity(newAct);
	}
	
	public void goToCamAct(int cam)
	{
		// Both statics must be set before startActivity, since MainActivity.onCreate opens camera
		// cameraNum and loads curUrl.
		MainActivity.cameraNum=cam;
		MainActivity.curUrl="file:///android_asset/camera.html";
		Intent newAct = new Intent(act, MainActivity.class);
    	act.startActivity(newAct);
	}
	
	public void goToCamFlashlightAct()
	{
		MainActivity.cameraNum=0;
		MainActivity.curUrl="file:///android_asset/flashlight.html";
		Intent newAct = new Intent(act, MainActivity.class);
    	act.startActivity(newAct);
	}
	
}
