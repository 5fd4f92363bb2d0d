/*
 * Checks the long press of PointOverlay on a laid-out MapView. A touch held past the long-press
 * timeout makes the overlay write the pressed GeoPoint into the context's public locPoint field.
 * It also sends the given handler one message with what 10001. Picker is a ContextWrapper with
 * that field, passed as the context of both the map and the overlay.
 */
package com.bravitor.travel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The long press of the map point picker hands the pressed point back to the screen, as MapPointActivity reads it. */
@RunWith(RobolectricTestRunner.class)
public class PointOverlayTest {

	/** Takes the point as MapPointActivity does: its public field locPoint. */
	public static class Picker extends ContextWrapper {
		public GeoPoint locPoint;

		public Picker() {
			// Wrapping the Robolectric application gives the MapView a working context while
			// keeping the locPoint field reachable.
			super(RuntimeEnvironment.getApplication());
		}
	}

	@Test
	public void longPressHandsBackPressedPoint() {
		Picker picker = new Picker();
		MapView mapView = new MapView(picker, null);
		mapView.getController().setZoom(12);
		mapView.getController().setCenter(new GeoPoint(37540000, 112330000));
		mapView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		mapView.layout(0, 0, 480, 800);
		final List<Integer> messages = new ArrayList<Integer>();
		// The handler is bound to the main looper, so its messages arrive only when that looper is
		// idled. It records each message's what.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
		mapView.getOverlays().add(new PointOverlay(picker, mapView, handler, mapView.getController()));

		long now = SystemClock.uptimeMillis();
		// Only a DOWN is sent, with no UP, so the touch stays held for the long-press callback.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
		// Advancing the looper 100 ms past the long-press timeout runs the delayed long-press
		// callback and then delivers the handler's message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));

		// The expected point comes from the same projection at the pressed pixel, so the
		// comparison holds whatever scale the map settles on.
		GeoPoint expected = mapView.getProjection().fromPixels(300, 200);
		assertNotNull(picker.locPoint);
		assertEquals(expected.getLatitudeE6(), picker.locPoint.getLatitudeE6());
		assertEquals(expected.getLongitudeE6(), picker.locPoint.getLongitudeE6());
		// MapPointActivity.MSG_VIEW_LONGPRESS
		assertEquals(1, messages.size());
		assertEquals(10001, (int) messages.get(0));
	}
}
