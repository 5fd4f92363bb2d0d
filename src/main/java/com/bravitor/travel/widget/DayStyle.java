/*
 * Holds the colours shared by the calendar cells and header, maps Calendar weekday numbers to
 * display names, and maps header columns to weekdays.
 */
package com.bravitor.travel.widget;

import java.util.Calendar;

/**
 * 日历的星期名和颜色。
 */
public class DayStyle {

	// 下标为Calendar.SUNDAY(1)到Calendar.SATURDAY(7)
	private static final String[] WEEK_DAY_NAMES = { "", "日", "一", "二", "三",
			"四", "五", "六" };

	public static final int COLOR_TEXT = 0xff333333;
	public static final int COLOR_TEXT_HOLIDAY = 0xffe0454b;
	public static final int COLOR_BKG = 0xffffffff;
	public static final int COLOR_BKG_TODAY = 0xffdff0fb;
	public static final int COLOR_BKG_PRICE = 0xfffff3e0;
	public static final int COLOR_BKG_SELECTED = 0xff3a9de8;
	public static final int COLOR_TEXT_SELECTED = 0xffffffff;
	public static final int COLOR_PRICE = 0xfff08519;
	public static final int COLOR_HEADER_BKG = 0xfff2f2f2;

	/**
	 * Takes a Calendar weekday 1-7; an index outside 0-7 throws ArrayIndexOutOfBoundsException.
	 */
	public static String getWeekDayName(int iWeekDay) {
		return WEEK_DAY_NAMES[iWeekDay];
	}

	/**
	 * 表头第index列(0-6)是星期几(Calendar.SUNDAY..SATURDAY)，一周从iFirstDayOfWeek开始。
	 */
	public static int getWeekDay(int index, int iFirstDayOfWeek) {
		// Offsets the column by the first weekday and wraps modulo 7 back into 1-7; for example,
		// first day Monday (2) and index 6 give (2 - 1 + 6) % 7 + 1 = 1, Sunday.
		return (iFirstDayOfWeek - Calendar.SUNDAY + index) % 7 + Calendar.SUNDAY;
	}
}
