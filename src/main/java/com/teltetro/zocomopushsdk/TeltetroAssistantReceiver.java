/*
 * Starts BlankActivity on every broadcast it receives; the intent's action and extras are never
 * read.
 */
package com.teltetro.zocomopushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TeltetroAssistantReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent comeback = new Intent(context, BlankActivity.class); 
		// Needed because a receiver cannot start an activity in an existing task.
		comeback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(comeback);
	}
}
