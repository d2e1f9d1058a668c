package com.CalmeTor;

import android.app.Activity;

/**
 * Base activity of the app's screens.
 */
public class myTrackedActivity extends Activity {
}
