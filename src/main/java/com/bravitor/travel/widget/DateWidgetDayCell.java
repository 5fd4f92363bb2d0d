/*
 * Draws one day square of a month calendar and reports taps on it. A caller fills the cell through
 * setData, which stores the date, the today and holiday flags, whether the day belongs to the
 * displayed month, and an optional price. It then invalidates the cell, so onDraw repaints from
 * those fields. onDraw picks a background by priority, fades days outside the active month and,
 * when an adult price exists, lifts the day number and prints the price under it. Taps reach the
 * listener set by setItemClick, and getDate rebuilds the stored date as a Calendar.
 */
package com.bravitor.travel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.bravitor.travel.api.LineDateDetailEntity;

import java.util.Calendar;

/**
 * 日历的一天：日期数字，有报价的日子在下面标出成人价。
 * 不在当前显示月份的日子画成淡色。
 */
public class DateWidgetDayCell extends View {

	/**
	 * Callback for taps; it receives the tapped cell so the listener can read its date and prices.
	 */
	public interface OnItemClick {
		public void OnClick(DateWidgetDayCell item);
	}

	/** 这一天的成人价、儿童价，没有报价为null */
	public String chengRenJia;
	public String erTongJia;

	private int iDateYear = 0;
	private int iDateMonth = 0;
	private int iDateDay = 0;
	private boolean bToday = false;
	private boolean bHoliday = false;
	private boolean bIsActiveMonth = false;
	private OnItemClick itemClick = null;
	/**
	 * One Paint is shared by the background, the day number and the price. Each step sets its own
	 * color and size. setColor also replaces the alpha, so the fading for other months affects
	 * only the day number.
	 */
	private Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int iFontSize;

	public DateWidgetDayCell(Context context, int iWidth, int iHeight,
			int iFontSize) {
		super(context);
		this.iFontSize = iFontSize;
		setFocusable(true);
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
		pt.setTextAlign(Paint.Align.CENTER);
		// The click listener is installed once here; until setItemClick supplies a callback, taps
		// do nothing.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClick != null) {
					itemClick.OnClick(DateWidgetDayCell.this);
				}
			}
		});
	}

	public void setItemClick(OnItemClick itemClick) {
		this.itemClick = itemClick;
	}

	/**
	 * @param iActiveMonth 日历当前显示的月份(0-11)
	 */
	public void setData(int iYear, int iMonth, int iDay, boolean bToday,
			boolean bHoliday, int iActiveMonth) {
		setData(iYear, iMonth, iDay, bToday, bHoliday, iActiveMonth, null);
	}

	public void setData(int iYear, int iMonth, int iDay, boolean bToday,
			boolean bHoliday, int iActiveMonth, LineDateDetailEntity datePrice) {
		iDateYear = iYear;
		iDateMonth = iMonth;
		iDateDay = iDay;
		this.bToday = bToday;
		this.bHoliday = bHoliday;
		// Only the month is compared, using the same 0-11 scale as iActiveMonth; a day from a
		// neighbouring month that fills the grid gets false and is drawn faded.
		this.bIsActiveMonth = iDateMonth == iActiveMonth;
		// 格子会被下个月重用，没有报价时清掉上次的价格
		chengRenJia = datePrice == null ? null : datePrice.getChengRenJia();
		erTongJia = datePrice == null ? null : datePrice.getErTongJia();
		invalidate();
	}

	public Calendar getDate() {
		Calendar calDate = Calendar.getInstance();
		// clear() drops the current time-of-day fields so the result is midnight of the stored
		// date; set takes iDateMonth as a 0-based Calendar month.
		calDate.clear();
		calDate.set(iDateYear, iDateMonth, iDateDay);
		return calDate;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// An empty price string counts as no price, so that day gets neither the price background
		// nor the price line.
		boolean hasPrice = chengRenJia != null && !"".equals(chengRenJia);
		int bkg = DayStyle.COLOR_BKG;
		// Background priority is selected, then priced, then today; for example, today with a
		// price shows the price background.
		if (isSelected()) {
			bkg = DayStyle.COLOR_BKG_SELECTED;
		} else if (hasPrice) {
			bkg = DayStyle.COLOR_BKG_PRICE;
		} else if (bToday) {
			bkg = DayStyle.COLOR_BKG_TODAY;
		}
		pt.setColor(bkg);
		// The rectangle is inset by one pixel on every side, leaving a thin border between
		// adjacent cells.
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, pt);

		int textColor = bHoliday ? DayStyle.COLOR_TEXT_HOLIDAY : DayStyle.COLOR_TEXT;
		if (isSelected()) {
			textColor = DayStyle.COLOR_TEXT_SELECTED;
		}
		pt.setColor(textColor);
		pt.setTextSize(iFontSize);
		if (!bIsActiveMonth) {
			pt.setAlpha(0x66);
		}
		float x = getWidth() / 2f;
		// Without a price the number is centred vertically. Because ascent is negative, (height -
		// ascent - descent) / 2 centres the glyphs; for example, height 60, ascent -20 and descent
		// 5 give a baseline of 37.5. With a price the baseline sits at mid-height, keeping the
		// number in the upper half.
		float y = hasPrice ? getHeight() / 2f : (getHeight() - pt.ascent() - pt
				.descent()) / 2;
		canvas.drawText(String.valueOf(iDateDay), x, y, pt);
		if (hasPrice) {
			// Price text is 60% of the day font, and its baseline sits the descent plus 2 px above
			// the bottom edge.
			pt.setTextSize(iFontSize * 0.6f);
			pt.setColor(isSelected() ? DayStyle.COLOR_TEXT_SELECTED
					: DayStyle.COLOR_PRICE);
			canvas.drawText("¥" + chengRenJia, x, getHeight() - pt.descent() - 2, pt);
		}
	}
}
