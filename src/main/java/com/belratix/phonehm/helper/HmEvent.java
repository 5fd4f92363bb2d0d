/*
 * Turns key, touch and accelerometer events into HmBehavior records. Each record is built by
 * sendEvent and pushed onto BehaviorSender's queue. Touch coordinates are kept in static fields
 * across the calls that make up one gesture and are reset to zero when it ends. Because all of
 * this state is static, every caller shares it, and events must be fed in their real order for a
 * gesture to be rebuilt.
 */
package com.belratix.phonehm.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belratix.phonehm.helper.pojo.Gesture;
import com.belratix.phonehm.helper.pojo.HmBehavior;

public class HmEvent {
	/**
	 * Time of the last accelerometer sample that was accepted; onShake uses it to ignore samples
	 * that arrive within 100 ms.
	 */
	public static long lastUpdate;
	static float last_x, last_y, last_z;
	static float   currentShakeX = 0;
	static float   currentShakeY = 0;
	static float   currentShakeZ = 0;
	
	/**
	 * Start points of the first and second finger; 0 means not yet recorded.
	 */
	static int xx1 = 0;
	static int xx2 = 0;
	static int yy1 = 0;
	static int yy2 = 0;
	
	/**
	 * End points of the first and second finger; lastxx1 being above 0 also marks that a first
	 * finger has already lifted.
	 */
	static int lastxx1 = 0;
	static int lastyy1 = 0;
	static int lastxx2 = 0;
	static int lastyy2 = 0;
	
	static int kkx = 0;
	static int kky = 0;
	
	public static Context context = null;
	
	
	public static void onKey(KeyEvent event, Context context ){
		String type = "";
		// Keys other than these four leave type empty and record nothing.
		switch(event.getKeyCode()){
			case KeyEvent.KEYCODE_BACK:
				type = "backbtn";//返回键
				break;
			case KeyEvent.KEYCODE_MENU:
				type = "menubtn";//菜单键
				break;
			case KeyEvent.KEYCODE_HOME:				
				type = "homebtn";//HOME键
				break;
			case KeyEvent.KEYCODE_SEARCH:
				type = "searchbtn";//搜索键
				break;
		}
		if(!type.equals("")){
			long now = System.currentTimeMillis();
			// The key name goes in the third, udo, argument; all other fields are empty, and start
			// and end times are equal.
			sendEvent("", "", type, "", "", "", "", "","", "","", "","","", context,now,now);
		}
	}
	
	public static void onTouch(MotionEvent event, Context context) {
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				//只有单手指DOWN保存第一个手指xy坐标
				xx1 = (int)event.getX();
				yy1 = (int)event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				//记录第一个手指的抬起坐标
				lastxx1 = (int)event.getX();
				lastyy1 = (int)event.getY();
				break;
			case MotionEvent.ACTION_UP:
				//只有单手指抬起保存手势抬起坐标
				if(lastxx1>0){//双指轨迹
					lastxx2 = (int)event.getX(event.getPointerCount()-1);
					lastyy2 = (int)event.getY(event.getPointerCount()-1);
				}else{//单指轨迹
					lastxx1 = (int)event.getX();
					lastyy1 = (int)event.getY();
				}
				// Gesture classifies the eight coordinates. For example, a one-finger swipe from
				// (100,200) to (300,200) gives allxy "100,200,300,200,0,0,0,0".
				Gesture g = new Gesture(xx1,yy1,lastxx1,lastyy1,xx2,yy2,lastxx2,lastyy2);
				
				String type =  g.getType();
				String allxy = xx1+","+yy1+","+lastxx1+","+lastyy1+","+xx2+","+yy2+","+lastxx2+","+lastyy2;
				
				long now = System.currentTimeMillis();
				sendEvent(allxy, type,  "", "", "", "", "", "","", "","", "" ,"","" , context,now,now);
				
			
				// Reset so that the next gesture does not inherit points from this one.
				xx1 = 0;
				yy1 = 0;
				xx2 = 0;
				yy2 = 0;
				lastxx1 = 0;
				lastyy1 = 0;
				lastxx2 = 0;
				lastyy2 = 0;
				break;
			case MotionEvent.ACTION_POINTER_2_DOWN:
				//记录第二个手指的xy坐标
				xx2 = (int)event.getX(event.getPointerCount()-1);
				yy2 = (int)event.getY(event.getPointerCount()-1);
				break;
			case MotionEvent.ACTION_POINTER_2_UP:
				//只有第二个手指抬起保存最后第二个手指的抬起坐标
				lastxx2 = (int)event.getX(event.getPointerCount()-1);
				lastyy2 = (int)event.getY(event.getPointerCount()-1);
				break;
			// Handled exactly like ACTION_UP, so a cancelled gesture is still recorded.
			case MotionEvent.ACTION_CANCEL:
				//取消相当于UP事件
				if(lastxx1>0){//双指轨迹
					lastxx2 = (int)event.getX(event.getPointerCount()-1);
					lastyy2 = (int)event.getY(event.getPointerCount()-1);
				}else{//单指轨迹
					lastxx1 = (int)event.getX();
					lastyy1 = (int)event.getY();
				}
				g = new Gesture(xx1,yy1,lastxx1,lastyy1,xx2,yy2,lastxx2,lastyy2);
				type = g.getType();
				allxy = xx1+","+yy1+","+lastxx1+","+lastyy1+","+xx2+","+yy2+","+lastxx2+","+lastyy2;
				
				now = System.currentTimeMillis();
				sendEvent(allxy, type,  "", "", "", "", "", "","", "","", "" ,"","" , context,now,now);
				
			
				xx1 = 0;
				yy1 = 0;
				xx2 = 0;
				yy2 = 0;
				lastxx1 = 0;
				lastyy1 = 0;
				lastxx2 = 0;
				lastyy2 = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				//记录当前的最后移动坐标
				kkx = (int)event.getX();
				kky = (int)event.getY();
				break;
			}
		}
		public static void onShake(SensorEvent event , Context context) {
	
		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
			long curTime = System.currentTimeMillis();
		    // Throttles samples to at most one every 100 ms.
		    if ((curTime - lastUpdate) > 100) {
                currentShakeX = event.values[0];
                currentShakeY = event.values[1];
                currentShakeZ = event.values[2];

                // Compares the sum of the three axes with the previous sum. For example, a sum of
                // 9.8 at rest followed by 25 gives a difference of 15.2, which is above 13 and
                // records a shake.
                if (Math.abs((currentShakeX+currentShakeY+currentShakeZ) - last_x-last_y-last_z) > 13) {
                	
                	long now = System.currentTimeMillis();
                		sendEvent("", "", "shake", "", "", "", "", "","", "","", "","","", context,now,now);
                	
                }

                // The baseline is updated even when no shake was found, so only a sudden change
                // between two accepted samples counts.
                last_x = currentShakeX;
                last_y = currentShakeY;
                last_z = currentShakeZ;
                lastUpdate = curTime;
            }
			
			
		}
		
	}
	/**
	 * Only queues the behaviour, so it always returns true; the actual sending happens on the
	 * BehaviorSender thread.
	 */
	public static boolean sendEvent(String XY, String gesture, String udo, String error, String byte_up, String byte_down,String cpu,String cpu_min,String cpu_max,String memory_min,String memory_max,String memory,String battery,String eventtag,Context context,long st_time , long end_time){		
		HmBehavior beh = new HmBehavior( context, XY, gesture, udo, error, byte_up, byte_down,cpu,cpu_min,cpu_max,memory_min,memory_max,memory,battery,eventtag,st_time,end_time);
		BehaviorSender.push2Queue(beh);
		return true;
	}
	
}
