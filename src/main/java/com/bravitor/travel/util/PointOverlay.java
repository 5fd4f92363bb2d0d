package com.bravitor.travel.util;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;

/**
 * Picks a point by a long press on the map. The pressed point goes to the screen's public field
 * locPoint, then the handler gets MSG_VIEW_LONGPRESS (10001), as MapPointActivity reads them. The
 * field is looked up by name, so this class does not depend on the screen. Touches are never
 * consumed, so the markers below still get their taps.
 */
public class PointOverlay extends Overlay {
	private static final int MSG_VIEW_LONGPRESS = 10001;

	private final Context mContext;
	private final MapView mMapView;
	private final Handler mHandler;
	private final GestureDetector mDetector;

	public PointOverlay(Context context, MapView mapView, Handler handler,
			MapController mapCtrl) {
		mContext = context;
		mMapView = mapView;
		mHandler = handler;
		mDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public void onLongPress(MotionEvent e) {
						GeoPoint point = mMapView.getProjection().fromPixels(
								(int) e.getX(), (int) e.getY());
						try {
							mContext.getClass().getField("locPoint").set(mContext, point);
						} catch (Exception ex) {
							throw new IllegalStateException(
									"the screen has no public GeoPoint locPoint", ex);
						}
						mHandler.sendEmptyMessage(MSG_VIEW_LONGPRESS);
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		mDetector.onTouchEvent(event);
		return false;
	}
}
