/*
 * Draws one weekday label of the calendar header. It always fills the header background. Once
 * setData has given a Calendar weekday (1-7), it draws that day's name centred, using the holiday
 * colour for Saturday and Sunday.
 */
package com.bravitor.travel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 日历表头的一格：星期几。
 */
public class DateWidgetDayHeader extends View {

	/**
	 * -1 means no weekday has been assigned yet; onDraw then paints only the background.
	 */
	private int iWeekDay = -1;
	private Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DateWidgetDayHeader(Context context, int iWidth, int iHeight,
			int iFontSize) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
		pt.setTextSize(iFontSize);
		pt.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(int iWeekDay) {
		this.iWeekDay = iWeekDay;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(DayStyle.COLOR_HEADER_BKG);
		if (iWeekDay < 0) {
			return;
		}
		boolean bHoliday = iWeekDay == Calendar.SATURDAY
				|| iWeekDay == Calendar.SUNDAY;
		pt.setColor(bHoliday ? DayStyle.COLOR_TEXT_HOLIDAY : DayStyle.COLOR_TEXT);
		float y = (getHeight() - pt.ascent() - pt.descent()) / 2;
		canvas.drawText(DayStyle.getWeekDayName(iWeekDay), getWidth() / 2f, y, pt);
	}
}
