/*
 * Sample host screen for the push SDK: registerApp runs before registerNotification, which is
 * given two fully qualified activity names, a title, a text and the launcher icon. Its four
 * buttons share one empty click handler. showNotifiy builds a local notification that opens a CMCC
 * connection activity carrying the given SSID.
 */
package com.teltetro.zocomopushsdk;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.Button;

import com.teltetro.pushsdk.TeltetroPushSDK;

/**
 * Sample screen that stays registered with TeltetroPushSDK from onCreate to onDestroy; its button
 * clicks do nothing.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    private NotificationManager notificationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		
		Button bt1 = (Button) findViewById(R.id.button1);
		bt1.setOnClickListener(this);
		Button bt2 = (Button) findViewById(R.id.button2);
		bt2.setOnClickListener(this);
		Button bt3 = (Button) findViewById(R.id.button3);
		bt3.setOnClickListener(this);
		Button bt4 = (Button) findViewById(R.id.button4);
		bt4.setOnClickListener(this);

		// The field starts null for each new instance, so the service is fetched once per
		// onCreate.
		if (notificationManager == null) { 
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		// register this app to TeltetroPushSDK service
		TeltetroPushSDK.getInstance().registerApp(MainActivity.this);
		TeltetroPushSDK.getInstance().registerNotification("com.example.zocomosample.MainActivity", 
                "com.example.zocomosample.CmccConnectionActivity", "demo title", "demo content", R.drawable.ic_launcher);
	}
	
	@Override
	protected void onDestroy() {
		// unregister this app from TeltetroPushSDK service
		TeltetroPushSDK.getInstance().unregisterApp(MainActivity.this);
		
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Builds an auto-cancelling notification with the default sound and vibration whose tap opens
	 * the CMCC connection activity in another package; the rssi argument is not used.
	 */
	private void showNotifiy(String title, String content, String ssid, int rssi) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this);

	       builder.setSmallIcon(R.drawable.ic_launcher);//设置状态栏图标
	       builder.setContentTitle(title); // 设置通知栏的标题
	       builder.setContentText(content);//设置通知栏显示的文字信息
	       builder.setDefaults(Notification.DEFAULT_SOUND |  Notification.DEFAULT_VIBRATE);//设置使用系统默认的震动和声音
	       builder.setAutoCancel(true);//单击后消失

	       Intent resultIntent = new Intent();
			ComponentName cName = new ComponentName("com.example.zocomosample", "com.example.zocomosample.CmccConnectionActivity");
	        // SINGLE_TOP reuses the activity when it is already at the top of its task instead of
	        // stacking a second copy.
	        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        resultIntent.putExtra("ssid", ssid);
	        // The timestamp makes every intent's extras differ between notifications.
	        resultIntent.putExtra("randnum", System.currentTimeMillis());
	        resultIntent.setComponent(cName);
	        //创建一个TaskStackBuilder对象
			TaskStackBuilder stackBuilder = TaskStackBuilder.from(this);
			//把返回的Intent对象压入到Task Stack中
			stackBuilder.addNextIntent(resultIntent);
			//获取该Task Stack在Stack的PendingIntent
			long tmp = System.currentTimeMillis();
			// The request code is the current time cast to int, which keeps only the low 32 bits,
			// so 4294967297 becomes 1; differing codes give separate PendingIntents, and
			// FLAG_UPDATE_CURRENT refreshes extras only when a code repeats.
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent((int)tmp, PendingIntent.FLAG_UPDATE_CURRENT);

	        builder.setContentIntent(resultPendingIntent);
	        // The fixed id 1000 makes each new notification replace the one already shown.
	        notificationManager.notify(1000, builder.getNotification());
	}
}
