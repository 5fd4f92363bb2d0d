/*
 * Starts BlankActivity on every broadcast it receives, whatever the intent's action or extras.
 */
package com.teltetro.zocomopushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent comeback = new Intent(context, BlankActivity.class); 
		// A receiver's context is not an activity, so NEW_TASK is required to start one.
		comeback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(comeback);
	}

}
