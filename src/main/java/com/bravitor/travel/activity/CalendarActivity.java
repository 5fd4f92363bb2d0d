/*
 * Shows a six-week month grid where the user picks a date, optionally priced per day for a line,
 * and hands the choice back to the caller. onCreate reads the extras, sizes the cells from screen
 * density and builds the 42 day cells once. It then puts calStartDate on the grid's first cell and
 * either fetches that month's prices in the background or draws at once. Month buttons shift
 * iMonthViewCurrentMonth/Year and refetch or redraw. A cell click sets calSelected; the confirm
 * button checks result against today and endtime before returning it.
 */
package com.bravitor.travel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.travel.BaseActivity;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.LineDateDetailEntity;
import com.bravitor.travel.api.LineDetailEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.util.DisplayWH;
import com.bravitor.travel.util.PublicUtil;
import com.bravitor.travel.widget.DateWidgetDayCell;
import com.bravitor.travel.widget.DateWidgetDayHeader;
import com.bravitor.travel.widget.DayStyle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CalendarActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The price fields are filled from the priced entry of the chosen day; the two LinearLayouts
	 * below are shown or set to GONE depending on whether that price string is empty.
	 */
	private TextView price, chengRenPrice, erTongPrice;

	private LinearLayout chengRenData;
	private LinearLayout erTongData;
	// 定义成员变量
	public static final int SELECT_DATE_REQUEST = 111; // 请求码
	/**
	 * After getCalendarStartDate runs UpdateStartDateForMonth, this holds the grid's first cell:
	 * the week-start day on or before the 1st of the shown month, which may fall in the previous
	 * month.
	 */
	private Calendar calStartDate = Calendar.getInstance();// 当前显示的日历
	private Calendar calToday = Calendar.getInstance(); // 今日
	private Calendar calCalendar = Calendar.getInstance(); // 对话框显示的月控件
	/**
	 * A time of 0 millis means nothing is selected: updateCalendar and updateCalendar2 then
	 * highlight no cell, and setNextViewItem uses this to clear the choice.
	 */
	private Calendar calSelected = Calendar.getInstance(); // 选择的日期

	/**
	 * Static, so the sizes computed by adjust() are shared by all instances; adjust() has to run
	 * before prepareView builds the cells from them.
	 */
	private static int iDayCellSize;
	private static int iDayHeaderHeight;
	private static int iDayHeaderFontSize;
	private static int iDayCellFontSize;
	private LinearLayout layContent = null;
	private Button btnPrev = null;
	private TextView btnToday = null;
	private Button btnNext = null;
	private int iFirstDayOfWeek = Calendar.MONDAY;
	/**
	 * Zero-based like Calendar.MONTH; it is sent to the server and shown in the title as value +
	 * 1.
	 */
	private int iMonthViewCurrentMonth = 0; // 当前Calendar的月
	private int iMonthViewCurrentYear = 0; // 当前Calendar的年
	/**
	 * Always formatted by updateControlsState as zero-padded yyyy-MM-dd, the form onClick turns
	 * into an integer.
	 */
	private String result;// 选择的日期
	private String priceChengren = "";
	private String priceErtong = "";
	private String priceType;
	private String priceId;
	private RelativeLayout top;
	private RelativeLayout bodylayout;
	private int width;
	private float density;
	/**
	 * Mode read from the "item" extra (default 1); it doubles as the result code, and only value 2
	 * puts the date and prices into the returned intent.
	 */
	private int  item=1;
	/**
	 * Optional last allowed date; onClick strips its dashes and compares it as a number, so it
	 * must be zero-padded yyyy-MM-dd for that order to follow date order.
	 */
	private String endtime;
	/**
	 * generateCalendar fills this with 6 rows of 7 cells, 42 in row-major order; the update
	 * methods walk it by index, one day per cell.
	 */
	private ArrayList<DateWidgetDayCell> days = new ArrayList<DateWidgetDayCell>();// 存储日历上显示的每一天的单元格
	private LineDateDetailEntity lineDateDetail = null;
	/**
	 * First and last of the 42 days covered by the grid; endDate is always 41 days after
	 * startDate.
	 */
	Calendar startDate = null;
	Calendar endDate = null;
	private String linesId = "";
	/**
	 * Keyed by each entry's getDate(); lookups build keys as year-month-day without zero padding
	 * (month index 2, day 7 gives "-3-7"), so an entry only matches when the server uses that same
	 * form.
	 */
	private HashMap<String, LineDateDetailEntity> datePrice = new HashMap<String, LineDateDetailEntity>();
	private ProgressDialog pg;
	/**
	 * Request parameters: year, one-based month, xianLuId and sessionId, rebuilt before each
	 * fetch.
	 */
	private ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();
	private Button button_ok;// 选择完成按钮
	private LineDetailEntity lineDetailEntity;
	// 需要显示在日历上的 有价格的数组
	ArrayList<LineDateDetailEntity> arrayListDates = new ArrayList();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// 添加到Application的Activity组
		TourismApplication.getInstance().addActivity(this); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		// 接收选择的日期
		Intent intent = this.getIntent();
		// Extras are read before prepareView because that method picks the remote or local path
		// from lineDetailEntity.
		item=intent.getIntExtra("item", 1);
		Log.i("lv_item", item+"");
		endtime= intent.getStringExtra("endtime");
		Log.i("endtime", endtime+"");
		// If the parcelable cannot be read the exception is only printed and lineDetailEntity
		// stays null, so the calendar runs without prices and every day is clickable.
		try {
			lineDetailEntity = (LineDetailEntity) intent
					.getParcelableExtra("lineDetailEntity");
			Log.i("lineDetailEntity", lineDetailEntity + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		iFirstDayOfWeek = Calendar.MONDAY;
		// adjust() must come before setContentView/prepareView, because generateCalendar sizes
		// every header and cell from the static fields it sets.
		adjust();
		setContentView(R.layout.calendar);
		prepareView();

		// Derived from the current month, not from the "selecttime" extra; the navigation handlers
		// later recompute both ends from calStartDate.
		startDate = GetStartDate();
		endDate = GetEndDate(startDate);

		GetNumFromDate(calToday, startDate);
	}

	/**
	 * Adds 41 days so the span from startDate to the result covers 42 days, one for each grid
	 * cell; for a grid starting on a Monday the result is the Sunday five weeks later.
	 */
	public Calendar GetEndDate(Calendar startDate) {
		Calendar calToday = Calendar.getInstance();// 今日
		Calendar cday = (Calendar) startDate.clone();
		cday.add(Calendar.DAY_OF_MONTH, 41);
		return cday;
	}

	/**
	 * Moves to the 1st of the current month at 00:00:00 and then back to the Monday on or before
	 * it; for a 1st that falls on a Wednesday, DAY_OF_WEEK 4 minus MONDAY 2 gives 2, so two days
	 * are removed.
	 */
	public Calendar GetStartDate() {
		Calendar cal_Now = Calendar.getInstance();
		cal_Now.set(Calendar.DAY_OF_MONTH, 1);
		cal_Now.set(Calendar.HOUR_OF_DAY, 0);
		cal_Now.set(Calendar.MINUTE, 0);
		cal_Now.set(Calendar.SECOND, 0);

		cal_Now.setFirstDayOfWeek(Calendar.MONDAY);

		int iDay = 0;

		iDay = cal_Now.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
		// Sunday has DAY_OF_WEEK 1, so the difference is -1; it is mapped to 6 because Sunday is
		// the last day of a Monday-first week.
		if (iDay < 0) {
			iDay = 6;
		}

		cal_Now.add(Calendar.DAY_OF_WEEK, -iDay);
		return cal_Now;
	}

	/**
	 * Finds the views, adds the grid, positions calStartDate, and then either starts the price
	 * fetch or draws the grid straight away.
	 */
	private void prepareView() {
		chengRenPrice = (TextView) findViewById(R.id.price1);
		erTongPrice = (TextView) findViewById(R.id.price2);
		chengRenData = (LinearLayout) findViewById(R.id.price_chengren);
		erTongData = (LinearLayout) findViewById(R.id.price_ertong);
		btnToday = (TextView) findViewById(R.id.center);
		btnPrev = (Button) findViewById(R.id.prev);

		top = (RelativeLayout) findViewById(R.id.top1);
		// Padding follows the cell size: with iDayCellSize 102 the left padding is 20 and the
		// right is 25.
		top.setPadding(iDayCellSize / 5, 0, iDayCellSize / 4, 0);
		this.btnNext = (Button) this.findViewById(R.id.next);
		btnPrev.setOnClickListener(this);
		btnToday.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		bodylayout = (RelativeLayout) findViewById(R.id.top);
		// The grid is built before calStartDate is positioned; the cells hold no dates until
		// updateCalendar or updateCalendar2 runs.
		bodylayout.addView(generateContentView());

		calStartDate = getCalendarStartDate();// 初始化日历起始时间

		button_ok = (Button) findViewById(R.id.tijiao);
		button_ok.setOnClickListener(this);

		// 获取数据
		pg = ProgressDialog.show(this, null, "正在加载.....", true, false);
		// The dialog is created and closed again at once; it is shown again just before a fetch
		// and closed in the task's onPostExecute.
		pg.setCanceledOnTouchOutside(true);
		if (pg.isShowing()) {
			pg.dismiss();
		}
		// 判断 lineDetailEntity 不为 null
		if (lineDetailEntity != null && lineDetailEntity.getId() != null) {
			// 先清空数据 在存储
			mNameValuePair.clear();
			// String concatenation runs left to right, so the month value is added as numbers
			// first: index 3 gives 3 + 1 = 4, sent as "4".
			mNameValuePair.add(new BasicNameValuePair("year", iMonthViewCurrentYear
					+ ""));
			mNameValuePair.add(new BasicNameValuePair("month", iMonthViewCurrentMonth + 1
					+ ""));
			mNameValuePair.add(new BasicNameValuePair("xianLuId", lineDetailEntity.getId()));
			mNameValuePair.add(new BasicNameValuePair("sessionId", TourismApplication.getInstance().getSESSIONID()));

            if (!pg.isShowing()) {
    			pg.show();
    		}
            // Paired with getEndStringTagByClassAndId under the same tag in
            // CalendarTask.onPostExecute.
            PublicUtil.getStartStringTagByClassAndId(CalendarActivity.this, "CalendarTask");
			new CalendarTask().execute(mNameValuePair);
		} else {
			// Without a line id there are no prices: the grid is drawn at once, the selected date
			// is formatted into result, and the selected cell takes focus.
			DateWidgetDayCell daySelected = updateCalendar();
			// 显示选择时间的价格数据
			updateControlsState();
			if (daySelected != null) {
				daySelected.requestFocus();
			}
		}

	}

	/**
	 * Runs the first price fetch for the shown month off the UI thread, then rebuilds datePrice
	 * and redraws the grid with the selection restored.
	 */
	private class CalendarTask extends
			AsyncTask<ArrayList<NameValuePair>, WSError, ArrayList<LineDateDetailEntity>> {
		/**
		 * On WSError or any other exception the empty list made here is returned, which clears
		 * datePrice. If the server returns null, the size() call throws, the exception is caught
		 * and null is returned, so the old prices stay.
		 */
		@Override
		protected ArrayList<LineDateDetailEntity> doInBackground(ArrayList<NameValuePair>... params) {

			TourismGetApi server = new TourismGetApiImpl();
			ArrayList<LineDateDetailEntity> dateDetailEntities = new ArrayList<LineDateDetailEntity>();
			try {
				dateDetailEntities = (ArrayList<LineDateDetailEntity>) server
						.getLineListDates(params[0]);
				 System.out
				 .println("---------------------------------------------------------------------");
				 System.out.println("数组的大小为：" + dateDetailEntities.size());
			} catch (WSError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dateDetailEntities;
		}

		@Override
		protected void onPostExecute(ArrayList<LineDateDetailEntity> result) {
            PublicUtil.getEndStringTagByClassAndId(CalendarActivity.this, "CalendarTask");
			super.onPostExecute(result);
			if (pg.isShowing()) {
				pg.dismiss();
			}
			if (result != null) {
				// The old list is cleared before the reference is replaced, and datePrice is
				// rebuilt so it holds only the new month's dates; a later entry with the same date
				// overwrites an earlier one.
				arrayListDates.clear();
				datePrice.clear();
				arrayListDates = result;
				for (int i = 0; i < arrayListDates.size(); i++) {
					datePrice.put(arrayListDates.get(i).getDate(),
							arrayListDates.get(i));
				}
			}
			// The redraw comes after the map rebuild so the cells get their prices;
			// updateControlsState then loads the prices of the preselected date into the fields.
			DateWidgetDayCell daySelected = updateCalendar2();
			updateControlsState();
			if (daySelected != null) {
				daySelected.requestFocus();
			}
		}
	}

	/**
	 * Picks font sizes from display density in three bands: up to 1 gives 16, above 1 up to 1.5
	 * gives 20, above that 25. In every band cells and headers are a seventh of the screen width.
	 */
	private void adjust() {
		DisplayWH dis = new DisplayWH(getWindowManager());
		width = DisplayWH.getInstance().getScreenWidth();
		density = DisplayWH.getInstance().getDensity();
		if (density <= 1) {
			iDayHeaderFontSize = (int) 16;
			iDayCellFontSize = (int) 16;
			// A screen 720 px wide gives 720 / 7 = 102 px cells (integer division), so seven cells
			// fill 714 px.
			iDayCellSize = width / 7;
			iDayHeaderHeight = width / 7;
		} else if (density <= 1.5 && density > 1) {
			iDayHeaderFontSize = (int) 20;
			iDayCellFontSize = (int) 20;
			iDayCellSize = width / 7;
			iDayHeaderHeight = width / 7;
		} else {
			iDayHeaderFontSize = (int) 25;
			iDayCellFontSize = (int) 25;
			iDayCellSize = width / 7;
			iDayHeaderHeight = width / 7;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Every row and column here fills the parent's width and wraps its height; only the
	 * orientation differs.
	 */
	private LinearLayout createLayout(int iOrientation) {
		LinearLayout lay = new LinearLayout(this);
		lay.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		lay.setOrientation(iOrientation);
		return lay;
	}

	private View generateContentView() {
		// layContent is kept in a field because both update methods call invalidate on it after
		// changing cells.
		LinearLayout layMain = createLayout(LinearLayout.VERTICAL); // 列
		layContent = createLayout(LinearLayout.VERTICAL); // 列
		layContent.setGravity(Gravity.CENTER_HORIZONTAL);
		generateCalendar(layContent);
		layMain.addView(layContent);
		return layMain;
	}

	// 生成日或周的主界面。生成 DateWidgetDayCell 的布局。
	private View generateCalendarRow() {
		// Each new cell shares the mOnDayCellClick listener and is appended to days, so the order
		// of calls fixes each cell's index.
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL); // 行

		for (int iDay = 0; iDay < 7; iDay++) {
			DateWidgetDayCell dayCell = new DateWidgetDayCell(this,
					iDayCellSize, iDayCellSize, iDayCellFontSize);
			dayCell.setItemClick(mOnDayCellClick);
			days.add(dayCell);
			layRow.setGravity(Gravity.CENTER_HORIZONTAL);
			layRow.addView(dayCell);
		}
		return layRow;
	}

	// 产生天或周的头部。每一天的名字（如：星期日，星期一 等等）
	// 使用 DateWidgetDayHeader类
	private View generateCalendarHeader() {
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL); // 行

		for (int iDay = 0; iDay < 7; iDay++) {
			DateWidgetDayHeader day = new DateWidgetDayHeader(this,
					iDayCellSize, iDayHeaderHeight, iDayHeaderFontSize);

			// DayStyle.getWeekDay maps the column index to a weekday from iFirstDayOfWeek, so the
			// headers line up with the Monday-first walk in UpdateStartDateForMonth.
			int iWeekDay = DayStyle.getWeekDay(iDay, iFirstDayOfWeek);
			day.setData(iWeekDay);
			layRow.setGravity(Gravity.CENTER_HORIZONTAL);
			layRow.addView(day);
		}
		return layRow;
	}

	/**
	 * 产生日历
	 */
	private void generateCalendar(LinearLayout layContent) {
		// The header goes first, then six rows; clearing days first keeps it at exactly 42 cells
		// in screen order.
		layContent.addView(generateCalendarHeader());
		days.clear();
		for (int iRow = 0; iRow < 6; iRow++) {
			layContent.setGravity(Gravity.CENTER_HORIZONTAL);
			layContent.addView(generateCalendarRow());
		}

	}

	// 获取对话框起始时间
	private Calendar getCalendarStartDate() {
		// Sets the shown and selected dates from the "selecttime" extra, which must be yyyy-MM-dd,
		// and falls back to now when it is absent.
		try {
			Intent intent = this.getIntent();
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
			String selectdate = intent.getStringExtra("selecttime");// 接收 需要显示
			Log.i("lv", selectdate + "");
			Date dateselect = null;
			if (selectdate != null) {
				// 获取要显示的日期
				dateselect = dateformat.parse(selectdate);
			} else {			
				// 如果没有指定日期，那么设置为今天
				dateselect = new Date();
			}
			// 回传数据
			Intent data = new Intent();
			// For mode 2 a result is set in advance with the original "selecttime" value (possibly
			// null), so leaving without confirming still returns that value.
			switch (item) {
			case 2:
				data.putExtra("data", selectdate);
				break;

			default:
				break;
			}
			
			this.setResult(item, data);

			calToday.setTimeInMillis(System.currentTimeMillis());
			calStartDate.setTime(dateselect);
			calSelected.setTime(dateselect);		
		} catch (ParseException e) {
			e.printStackTrace();
		}

		calToday.setFirstDayOfWeek(iFirstDayOfWeek);

		// calSelected is normally non-zero here, so calStartDate takes the selected time before
		// being aligned to the grid start.
		if (calSelected.getTimeInMillis() == 0) {
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		} else {
			calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		}

		UpdateStartDateForMonth();

		return calStartDate;
	}

	/**
	 * 更新日历
	 * 
	 * @return
	 */
	private DateWidgetDayCell updateCalendar() {
		// Walks the 42 cells from calStartDate, one day per cell, marking today, weekends and 1
		// January, attaching any price for that day and highlighting the cell that matches
		// calSelected; it returns that cell or null.
		DateWidgetDayCell daySelected = null;
		boolean bIsSelection = false;// 判断设定的日期是否为0，即是否有效，如果有效即 无需获取今天的日期设为默认
		// 如果没有设默认时间，将默认显示今天
		if (calSelected.getTimeInMillis() != 0) {
			bIsSelection = true;
		}

		int iSelectedYear = calSelected.get(Calendar.YEAR);
		int iSelectedMonth = calSelected.get(Calendar.MONTH);
		int iSelectedDay = calSelected.get(Calendar.DAY_OF_MONTH);

		// calCalendar is a shared cursor reset here on each call; after the loop it points one day
		// past the last cell.
		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());

		Set<Map.Entry<String, LineDateDetailEntity>> set = datePrice.entrySet();
		Iterator<Map.Entry<String, LineDateDetailEntity>> iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry me = (Map.Entry) iterator.next();
			Log.i("bai", "me.getKey():" + me.getKey());
			Log.i("bai", "me.getValue():" + me.getValue());
		}
		for (int i = 0; i < days.size(); i++) {
			int iYear = calCalendar.get(Calendar.YEAR);
			int iMonth = calCalendar.get(Calendar.MONTH);
			int iDay = calCalendar.get(Calendar.DAY_OF_MONTH);
			int iDayOfWeek = calCalendar.get(Calendar.DAY_OF_WEEK);

			Date cellDate = calCalendar.getTime();

			@SuppressWarnings("unused")
			Date date2 = null;
			try {
				date2 = new Date(System.currentTimeMillis());
				Log.i("CalenDarActivity", "cellDate :" + cellDate);
				Log.i("CalenDarActivity", "date2 :" + date2);
				Log.i("CalenDarActivity",
						"cellDate.toString() :" + cellDate.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			DateWidgetDayCell dayCell = days.get(i);// 每一个cell数据点

			boolean bToday = false;// 判断是否为今天
			if (calToday.get(Calendar.YEAR) == iYear) {// 当前的年份
				if (calToday.get(Calendar.MONTH) == iMonth) {
					if (calToday.get(Calendar.DAY_OF_MONTH) == iDay) {
						bToday = true;
					}
				}
			}

			// check holiday
			boolean bHoliday = false;
			// Saturdays, Sundays and 1 January are flagged as holidays; no other dates are.
			if ((iDayOfWeek == Calendar.SATURDAY)
					|| (iDayOfWeek == Calendar.SUNDAY)) // 星期六、星期天 设置为假日
				bHoliday = true;
			if ((iMonth == Calendar.JANUARY && iDay == 1)) // 一月一日 为假日
				bHoliday = true;
			// Built in the same unpadded year-month-day form as the click handler and
			// updateControlsState, so all three agree on the key for a day.
			String key = iYear + "-" + (iMonth + 1) + "-" + iDay;
			// 如果有价格则更新
			Log.i("bai", " updateCalendar ---- datePrice.containsKey(key)"
					+ datePrice.containsKey(key));
			Log.i("bai", " updateCalendar ---- key" + key);
			// 根据key 如果有 则给其赋值
			if (datePrice.containsKey(key)) {
				Log.i("bai", "  containsKey(key) -- setData ---- key" + key);
				dayCell.setData(iYear, iMonth, iDay, bToday, bHoliday,
						iMonthViewCurrentMonth, datePrice.get(key));
			} else {
				Log.i("bai", " setData ---- key" + key);
				dayCell.setData(iYear, iMonth, iDay, bToday, bHoliday,
						iMonthViewCurrentMonth);

			}
			boolean bSelected = false;

			// A selection only counts when calSelected is non-zero; year, month and day must all
			// match, so the same day number in a neighbouring month is not highlighted.
			if (bIsSelection) {
				if ((iSelectedDay == iDay) && (iSelectedMonth == iMonth)
						&& (iSelectedYear == iYear)) {
					bSelected = true;// day点击变颜色 为true
				}
			}

			dayCell.setSelected(bSelected);

			if (bSelected)
				daySelected = dayCell;

			// Calendar.add rolls across month and year ends, so cells before the 1st and after the
			// month's last day show the neighbouring months' dates.
			calCalendar.add(Calendar.DAY_OF_MONTH, 1);

			layContent.invalidate();
		}

		layContent.invalidate();

		return daySelected;
	}

	/**
	 * The same walk as updateCalendar, used after a fetch or a month change; unpriced days get the
	 * seven-argument setData with null.
	 */
	private DateWidgetDayCell updateCalendar2() {
		DateWidgetDayCell daySelected = null;
		boolean bIsSelection = false;
		// 如果没有设默认时间，将默认显示今天
		if (calSelected.getTimeInMillis() != 0) {
			bIsSelection = true;
		}

		int iSelectedYear = calSelected.get(Calendar.YEAR);
		int iSelectedMonth = calSelected.get(Calendar.MONTH);
		int iSelectedDay = calSelected.get(Calendar.DAY_OF_MONTH);

		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());

		Set<Map.Entry<String, LineDateDetailEntity>> set = datePrice.entrySet();
		Iterator<Map.Entry<String, LineDateDetailEntity>> iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry me = (Map.Entry) iterator.next();
			Log.i("bai", "me.getKey():" + me.getKey());
			Log.i("bai", "me.getValue():" + me.getValue());
		}
		for (int i = 0; i < days.size(); i++) {
			int iYear = calCalendar.get(Calendar.YEAR);
			int iMonth = calCalendar.get(Calendar.MONTH);
			int iDay = calCalendar.get(Calendar.DAY_OF_MONTH);
			int iDayOfWeek = calCalendar.get(Calendar.DAY_OF_WEEK);

			Date cellDate = calCalendar.getTime();

			@SuppressWarnings("unused")
			Date date2 = null;
			try {
				date2 = new Date(System.currentTimeMillis());
			} catch (Exception e) {
				e.printStackTrace();
			}

			DateWidgetDayCell dayCell = days.get(i);

			Log.i("bai", " days" + days.size() + "-- " + iMonth + "-- " + iDay);
			boolean bToday = false;
			if (calToday.get(Calendar.YEAR) == iYear) {
				if (calToday.get(Calendar.MONTH) == iMonth) {
					if (calToday.get(Calendar.DAY_OF_MONTH) == iDay) {
						bToday = true;
					}
				}
			}

			// check holiday
			boolean bHoliday = false;
			if ((iDayOfWeek == Calendar.SATURDAY)
					|| (iDayOfWeek == Calendar.SUNDAY))
				bHoliday = true;
			if ((iMonth == Calendar.JANUARY && iDay == 1))
				bHoliday = true;
			String key = iYear + "-" + (iMonth + 1) + "-" + iDay;
			// 如果有价格则更新
			if (datePrice.containsKey(key)) {
				Log.i("bai", "  containsKey(key) -- setData ---- key" + key);
				dayCell.setData(iYear, iMonth, iDay, bToday, bHoliday,
						iMonthViewCurrentMonth, datePrice.get(key));
			} else {
				Log.i("bai", " setData ---- key" + key);
				dayCell.setData(iYear, iMonth, iDay, bToday, bHoliday,
						iMonthViewCurrentMonth, null);
			}
			boolean bSelected = false;

			if (bIsSelection) {
				if ((iSelectedDay == iDay) && (iSelectedMonth == iMonth)
						&& (iSelectedYear == iYear)) {
					bSelected = true;
				}
			}

			dayCell.setSelected(bSelected);

			if (bSelected)
				daySelected = dayCell;

			calCalendar.add(Calendar.DAY_OF_MONTH, 1);

			// Each cell is deselected and then set again by the same date test, so its final state
			// equals bSelected.
			layContent.invalidate();
			// 先取消选中，再按选择的日期重新设置选中状态
			dayCell.setSelected(false);
			layContent.invalidate();

			bSelected = false;
			if (bIsSelection) {
				if ((iSelectedDay == iDay) && (iSelectedMonth == iMonth)
						&& (iSelectedYear == iYear)) {
					bSelected = true;
				}
			}
			dayCell.setSelected(bSelected);
		}

		layContent.invalidate();

		return daySelected;
	}

	// 将日期定位到某个月的第一天
	private void UpdateStartDateForMonth() {
		// The month and year are read before the date moves back to the week start, because that
		// step can land in the previous month and the title and fetch must use the shown month.
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);

		calStartDate.set(Calendar.DAY_OF_MONTH, 1);// 设置为1号, 当前日期既为本月第一天

		calStartDate.set(Calendar.HOUR_OF_DAY, 0);// 将时分秒全部设置为0
		calStartDate.set(Calendar.MINUTE, 0);
		calStartDate.set(Calendar.SECOND, 0);

		UpdateCurrentMonthDisplay();

		int iDay = 0;

		int iStartDay = iFirstDayOfWeek;// 每星期的第一天

		// Only Monday and Sunday starts are handled. For a 1st on Thursday (DAY_OF_WEEK 5) a
		// Monday start gives 5 - 2 = 3, so the grid starts three days earlier, in the previous
		// month.
		if (iStartDay == Calendar.MONDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0)
				iDay = 6;
		}
		if (iStartDay == Calendar.SUNDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0)
				iDay = 6;
		}
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);// 如果iDay等于0,则不需要减
	}

	// 当前的月显示
	private void UpdateCurrentMonthDisplay() {
		// The month shows one-based: index 2 gives 3月 after the year.
		String s = "" + iMonthViewCurrentYear + "年"
				+ (iMonthViewCurrentMonth + 1) + "月";
		btnToday.setText(s);
		btnToday.setTextSize(20);
	}

	private void setPrevViewItem() {
		// Steps one month back; index -1 wraps to 11 (December) and the year goes down by one.
		iMonthViewCurrentMonth--;

		if (iMonthViewCurrentMonth == -1) {
			iMonthViewCurrentMonth = 11;
			iMonthViewCurrentYear--;
		}
		// calStartDate is still the grid's first cell, which may be in another month, so day,
		// month and year are all set to reach the 1st of the new month.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);

		// 判断后选择不同的方式
		if (lineDetailEntity != null && lineDetailEntity.getId() != null) {
			// 先清空数据 在存储
			mNameValuePair = new ArrayList<NameValuePair>();
			mNameValuePair.add(new BasicNameValuePair("year", iMonthViewCurrentYear
					+ ""));
			mNameValuePair.add(new BasicNameValuePair("month", iMonthViewCurrentMonth + 1
					+ ""));
			mNameValuePair.add(new BasicNameValuePair("xianLuId", lineDetailEntity.getId()));
			mNameValuePair.add(new BasicNameValuePair("sessionId", TourismApplication.getInstance().getSESSIONID()));
			if (!pg.isShowing()) {
				pg.show();
			}
			
			PublicUtil.getStartStringTagByClassAndId(CalendarActivity.this, "CalendarSearchTask");
			new CalendarSearchTask().execute(mNameValuePair);
		} else {
			// Without a line id the grid is realigned and redrawn at once; with one,
			// CalendarSearchTask realigns and redraws when its fetch finishes.
			UpdateStartDateForMonth();
			startDate = (Calendar) calStartDate.clone();
			endDate = GetEndDate(startDate);
			int days = GetNumFromDate(calToday, startDate);
			updateCalendar2();
		}

	}

	private void setTodayViewItem() {
		// Moves the view to today's month but leaves calSelected unchanged.
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);
		calStartDate.setTimeInMillis(calToday.getTimeInMillis());
		calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);

		UpdateStartDateForMonth();
		// The grid is redrawn at once with the current prices; with a line id, CalendarSearchTask
		// then redraws it when the new month's prices arrive.
		updateCalendar();
		if (lineDetailEntity != null && lineDetailEntity.getId() != null) {
			mNameValuePair = new ArrayList<NameValuePair>();
			mNameValuePair.add(new BasicNameValuePair("year", iMonthViewCurrentYear
					+ ""));
			mNameValuePair.add(new BasicNameValuePair("month", iMonthViewCurrentMonth + 1
					+ ""));
			mNameValuePair.add(new BasicNameValuePair("xianLuId", lineDetailEntity.getId()));
			mNameValuePair.add(new BasicNameValuePair("sessionId", TourismApplication.getInstance().getSESSIONID()));
			if (!pg.isShowing()) {
				pg.show();
			}

			PublicUtil.getStartStringTagByClassAndId(CalendarActivity.this, "CalendarSearchTask");
			new CalendarSearchTask().execute(mNameValuePair);
		}
	}

	private void setNextViewItem() {
		// Clears the selection, so no cell is highlighted after moving forward and
		// updateControlsState will format the 0-millis time.
		calSelected.setTimeInMillis(0);

		// Steps one month forward; index 12 wraps to 0 (January) and the year goes up by one.
		iMonthViewCurrentMonth++;

		if (iMonthViewCurrentMonth == 12) {
			iMonthViewCurrentMonth = 0;
			iMonthViewCurrentYear++;
		}
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);

		// 判断后选择不同的方式
		if (lineDetailEntity != null && lineDetailEntity.getId() != null) {
			// 先清空数据 在存储
			mNameValuePair = new ArrayList<NameValuePair>();
			mNameValuePair.add(new BasicNameValuePair("year", iMonthViewCurrentYear
					+ ""));
			mNameValuePair.add(new BasicNameValuePair("month", iMonthViewCurrentMonth + 1
					+ ""));
			mNameValuePair.add(new BasicNameValuePair("xianLuId", lineDetailEntity.getId()));
			mNameValuePair.add(new BasicNameValuePair("sessionId", TourismApplication.getInstance().getSESSIONID()));
			if (!pg.isShowing()) {
				pg.show();
			}
			
			PublicUtil.getStartStringTagByClassAndId(CalendarActivity.this, "CalendarSearchTask");
			new CalendarSearchTask().execute(mNameValuePair);
		} else {
			UpdateStartDateForMonth();
			startDate = (Calendar) calStartDate.clone();
			endDate = GetEndDate(startDate);
			int days = GetNumFromDate(calToday, startDate);
			updateCalendar2();
		}
	}

	/**
	 * Fetches prices after a month change and then realigns calStartDate and redraws; unlike
	 * CalendarTask it does not call updateControlsState or move focus.
	 */
	private class CalendarSearchTask extends
			AsyncTask<ArrayList<NameValuePair>, WSError, ArrayList<LineDateDetailEntity>> {

		/**
		 * Failure handling is the same as in CalendarTask: the empty list on an exception clears
		 * the prices, and a null from the server keeps the old ones.
		 */
		@Override
		protected ArrayList<LineDateDetailEntity> doInBackground(ArrayList<NameValuePair>... params) {

			TourismGetApi server = new TourismGetApiImpl();
			ArrayList<LineDateDetailEntity> dateDetailEntities = new ArrayList<LineDateDetailEntity>();
			try {
				dateDetailEntities = (ArrayList<LineDateDetailEntity>) server
						.getLineListDates(params[0] );
			} catch (WSError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dateDetailEntities;
		}

		@Override
		protected void onPostExecute(ArrayList<LineDateDetailEntity> result) {
            PublicUtil.getEndStringTagByClassAndId(CalendarActivity.this, "CalendarSearchTask");
			super.onPostExecute(result);
			if (pg.isShowing()) {
				pg.dismiss();
			}
			if (result != null) {
				arrayListDates.clear();
				datePrice.clear();
				arrayListDates = result;
				for (int i = 0; i < arrayListDates.size(); i++) {
					datePrice.put(arrayListDates.get(i).getDate(),
							arrayListDates.get(i));
				}
			}

			// Moves calStartDate to the 1st of the shown month before UpdateStartDateForMonth,
			// which reads the month from it and then goes back to the week start.
			calStartDate.set(Calendar.DAY_OF_MONTH, 1);
			calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
			calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
			UpdateStartDateForMonth();
			startDate = (Calendar) calStartDate.clone();

			endDate = GetEndDate(startDate);
			int days = GetNumFromDate(calToday, startDate);
			DateWidgetDayCell daySelected = updateCalendar2();
		}
	}

	private void setTimeToMidnight(Calendar calendar) {
		// Milliseconds are cleared too, unlike in GetStartDate and UpdateStartDateForMonth, so two
		// days compared here differ by whole days only.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	// 计算两个日期相差的天数，必须先把时分秒置为0点0分0秒，否则算的index可能会跳一下
	private int GetNumFromDate(Calendar now, Calendar returnDate)
	{
		// Works on clones so neither argument is changed; the result is positive when now is after
		// returnDate.
		Calendar cNow = (Calendar) now.clone();
		Calendar cReturnDate = (Calendar) returnDate.clone();
		setTimeToMidnight(cNow);
		setTimeToMidnight(cReturnDate);
		long todayMs = cNow.getTimeInMillis(); // 返回距离1970/1/1 的毫秒数
		long returnMs = cReturnDate.getTimeInMillis();
		long intervalMs = todayMs - returnMs;
		int index = millisecondsToDays(intervalMs);
		return index;
	}

	// 时间转换
	private int millisecondsToDays(long intervalMs) {
		// 1000 * 86400 = 86,400,000 fits in an int, and the long division truncates toward zero
		// before Math.round runs: 1.5 days of milliseconds gives 1.
		return (int) Math.round(intervalMs / (1000 * 86400));
	}

	/**
	 * 点击某日
	 */
	private DateWidgetDayCell.OnItemClick mOnDayCellClick = new DateWidgetDayCell.OnItemClick() {
		// Rebuilds the unpadded key for the clicked day to check it against datePrice.
		@Override
		public void OnClick(DateWidgetDayCell item) {
			Calendar itemCalendar = item.getDate();

			int iYear = itemCalendar.get(Calendar.YEAR);
			int iMonth = itemCalendar.get(Calendar.MONTH);
			int iDay = itemCalendar.get(Calendar.DAY_OF_MONTH);
			String key = iYear + "-" + (iMonth + 1) + "-" + iDay;
			Log.i("bai", " OnClickOnClick  key:" + key);
			Log.i("bai", " OnClickOnClick  datePrice.containsKey(key):"
					+ datePrice.containsKey(key));
			// A click counts when the day has a price or when there is no usable line id (null or
			// empty); otherwise clicks on unpriced days are ignored.
			if (datePrice.containsKey(key) || lineDetailEntity == null
					|| lineDetailEntity.getId() == null || "".equals(lineDetailEntity.getId())) {
				calSelected
						.setTimeInMillis(item.getDate().getTimeInMillis());
				item.setSelected(true);

				// The prices come from the clicked cell's own chengRenJia/erTongJia fields, filled
				// by setData; an empty one hides its row.
				if (item.chengRenJia != null && !"".equals(item.chengRenJia)) {
					
					chengRenPrice.setText(item.chengRenJia + "元");
					chengRenData.setVisibility(LinearLayout.VISIBLE);
				} else {
					chengRenData.setVisibility(LinearLayout.GONE);
				}

				if (item.erTongJia != null && !"".equals(item.erTongJia)) {
					erTongPrice.setText(item.erTongJia + "元");
					erTongData.setVisibility(LinearLayout.VISIBLE);
				} else {
					erTongData.setVisibility(LinearLayout.GONE);
				}
				// The redraw moves the highlight to the new cell, and updateControlsState then
				// refreshes result and the stored prices from datePrice.
				updateCalendar();
				updateControlsState();

			}
		}
	};

	/**
	 * 控制更新
	 */
	private void updateControlsState() {
		
		// Formats calSelected into result (zero-padded, unlike the key below) and copies the
		// matching entry's prices, id and pay type into the fields used by the confirm button.
		Date dayselected=calSelected.getTime();
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");// 设置返回日期格式
		result = dateformat.format(dayselected);// 转换好的日期字符串		
		int iSelectedYear = calCalendar.get(Calendar.YEAR);
		int iSelectedMonth = calCalendar.get(Calendar.MONTH);
		int iSelectedDay = calCalendar.get(Calendar.DAY_OF_MONTH);
		String key = calSelected.get(Calendar.YEAR) + "-"
				+ (calSelected.get(Calendar.MONTH) + 1) + "-"
				+ calSelected.get(Calendar.DAY_OF_MONTH);
		Log.i("bai", "updateControlsState key" + key);
		// When the day has no entry, the fields keep their previous values and the price rows are
		// left as they were.
		if (datePrice.containsKey(key)) {
		    datePrice.get(key).toString();
			priceChengren = datePrice.get(key).getChengRenJia();
			priceErtong = datePrice.get(key).getErTongJia();
			priceId = datePrice.get(key).getId();
			priceType = datePrice.get(key).getPayType();
			Log.e("Ming==++++++++++++++++++++++++++++++>priceType",priceType);
			if (priceChengren != null && !"".equals(priceChengren)) {
				
				chengRenPrice.setText(priceChengren + "元");
				chengRenData.setVisibility(LinearLayout.VISIBLE);
			} else {
				chengRenData.setVisibility(LinearLayout.GONE);
			}

			if (priceErtong != null && !"".equals(priceErtong)) {
				erTongPrice.setText(priceErtong + "元");
				erTongData.setVisibility(LinearLayout.VISIBLE);
			} else {
				erTongData.setVisibility(LinearLayout.GONE);
			}
		}

		System.out.println("**********" + result);
	}

	@Override
	public void onClick(View v) {

		// Dispatches by view id: prev and next step the month, the centre title jumps to today's
		// month, and tijiao confirms the selection.
		switch (v.getId()) {
		case R.id.prev:
			setPrevViewItem();
			break;

		case R.id.center:
			setTodayViewItem();
			// Writes the same month title that UpdateCurrentMonthDisplay already set during
			// setTodayViewItem.
			String s = "" + iMonthViewCurrentYear + "年"
					+ (iMonthViewCurrentMonth + 1) + "月";
			btnToday.setText(s);
			btnToday.setTextSize(20);
			break;

		case R.id.next:
			setNextViewItem();

			break;

		case R.id.tijiao:
			try {
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");// 设置返回日期格式
				// Removing the dashes turns yyyy-MM-dd into the eight-digit number yyyyMMdd, whose
				// numeric order matches date order because each part is fixed-width.
				int dateselect=new Integer(result.replace("-", ""));
				int	now=new Integer(dateformat.format(new Date()).replace("-", ""));
				// When an endtime is given, a date after it is rejected; the break leaves the
				// switch and the activity stays open.
				if (endtime!=null&&!"".equals(endtime)) {
					int end=new Integer(endtime.replace("-", ""));
					if (end<dateselect) {
						Toast.makeText(CalendarActivity.this, "亲,请选择日期门票已过期请重新选择~", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				// Dates before today are always rejected; today itself is rejected only when no
				// endtime was passed.
				if (now>dateselect) {
					Toast.makeText(CalendarActivity.this, "请选择正确的日期", Toast.LENGTH_SHORT).show();
					break;
				}
				if (now==dateselect&&endtime==null) {
					Toast.makeText(CalendarActivity.this, "请选择正确的日期", Toast.LENGTH_SHORT).show();
					break;
				}
				Intent data = new Intent();
				// Only mode 2 returns the date with the adult and child prices, price id and pay
				// type; other modes return an empty intent.
				switch (item) {
				case 2:
					data.putExtra("data", result);
					data.putExtra("priceChengren", priceChengren);
					data.putExtra("priceErtong", priceErtong);
					data.putExtra("priceId", priceId);
					data.putExtra("type", priceType);
					break;

				default:
					break;
				}
				
				// The result code is item, not RESULT_OK, so the caller has to compare against the
				// mode it sent.
				this.setResult(item, data);			
				this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	@Override
	public String getPageCode() {
		return null;
	}
}
