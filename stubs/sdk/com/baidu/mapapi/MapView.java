/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): the map view. A map renderer, so here a plain view: it draws no
 * tiles, only a plain ground with its overlays on it, and keeps its overlays, controller, zoom, centre and child views.
 * Points map linearly to pixels (256 * 2^zoom pixels for 360 degrees, both ways, the centre in the middle of the
 * view). Touches go to the overlays, top one first, until one takes it; a tap none took goes to their onTap, top one
 * first, until one handles it.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends ViewGroup {
	static final int MIN_ZOOM = 3;
	static final int MAX_ZOOM = 18;
	private static final int GROUND_COLOR = 0xFFEAE6DC;

	int zoom = 12;
	GeoPoint center = new GeoPoint(0, 0);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final GestureDetector tapDetector;

	private final Projection projection = new Projection() {
		public Point toPixels(GeoPoint in, Point out) {
			if (out == null) {
				out = new Point();
			}
			double scale = pixelsPerDegree();
			out.x = (int) Math.round(getWidth() / 2.0 + (in.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * scale);
			out.y = (int) Math.round(getHeight() / 2.0 - (in.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * scale);
			return out;
		}

		public GeoPoint fromPixels(int x, int y) {
			double scale = pixelsPerDegree();
			return new GeoPoint((int) Math.round(center.getLatitudeE6() + (getHeight() / 2.0 - y) / scale * 1E6),
					(int) Math.round(center.getLongitudeE6() + (x - getWidth() / 2.0) / scale * 1E6));
		}
	};

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(GROUND_COLOR);
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				GeoPoint p = projection.fromPixels((int) e.getX(), (int) e.getY());
				for (Overlay overlay : topFirst()) {
					if (overlay.onTap(p, MapView.this)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, zoom) / 360.0;
	}

	private List<Overlay> topFirst() {
		List<Overlay> top = new ArrayList<Overlay>(overlays);
		Collections.reverse(top);
		return top;
	}

	/** The centre or zoom changed: child views placed on points move with the map. */
	void moved() {
		requestLayout();
		invalidate();
	}

	/** The manager of the screen's MapActivity, once initMapActivity has run. */
	BMapManager getManager() {
		return getContext() instanceof MapActivity ? ((MapActivity) getContext()).mapManager : null;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	public int getZoomLevel() {
		return zoom;
	}

	/** The plain renderer has no zoom buttons to show. */
	public void setBuiltInZoomControls(boolean on) {
	}

	/** The plain renderer has no traffic layer to show. */
	public void setTraffic(boolean on) {
	}

	/** The plain renderer does not animate zooming; overlays are always drawn. */
	public void setDrawOverlayWhenZooming(boolean on) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (Overlay overlay : topFirst()) {
			if (overlay.onTouchEvent(event, this)) {
				return true;
			}
		}
		tapDetector.onTouchEvent(event);
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/** A child sits with its alignment point on its GeoPoint (the map's centre when it has none). */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point at = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			projection.toPixels(lp.point != null ? lp.point : center, at);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int left = at.x;
			int top = at.y;
			int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
			int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
			if (horizontal == Gravity.CENTER_HORIZONTAL) {
				left -= w / 2;
			} else if (horizontal == Gravity.RIGHT) {
				left -= w;
			}
			if (vertical == Gravity.CENTER_VERTICAL) {
				top -= h / 2;
			} else if (vertical == Gravity.BOTTOM) {
				top -= h;
			}
			child.layout(left, top, left + w, top + h);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, LayoutParams.TOP_LEFT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, LayoutParams.TOP_LEFT);
	}

	/** Places a child view on the map: its alignment point on a GeoPoint. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int TOP_LEFT = Gravity.TOP | Gravity.LEFT;
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
