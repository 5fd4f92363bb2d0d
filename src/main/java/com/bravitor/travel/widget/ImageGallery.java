/*
 * A Gallery whose fling always moves exactly one item. It sends a left or right D-pad key instead
 * of scrolling by velocity. A fling with a missing start or end event counts as a move to the
 * previous item.
 */
package com.bravitor.travel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 轮播图的Gallery：一次滑动只翻一张图。
 */
public class ImageGallery extends Gallery {

	public ImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 手指向左滑看下一张，向右滑看上一张
		if (e1 != null && e2 != null && e2.getX() < e1.getX()) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		}
		return true;
	}
}
