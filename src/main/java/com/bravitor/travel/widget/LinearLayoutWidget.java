/*
 * Places children left to right and wraps to a new row when the next child would pass the inner
 * width. onMeasure and onLayout apply the same wrap rule, so the measured size matches the final
 * positions. Both skip GONE children. Each spacing setter requests a new layout.
 */
package com.bravitor.travel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局：子View从左到右排，一行放不下就换到下一行。
 */
public class LinearLayoutWidget extends ViewGroup {

	private int horizontalSpacing;
	private int verticalSpacing;

	public LinearLayoutWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void seHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
		requestLayout();
	}

	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
				- getPaddingRight();
		// With an UNSPECIFIED width there is no limit, so measuring keeps every child on a single
		// row.
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int x = 0, y = 0, rowHeight = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// The x > 0 test puts a child wider than the row on a row of its own, instead of
			// leaving an empty row above it.
			if (bounded && x > 0 && x + w > maxWidth) {
				// 换行
				x = 0;
				y += rowHeight + verticalSpacing;
				rowHeight = 0;
			}
			x += w + horizontalSpacing;
			// Subtracting the trailing spacing gives the row's real right edge. For example,
			// children 50 and 30 wide with spacing 10 end at x = 100, giving a width of 90.
			width = Math.max(width, x - horizontalSpacing);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(
				resolveSize(width + getPaddingLeft() + getPaddingRight(),
						widthMeasureSpec),
				resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(),
						heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + verticalSpacing;
				rowHeight = 0;
			}
			int left = getPaddingLeft() + x;
			int top = getPaddingTop() + y;
			child.layout(left, top, left + w, top + h);
			x += w + horizontalSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
