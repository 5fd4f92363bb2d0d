/*
 * Draws a centred row of count round dots for a slideshow, with one dot in the selected colour.
 * Sizes and colours come from the FlowIndicator styleable attributes, with built-in fallbacks.
 * setCount changes the number of dots and requests a new measure, while setSeletion only repaints.
 */
package com.bravitor.travel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bravitor.travel.R;

/**
 * 轮播图下方的小圆点：count个点，当前一张画成选中色。
 */
public class FlowIndicator extends View {

	private int count;
	private float space, radius;
	private int point_seleted_color, point_normal_color;
	/**
	 * Index of the highlighted dot; a value outside 0..count-1 highlights no dot.
	 */
	private int seleted = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.FlowIndicator);
		count = a.getInteger(R.styleable.FlowIndicator_count, 4);
		space = a.getDimension(R.styleable.FlowIndicator_space, 9);
		// 半径没给时取点的直径point_size的一半
		radius = a.getDimension(R.styleable.FlowIndicator_point_radius,
				a.getDimension(R.styleable.FlowIndicator_point_size, 18) / 2);
		point_seleted_color = a.getColor(
				R.styleable.FlowIndicator_point_seleted_color, 0xffffffff);
		point_normal_color = a.getColor(
				R.styleable.FlowIndicator_point_normal_color, 0x99ffffff);
		a.recycle();
	}

	public void setSeletion(int index) {
		this.seleted = index;
		invalidate();
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The natural width is count diameters plus count-1 gaps plus padding, with 1 px to absorb
		// int truncation. For example, 4 dots of radius 9 with space 9 give 72 + 27 + 1 = 100 px
		// before padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2
				* radius + (count - 1) * space + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 圆点居中排开
		float width = count * 2 * radius + (count - 1) * space;
		// x starts at the centre of the first dot, which is the left edge of the centred row plus
		// one radius; each following dot is one diameter plus one gap further right.
		float x = (getWidth() - width) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == seleted ? point_seleted_color
					: point_normal_color);
			canvas.drawCircle(x + i * (2 * radius + space), y, radius, paint);
		}
	}
}
