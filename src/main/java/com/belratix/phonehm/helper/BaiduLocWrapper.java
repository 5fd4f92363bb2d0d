/*
 * Wraps a Baidu LocationClient behind HmLocationServiceInterface and serves fixes from one shared
 * LocInfo object. The constructor registers the listener, sets the options, starts the client and
 * asks for a first fix. Each fix that arrives is written into locInfo together with the cell data
 * from PhoneAttr, and then the client is stopped. getLocationInfo starts a new request only when
 * none is pending and returns the same object straight away.
 */
package com.belratix.phonehm.helper;

import android.content.Context;
import android.os.Vibrator;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belratix.phonehm.helper.pojo.LocInfo;
import com.belratix.phonehm.itf.HmLocationServiceInterface;

public class BaiduLocWrapper implements HmLocationServiceInterface {
    private LocationClient mLocationClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    public Vibrator mVibrator01;
    private LocInfo locInfo = null;
    /**
     * True from reqLoc until a fix arrives or endLoc runs; getLocationInfo reads it so that a
     * request already pending is not made again.
     */
    private boolean isReqing = false;
    private Context ctx= null;
    
    public BaiduLocWrapper(Context ctx) {
    	// Starts as an empty placeholder, so getLocationInfo returns a non-null object even before
    	// the first fix.
    	locInfo = new LocInfo("", "", "", 0,0);
    	this.ctx = ctx;
        mLocationClient = new LocationClient(ctx);
        mLocationClient.registerLocationListener(myListener);
        setLocationOption();
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
        this.reqLoc();
        System.out.println("BaiduLocWrapper inited...........");
    }
    
    public void endLoc() {
    	isReqing = false;
    	mLocationClient.stop();
    }
    
    public void reqLoc() {
    	isReqing = true;
    	if (!mLocationClient.isStarted()) {
    		mLocationClient.start();
    	}
    	mLocationClient.requestLocation();
    }
    
    private void setLocationOption(){
        LocationClientOption option = new LocationClientOption();
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setAddrType("all");  
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for no periodic updates; each fix comes from an explicit
        // requestLocation call, and the client is stopped again after it.
        option.setScanSpan(0);   
        
        mLocationClient.setLocOption(option);  
    }
    
    @Override
    public LocInfo getLocationInfo(){
		System.out.println("getLocationInfo called .......");
    	if (!isReqing) {
    		reqLoc();
    	}
    	
    	// Does not wait for the request it just made. It returns whatever the listener last wrote;
    	// the client is stopped once the requested fix arrives.
    	return locInfo;
    } 
    
    public class MyLocationListenner implements BDLocationListener {
		@Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return ;
            // The cell fields come from PhoneAttr, not from the Baidu fix, so they are read at the
            // moment the fix arrives.
            LocInfo li = PhoneAttr.getCellLocationInfo(ctx);
            locInfo.setLon(String.valueOf(location.getLongitude()));
            locInfo.setLat(String.valueOf(location.getLatitude()));
            locInfo.setAddr(location.getAddrStr());
            
            locInfo.setLocationId(li.getLocationId());
            locInfo.setCellId(li.getCellId());
            locInfo.setNetworktype(li.getNetworktype());
            // Stopping here clears isReqing, so the next getLocationInfo call starts a fresh
            // request.
            endLoc();
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }  
}
