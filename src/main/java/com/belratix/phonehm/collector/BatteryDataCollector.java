/*
 * Keeps the latest battery level in a static string that PhoneEnvCollector reads through
 * getBatteryLevel. A single instance, obtained with getInstance, runs an endless loop. It
 * registers a receiver for battery-changed broadcasts, listens for 30 seconds, unregisters, then
 * waits 60 seconds. The regFlag map records whether the receiver is registered, so that register
 * and unregister each act only once per cycle.
 */
package com.belratix.phonehm.collector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 电量收集器线程
 * 用一个独立的线程 定时注册和取消注册电池广播接收器
 * 
 */
public class BatteryDataCollector implements Runnable {
	
	//加锁MAP
	private static Map<String, Boolean> regFlag = new ConcurrentHashMap<String, Boolean>();
	/**
	 * The only key used in regFlag.
	 */
	public static final String KEY_BATTERY = "battery";
	
	//线程是否启动
	private boolean isRunning = false;
	
	//最新的电量数据
	private static String batteryLevel = "0";
	
	// 单例
	private static BatteryDataCollector instance = null;
	
	private boolean isRegestered = false;
	
	// Context
	private Context ctx = null;
	
	//电量广播接受
	private static BroadcastReceiver mBatteryInfoReceiver = new BroadcastReceiver() {
		// 监听电池广播获得电池信息
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
					// 电量等级
					int level = intent.getIntExtra("level", 0);
					// If the "level" extra is missing, 0 is stored. Before the first broadcast,
					// the value is the initial "0".
					BatteryDataCollector.batteryLevel = String.valueOf(level);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * 构造函数
	 */
	private BatteryDataCollector(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * 获取实例
	 * @param ctx
	 * @return
	 */
	public static BatteryDataCollector getInstance(Context ctx) {
		if (instance == null) {
			// A null context is allowed, but it turns register and unregister into no-ops, so the
			// level stays "0".
			instance = new BatteryDataCollector(ctx != null ? ctx.getApplicationContext() : null);
		}
		return instance;
	}

	/**
	 * 获取电量信息
	 * @return
	 */
	public static String getBatteryLevel() {
		return batteryLevel;
	}

	/**
	 * 注册接收器
	 */
	public  synchronized void registerBatteryReceiver() {
		if (ctx != null) {
		
			Boolean flag = regFlag.get(KEY_BATTERY);
			// The receiver is registered only when no true flag is present, so repeated calls
			// never register it twice.
			if (flag == null || flag == false) {
				ctx.registerReceiver(mBatteryInfoReceiver,
						new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				regFlag.put(KEY_BATTERY, true);
			}
		}
	}
	/**
	 * 取消注册接收器
	 */
	public  synchronized void unRegisterBatteryReceiver() {
		if (ctx != null) {
			try {
				Boolean flag = regFlag.get(KEY_BATTERY);
				if (flag != null && flag == true) {
					ctx.unregisterReceiver(mBatteryInfoReceiver);
					// Removing the flag, rather than setting it to false, also lets the next cycle
					// register again.
					regFlag.remove(KEY_BATTERY);
				}
			} catch (Exception e) {
				// 忽略取消注册时的异常
			}
		}
	}
	
	@Override
	public void run() {
		// A second thread started on the same instance returns here without looping.
		if (isRunning) {
			return;
		}
		isRunning = true;
		
		// The cycle is 30000 ms of listening plus 60000 ms of pause, 90 seconds in total.
		// Battery-changed is a sticky broadcast, so each registration delivers the current level
		// straight away.
		int secondsPerTime = 30 * 1000;
		int interval = 60 * 1000;
		
		while (true) {
			try {
				// 注册获取电量的服务
				registerBatteryReceiver();
				Thread.sleep(secondsPerTime);
			} catch (Exception e) {
			} finally {
				// The finally block unregisters even when the listening sleep is interrupted.
				try {
					unRegisterBatteryReceiver();
					Thread.sleep(interval);
				} catch (Exception e) {
				}
			}
		}
	}
}
