/*
 * Inflates the blank layout, logs, and finishes at once, so it never stays on screen; each of the
 * three broadcast receivers here starts it.
 */
package com.teltetro.zocomopushsdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class BlankActivity extends Activity {

    private final String TAG = "BlankActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blank);
		
		Log.e(TAG, "++++++++++++++++++++++++ BlankActivity onCreate ");
		finish();
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
