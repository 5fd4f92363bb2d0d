/*
 * Shows a picture that first fits the screen and can then be panned with one finger or
 * pinch-zoomed with two. center builds a fit-and-centre matrix whenever the bitmap or either
 * screen size is set. While a screen size is still 0, it falls back to the window size from the
 * activity. Each gesture snapshots the matrix when it starts and rebuilds from that snapshot on
 * every move, so offsets never stack up.
 */
package com.bravitor.travel.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 看大图：图片居中适应屏幕，单指拖动，两指缩放。
 */
public class DragImageView extends ImageView {

	/**
	 * Gesture state: DRAG after the first finger goes down, ZOOM after a second finger lands far
	 * enough away, NONE once any finger lifts.
	 */
	private static final int NONE = 0, DRAG = 1, ZOOM = 2;

	private Activity mActivity;
	private int screen_W, screen_H;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist = 1f;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
		center();
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
		center();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		center();
	}

	/** 图片缩放到适应屏幕并居中 */
	private void center() {
		if (getDrawable() == null) {
			return;
		}
		int w = screen_W, h = screen_H;
		if ((w == 0 || h == 0) && mActivity != null) {
			w = mActivity.getWindowManager().getDefaultDisplay().getWidth();
			h = mActivity.getWindowManager().getDefaultDisplay().getHeight();
		}
		int bw = getDrawable().getIntrinsicWidth();
		int bh = getDrawable().getIntrinsicHeight();
		if (w <= 0 || h <= 0 || bw <= 0 || bh <= 0) {
			return;
		}
		// The smaller ratio makes the whole image fit. For example, a 1080x1920 screen and a
		// 540x1440 image give min(2.0, 1.333) = 1.333. The image becomes 720x1920 and is shifted
		// 180 px right and 0 down.
		float scale = Math.min((float) w / bw, (float) h / bh);
		matrix.setScale(scale, scale);
		matrix.postTranslate((w - bw * scale) / 2, (h - bh * scale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// A second finger closer than 10 px to the first is ignored, which keeps the zoom
			// ratio from dividing by a tiny distance.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// After a pinch, moving the remaining finger does nothing until every finger is lifted
			// and a new touch starts a drag.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float scale = spacing(event) / oldDist;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
			setImageMatrix(matrix);
			break;
		}
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
