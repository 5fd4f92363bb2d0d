/*
 * Draws an on/off switch from three bitmaps given through setImageResource: an on or off
 * background, with a knob drawn over it. A touch that moves more than 4 dp becomes a slide, during
 * which the knob follows the finger and the background flips at the halfway point. Otherwise,
 * lifting the finger toggles the switch. The listener runs only when the state actually changes;
 * setSwitchState changes the state without calling it.
 */
package com.bravitor.travel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：开的时候滑块在右边，关的时候在左边；点一下或把滑块拖过一半就切换。
 */
public class MySlipSwitch extends View {

	public interface OnSwitchListener {
		abstract void onSwitched(boolean isSwitchOn);
	}

	private Bitmap switch_on_Bkg, switch_off_Bkg, slip_Btn;
	private boolean isSwitchOn = false;
	private boolean isSlipping = false;
	private float currentX, downX;
	private OnSwitchListener onSwitchListener;

	public MySlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageResource(int switchOnBkg, int switchOffBkg, int slipBtn) {
		switch_on_Bkg = BitmapFactory.decodeResource(getResources(), switchOnBkg);
		switch_off_Bkg = BitmapFactory.decodeResource(getResources(), switchOffBkg);
		slip_Btn = BitmapFactory.decodeResource(getResources(), slipBtn);
		requestLayout();
		invalidate();
	}

	public void setSwitchState(boolean switchState) {
		isSwitchOn = switchState;
		invalidate();
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		onSwitchListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (switch_on_Bkg == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// The view takes exactly the size of the on background, ignoring the parent's constraints.
		setMeasuredDimension(switch_on_Bkg.getWidth(), switch_on_Bkg.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (switch_on_Bkg == null || switch_off_Bkg == null || slip_Btn == null) {
			return;
		}
		float maxLeft = switch_on_Bkg.getWidth() - slip_Btn.getWidth();
		float left;
		if (isSlipping) {
			// Centres the knob on the finger and clamps it to the track. For example, with track
			// 100, knob 40 and finger at 90, the result is 90 - 20 = 70, clamped to maxLeft 60.
			left = Math.max(0, Math.min(maxLeft, currentX - slip_Btn.getWidth() / 2f));
		} else {
			left = isSwitchOn ? maxLeft : 0;
		}
		boolean showOn = isSlipping ? currentX >= switch_on_Bkg.getWidth() / 2f
				: isSwitchOn;
		canvas.drawBitmap(showOn ? switch_on_Bkg : switch_off_Bkg, 0, 0, null);
		canvas.drawBitmap(slip_Btn, left, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = currentX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			if (Math.abs(currentX - downX) > slipSlop()) {
				isSlipping = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean newState;
			if (isSlipping) {
				// A slide settles by which half the finger left in. A cancel that comes without a
				// slide keeps the current state.
				newState = event.getX() >= getWidth() / 2f;
			} else {
				// 点一下切换
				newState = event.getAction() == MotionEvent.ACTION_UP ? !isSwitchOn
						: isSwitchOn;
			}
			// Cleared before the next gesture so onDraw returns the knob to its resting position.
			isSlipping = false;
			if (newState != isSwitchOn) {
				isSwitchOn = newState;
				if (onSwitchListener != null) {
					onSwitchListener.onSwitched(isSwitchOn);
				}
			}
			break;
		}
		invalidate();
		return true;
	}

	private float slipSlop() {
		// 4 dp in pixels; for example, density 2.0 gives 8 px.
		return getResources().getDisplayMetrics().density * 4;
	}
}
