/*
 * Offers the user a free CMCC hotspot, drives a CMCCConnector through login, and on success moves
 * on to a screen named in this activity's own manifest meta-data. onCreate reads the "next" and
 * "pkgName" meta-data and wires connector callbacks that update tipLabel and call connectSucceed,
 * connectFailed or showResultDialog. It then opens the first dialog: choosing to connect registers
 * the connector and starts the connection, and cancelling jumps straight to the next screen.
 * Success launches the next screen 2 s later through mHandler, and failure shows a retry dialog
 * after 1 s. onDestroy unregisters the connector only if it was registered and drops any pending
 * handler posts.
 */
package com.teltetro.zocomopushsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetro.pushsdk.CMCCConnector;
import com.teltetro.pushsdk.service.WifiAdmin;

public class CmccConnectionActivity extends Activity {

	private final String TAG = "CmccConnectionActivity";
	private WifiAdmin mWifiAdmin;
	private String mSSID = null;
	private CMCCConnector cmccConnector;

	private LinearLayout connectionStateLayout;
	private TextView tipLabel;
	private ImageView indicatorView;

	private String nextActivity;
	private String pkgName;
	
	private boolean connected = false;
	private boolean started = false;
	private Handler mHandler = new Handler();
	private boolean registed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wifi_connect_1_1);
		
		// If the activity has no meta-data, metaData is null and the NullPointerException is
		// caught below, leaving nextActivity and pkgName null so no next screen is launched later.
		try {
			ActivityInfo activityInfo = this.getPackageManager().getActivityInfo(this.getComponentName(),
	                PackageManager.GET_META_DATA);                
	        Bundle metaData = activityInfo.metaData;
	        nextActivity = metaData.getString("next");
			pkgName = metaData.getString("pkgName");
	    } catch (PackageManager.NameNotFoundException e) {
	        Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
	    } catch (NullPointerException e) {
	        Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
	    }

		cmccConnector = new CMCCConnector(this);
		// Callbacks translate connector events into label text and into the success or failure
		// paths below.
		cmccConnector.setListener(new CMCCConnector.CMCCListener() {
			
			@Override
			public void onLoginSucceed() {
				tipLabel.setText("CMCC登录成功");
				connectSucceed();
			}
			
			@Override
			public void onGotCMCCLoginPage() {
				tipLabel.setText("正在登录CMCC");	
			}
			
			@Override
			public void onError(String errorStr) {
				tipLabel.setText("CMCC登录失败");
				connectFailed();
			}
			
			@Override
			public void onConnected(boolean connected) {
				// A lost connection goes straight to the retry dialog, unlike onError, which goes
				// through connectFailed and its 1 s delay.
				if (!connected) {
					showResultDialog();
				} else {
					tipLabel.setText("已连接CMCC");
				}
			}
		});
		
		tipLabel = (TextView) findViewById(R.id.tipLabel);

		//init wifi
		mWifiAdmin = WifiAdmin.getInstance(this);
		connectionStateLayout = (LinearLayout) findViewById(R.id.connection_state);
		connectionStateLayout.setVisibility(View.VISIBLE);
		indicatorView = (ImageView) findViewById(R.id.waiting);
		// The waiting animation runs until connectSucceed or connectFailed clears it.
		indicatorView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anmi_waiting));
		
		mSSID = "CMCC";
		// Nothing connects until the user answers this dialog.
		showNetworkConnectedCheckDialog();
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    @Override
	protected void onDestroy() {
		Log.e(TAG, "onDestory ++ ");
		// register happens only in the connect button of the first dialog, so unregister is
		// skipped when the user cancelled.
		if (registed) {
			cmccConnector.unregister();
		}
		// Drops the delayed launch or retry dialog so neither runs after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * alert dialog to connect wifi network
	 * @param msg the message to show
	 */
	protected void showAlertDialog(String msg) {
		new AlertDialog.Builder(this).setMessage(msg) 
		.setNegativeButton("否", new DialogInterface.OnClickListener() {  //对话框按钮事件  
					public void onClick(DialogInterface dialog, int which) { 
						CmccConnectionActivity.this.finish();
						return;
					}  
		})  
		.setPositiveButton("是", new DialogInterface.OnClickListener() {  //对话框按钮事件  
					public void onClick(DialogInterface dialog, int which) { 
						//after confirm, return nothing.
						return;  
					}  
				}).create().show();
	}
	
	/**
	 * check whether the wifi is enabled, turning it on if it is not
	 * @return true if wifi was already enabled
	 */
	protected boolean isEnabledWifi() {
		// When Wi-Fi is off, this starts turning it on and returns false, so callers skip
		// connectToCMCC on that call.
		if (!mWifiAdmin.getWifiManager().isWifiEnabled()) {
			mWifiAdmin.openWifi();
			return false;
		}
		return true;
	}
	
	/**
	 * started is set only once connected is true, so after a success every later call returns
	 * early and at most one launch runnable is scheduled per success. Example: connectSucceed at 0
	 * ms sets connected and started and posts a launch that runs at 2000 ms, then finishes this
	 * activity.
	 */
	protected synchronized void startMainActivity() {
		if (started) {
			return;
		} else {
			if (connected) started = true;
		}
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Rechecked at run time because connectFailed may have cleared connected during
				// the 2 s wait.
				if (connected && nextActivity != null) {
					Intent showIntent = new Intent();
					ComponentName cName = new ComponentName(pkgName, nextActivity);
					showIntent.setComponent(cName);
					startActivity(showIntent);
					
					finish();
				}
			}
		}, 2000);
	}
	
	public void connectSucceed() {
		indicatorView.clearAnimation();
		connected = true;
        mWifiAdmin.startScan();
		startMainActivity();
	}
	
	public void connectSucceedNoTeltetro() {
		indicatorView.clearAnimation();
		connected = true;
		startMainActivity();
	}
	
	public void connectFailed() {
		indicatorView.clearAnimation();
		connected = false;
		// The retry dialog appears 1000 ms after the failure.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				showResultDialog();
			}
		}, 1000);
	}
	
	public void showResultDialog() {
		new AlertDialog.Builder(this) 
		.setMessage("当前网络不稳定，请重新连接CMCC热点")
		.setNegativeButton("重试", new DialogInterface.OnClickListener() {  //对话框按钮事件  
					public void onClick(DialogInterface dialog, int which) { 
						// Retry switches Wi-Fi off, then reconnects only if isEnabledWifi reports
						// it still on; otherwise isEnabledWifi turns it back on and no connect is
						// issued from this click.
						mWifiAdmin.getWifiManager().setWifiEnabled(false);
						if (isEnabledWifi()) {
							tipLabel.setText("正在连接CMCC");
							cmccConnector.connectToCMCC();
						}
					}  
		})  
		.setPositiveButton("手动连接", new DialogInterface.OnClickListener() {  //对话框按钮事件  
					public void onClick(DialogInterface dialog, int which) { 
						Intent intent = new Intent();
			            // Opens the system wireless settings, then shows the continue dialog so
			            // the user can come back and finish the CMCC login.
			            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
						startActivity(intent);
						showCMCCAuthDialog();
					}  
				}).create().show();
	}
	
	public void showCMCCAuthDialog() {
		new AlertDialog.Builder(this) 
		.setMessage("手动连接热点后，点击“继续”，完成CMCC登录")
		.setNegativeButton("继续", new DialogInterface.OnClickListener() {  //对话框按钮事件  
					public void onClick(DialogInterface dialog, int which) { 
						mWifiAdmin.getWifiManager().setWifiEnabled(false);
						if (isEnabledWifi()) {
							tipLabel.setText("正在连接CMCC");
							cmccConnector.connectToCMCC();
						}
					}  
		}).create().show();
	}
	
	public void showNetworkConnectedCheckDialog() {
		new AlertDialog.Builder(this) 
		.setMessage("附近有免费网络是否连接?")
		.setNegativeButton("连接", new DialogInterface.OnClickListener() {  //对话框按钮事件  
					public void onClick(DialogInterface dialog, int which) {
						// registed records the registration so onDestroy knows to unregister.
						cmccConnector.register();
						registed = true;
						
						if (isEnabledWifi()) {
							cmccConnector.connectToCMCC();
						}
					}  
		})  
		.setPositiveButton("取消", new DialogInterface.OnClickListener() {  //对话框按钮事件  
					public void onClick(DialogInterface dialog, int which) {
                        // The next screen is launched only when both meta-data values were read;
                        // the activity finishes either way.
                        if (pkgName != null && nextActivity != null) {
                        Intent showIntent = new Intent();
                        ComponentName cName = new ComponentName(pkgName, nextActivity);
                        showIntent.setComponent(cName);
                        startActivity(showIntent);
                        }

						finish();
					}  
				}).create().show();
	}
}
