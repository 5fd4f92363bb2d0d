/*
 * Drives MyItemizedOverlay on a MapView laid out at 480x800, zoom 12, centred on the first test
 * point. A pop view built from two TextViews carrying the bubble ids is added to the map hidden.
 * Taps are sent to the map as down/up touch pairs, and the map hands them to its overlays. The
 * tests then read the pop's visibility, its anchor point and its title. One test checks that a tap
 * on a marker shows the pop over that item. The other checks that after an item is removed and
 * another added and focused, the old spot does not react.
 */
package com.bravitor.travel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.bravitor.travel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The markers of the map point picker as MapPointActivity uses them: which item a tap hits, where the pop goes. */
@RunWith(RobolectricTestRunner.class)
public class MyItemizedOverlayTest {
	private MapView mapView;
	private View popView;
	private MyItemizedOverlay overlay;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		mapView = new MapView(context, null);
		mapView.getController().setZoom(12);
		mapView.getController().setCenter(new GeoPoint(37540000, 112330000));
		// Measure and layout give the map a real size, so getProjection can turn GeoPoints into
		// pixels for the taps.
		mapView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		mapView.layout(0, 0, 480, 800);

		LinearLayout pop = new LinearLayout(context);
		TextView title = new TextView(context);
		// The tests read the item's title back through this id after a tap.
		title.setId(R.id.map_bubbleTitle);
		pop.addView(title);
		TextView text = new TextView(context);
		text.setId(R.id.map_bubbleText);
		pop.addView(text);
		popView = pop;
		mapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER));
		// Starting GONE lets each test tell whether a tap made the pop visible.
		popView.setVisibility(View.GONE);

		GradientDrawable marker = new GradientDrawable();
		// The marker is 20x30. tapMarkerAt presses 15 pixels above the point, half the marker's
		// height, because the marker's bottom centre stands on the point.
		marker.setSize(20, 30);
		overlay = new MyItemizedOverlay(marker, context, mapView, popView, mapView.getController());
		mapView.getOverlays().add(overlay);
	}

	/** Taps the middle of the marker standing on point (its bottom centre is on the point). */
	private void tapMarkerAt(GeoPoint point) {
		Point at = mapView.getProjection().toPixels(point, null);
		long now = SystemClock.uptimeMillis();
		// Both events share the down time and the up follows 50 ms later, well short of a long
		// press, so the map sees a plain tap.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y - 15, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y - 15, 0));
	}

	@Test
	public void tapOnSecondMarkerShowsPopOverIt() {
		GeoPoint first = new GeoPoint(37540000, 112330000);
		GeoPoint second = new GeoPoint(37560000, 112360000);
		overlay.addOverlay(new OverlayItem(first, "我的位置", null));
		overlay.addOverlay(new OverlayItem(second, "起点地址：", "正在加载地址..."));

		tapMarkerAt(second);

		assertEquals(View.VISIBLE, popView.getVisibility());
		// assertSame requires the pop to be anchored to the very GeoPoint object of the tapped
		// item, not an equal copy.
		assertSame(second, ((MapView.LayoutParams) popView.getLayoutParams()).point);
		assertEquals("起点地址：", ((TextView) popView.findViewById(R.id.map_bubbleTitle)).getText().toString());
	}

	/** A long press replaces the one marker: the old spot takes no tap, the pop waits on the new point. */
	@Test
	public void replacedMarkerTakesNoTapAndPopFollowsNewOne() {
		GeoPoint old = new GeoPoint(37560000, 112360000);
		GeoPoint pressed = new GeoPoint(37520000, 112300000);
		overlay.addOverlay(new OverlayItem(old, "终点地址：", "正在加载地址..."));
		OverlayItem item = new OverlayItem(pressed, "终点地址：", "正在加载地址...");
		overlay.removeOverlay(0);
		overlay.addOverlay(item);
		// The test then expects one item left, the pop anchored to pressed, and the pop still GONE
		// after a tap on the old position.
		overlay.setFocus(item);

		tapMarkerAt(old);

		assertEquals(1, overlay.size());
		assertEquals(View.GONE, popView.getVisibility());
		assertSame(pressed, ((MapView.LayoutParams) popView.getLayoutParams()).point);
	}
}
