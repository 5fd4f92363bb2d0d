/*
 * A HorizontalScrollView that adds no behaviour beyond the base class.
 */
package com.bravitor.travel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 线路详情里横向滚动的途经景点条。
 */
public class ScrollViewCustom extends HorizontalScrollView {

	public ScrollViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
