/*
 * Wraps MainActivity's flashlight toggle so that callers never see its exceptions.
 */
package com.CalmeTor;

public class JsInterfaceCam {
	
	MainActivity act;
	
	public JsInterfaceCam(MainActivity curAct)
	{
		act=curAct;
	}

	public void TurnOnOffFlashlight()
	{
		try{
			act.FlashlightClick();
		}
		catch(Exception ex)
		{}
	}
	
}
