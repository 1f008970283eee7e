/*
 * Shows a six-week month grid from which a hotel stay's check-in day is picked, and returns
 * check-in and check-out strings to the caller. initView reads the allowed range, blocked dates
 * and stay lengths from the intent, builds the list of selectable days and the grid, then fills
 * the cells through updateCalendar. The static calStartDate holds the grid's first cell, and
 * UpdateStartDateForMonth must run after it changes so that the month fields and the title follow
 * it. A click is accepted only when every stay date is selectable and no night is blocked; the OK
 * button then sends RESULT_OK with both dates.
 */
package com.ixtador.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.CalUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.ixtador.view.calender.DayCell;
import com.ixtador.view.calender.DayHeader;
import com.ixtador.view.calender.DayStyle;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 酒店详情页日历类
 */
public class CalenDarActivity extends BaseActivity {
	@ViewInject(R.id.left_img)
	private ImageView left_img;

	@ViewInject(R.id.top_date_tv)
	private TextView top_date_tv;

	@ViewInject(R.id.select_ok_tv)
	private TextView select_ok_tv;

	@ViewInject(R.id.main_calendar)
	private LinearLayout main_calendar;

	@ViewInject(R.id.btn_next_month)
	private ImageView btn_next_month;

	@ViewInject(R.id.btn_pre_month)
	private ImageView btn_pre_month;

	private LinearLayout layContent = null;
	/**
	 * Holds the 42 cells in row-major order; updateCalendar fills them in this order, one day per
	 * cell, starting from calStartDate.
	 */
	private ArrayList<DayCell> dayCells = new ArrayList<DayCell>();
	// 日历开始日期
	public static Calendar calStartDate = Calendar.getInstance();
	private Calendar calCalendar = Calendar.getInstance();

	// 当前选中日期(存储)--页面选中更改
	private Calendar calSelected = Calendar.getInstance();
	/**
	 * 0-based month and year of the displayed month, recorded before the grid start is moved back
	 * to the week start; the month buttons step these.
	 */
	private int iMonthViewCurrentMonth = 0;
	private int iMonthViewCurrentYear = 0;
	// 每周第一天
	private int iFirstDayOfWeek = Calendar.MONDAY;

	private int Cell_Width = 0;
	private int screen_width = 0;
	private int head_hight = 0;
	private int day_hight = 0;
	// 返回选择后的开始日期
	private String selectStartData = "";
	private String selectEndData = "";
	// 可选日期列表
	private String[] data;
	/**
	 * trip_day sets how many cells are highlighted and where check-out falls; trip_night sets how
	 * many nights are tested against blocked dates.
	 */
	private int trip_day;// 行程天数，住宿选择的时候用到
	private int trip_night;// 住宿天数
	private String start_date;// 可选开始日期
	private String end_date;// 可选结束日期
	private ArrayList<String> remove_dates;// 不能预订的日期
	/**
	 * checkInDate and completeFlag are set together once a valid start day exists; the OK button
	 * returns nothing without completeFlag.
	 */
	protected String checkInDate;
	protected boolean completeFlag;

	private String tip_noday = "您选择的日期不在可选日期内";

	@Override
	public int getContentViewRes() {
		return R.layout.calendar_main;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		try {
			left_img.setOnClickListener(this);
			select_ok_tv.setOnClickListener(this);
			btn_pre_month.setOnClickListener(this);
			btn_next_month.setOnClickListener(this);
			// A start earlier than now is replaced with today's string, so the selectable list
			// begins no earlier than today.
			start_date = getIntent().getStringExtra("start_date");
			end_date = getIntent().getStringExtra("end_date");
			Calendar tempStart = CalUtils.Str2Cal(start_date);
			Calendar todayCal = Calendar.getInstance();
			if (tempStart.compareTo(todayCal) < 0) {
				// 如果开始日期和今天进行比较 开始日期小于今天，则开始日期与今天相等
				start_date = CalUtils.cal2Str(todayCal);
			}

			// A missing or non-numeric extra makes parseInt throw, which leaves a length of 0.
			try {
				trip_day = Integer.parseInt(getIntent()
						.getStringExtra("trip_day"));
			} catch (Exception e) {
				e.printStackTrace();
				trip_day = 0;
			}

			try {
				trip_night = Integer.parseInt(getIntent().getStringExtra(
						"trip_night"));
			} catch (Exception e) {
				e.printStackTrace();
				trip_night = 0;
			}

			remove_dates = getIntent().getStringArrayListExtra("remove_dates");
			if (remove_dates == null) {
				remove_dates = new ArrayList<String>();
			}
			if (remove_dates != null && remove_dates.size() > 0) {
				for (int i = 0; i < remove_dates.size(); i++) {
					String removeDate = remove_dates.get(i);
					// 去掉日的前导0
					if (removeDate.split("-")[2].substring(0, 1).equals("0")) {

						// Drops the second-to-last character, e.g. a day part of 07 becomes 7;
						// this keeps only the last character, so the day part is taken to be two
						// digits.
						removeDate = removeDate.substring(0,
								removeDate.length() - 2)
								+ removeDate.substring(removeDate.length() - 1);
						remove_dates.set(i, removeDate);
					}
				}
			}

			// 获取开始时间
			selectStartData = getIntent().getStringExtra("check_in_date");

			if (TextUtils.isEmpty(selectStartData)) {
				selectStartData = "";
				completeFlag = false;
			} else {
				// A preset check-in day moves calSelected there, so the grid opens on that month
				// and marks that day.
				calSelected = CalUtils.Str2Cal(selectStartData);
				checkInDate = selectStartData;
				completeFlag = true;
			}

			screen_width = VUtils.getScreenWidth(CalenDarActivity.this.context);
			// Example: a 1080 px screen gives cells 154 wide, a 115 high header and 154 high day
			// rows.
			Cell_Width = screen_width / 7;
			head_hight = Cell_Width * 3 / 4;
			day_hight = Cell_Width;

			/* 初始化数据 */
			data = new String[CalUtils.getDaysCount(start_date, end_date)];
			// One entry per day from start_date onward, with the count from CalUtils.getDaysCount;
			// the day's leading zero is removed as for remove_dates.
			for (int i = 0; i < data.length; i++) {
				String nextDayStr = CalUtils.getNextDayStr(start_date, 0 + i);
				// 去掉日的前导0
				if (nextDayStr.split("-")[2].substring(0, 1).equals("0")) {

					nextDayStr = nextDayStr.substring(0, nextDayStr.length() - 2)
							+ nextDayStr.substring(nextDayStr.length() - 1);
				}
				data[i] = nextDayStr;
			}
			// Must run before the grid is filled, since updateCalendar walks the cells from
			// calStartDate.
			calStartDate = getCalendarStartDate();
			main_calendar.addView(generateCalendarMain());

			updateCalendar(false);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * @return 可选日期对应的日历列表
	 */
	private List<Calendar> getDepartMonth() {
		List<Calendar> departCalendars = new ArrayList<Calendar>();
		// 构造出月份集合
		for (int i = 0; i < data.length; i++) {
			String[] array = data[i].split("-");
			// Pads the day back to two digits at index 8 so the yyyy-MM-dd parser accepts it, e.g.
			// a day part of 3 becomes 03; an entry that fails to parse is left out of the list.
			String temp = data[i];
			// 如果数字的前一个只有一位
			if (!array[2].substring(0, 1).equals("0")) {
				// 并且是个位
				if (data[i].substring(8) != null
						&& data[i].substring(8).trim().length() == 1) {
					// 添加一个0上去
					temp = data[i].substring(0, 8) + "0" + data[i].substring(8);
				}
			}

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date = format.parse(temp);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				departCalendars.add(calendar);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return departCalendars;
	}

	/********************************************************
	 * 判断可选日期中是否有早于当前日历页面开始日期的
	 */
	private boolean isMinTourDaysSmallerThanCurrentMinDay(
			List<Calendar> dateList) {
		boolean retFlag = false;
		if (dateList == null || dateList.size() == 0)
			return retFlag;
		for (int i = 0; i < dateList.size(); i++) {
			// Compares against the grid's first cell, not the 1st of the month, so a selectable
			// day shown in the leading cells does not count.
			if (dateList.get(i).compareTo(calStartDate) < 0) {
				retFlag = true;
				break;
			}
		}
		return retFlag;
	}

	/**
	 * 判断是否超过了当前日历页面所能显示的日期的最大日期值
	 */
	private boolean isMaxTourDaysBiggerThanCurrentMaxDay(
			List<Calendar> dateList) {
		boolean retFlag = false;
		if (dateList == null || dateList.size() == 0)
			return retFlag;
		// 获取当前显示的日历中的最大时间
		Calendar cCalCalendar = (Calendar) calStartDate.clone();
		cCalCalendar.add(Calendar.MONTH, 1);
		cCalCalendar.add(Calendar.DATE, -1);
		for (int i = 0; i < dateList.size(); i++) {
			if (dateList.get(i).compareTo(cCalCalendar) > 0) {
				retFlag = true;
				break;
			}
		}
		return retFlag;
	}

	/**
	 * 创建行布局或列布局
	 * 
	 * @param iOrientation
	 *            0为行布局1为列布局
	 */
	private LinearLayout createLayout(int iOrientation) {
		LinearLayout lay = new LinearLayout(this);
		lay.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// HORIZONTAL and VERTICAL are 0 and 1, which matches the parameter's meaning.
		lay.setOrientation(iOrientation);
		return lay;
	}

	/**
	 * 生成日历的星期标题行
	 */
	private View generateCalendarHeader() {
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);
		layRow.setBackgroundResource(R.color.divider_color);
		for (int iDay = 0; iDay < 7; iDay++) {
			DayHeader day = new DayHeader(this, Cell_Width, head_hight);
			// Each column's weekday comes from DayStyle given iFirstDayOfWeek, the same first day
			// that UpdateStartDateForMonth aligns the grid to.
			int iWeekDay = DayStyle.getWeekDay(iDay, iFirstDayOfWeek);
			day.setData(iWeekDay);
			layRow.addView(day);
		}
		return layRow;
	}

	private View generateCalendarMain() {
		layContent = createLayout(LinearLayout.VERTICAL);
		layContent.setBackgroundResource(R.color.white);
		layContent.addView(generateCalendarHeader());
		dayCells.clear();
		// Six rows always fit a month: the 1st lands in the first row after at most 6 leading
		// cells, so 31 days need at most 37 of the 42 cells.
		int calendarRows = 6;
		for (int iRow = 0; iRow < calendarRows; iRow++) {
			layContent.addView(generateCalendarRow());
		}
		return layContent;
	}

	/**
	 * 生成日历的一行中的7个日子
	 */
	private View generateCalendarRow() {
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);
		for (int iDay = 0; iDay < 7; iDay++) {
			DayCell dayCell = new DayCell(this, Cell_Width, day_hight);
			dayCell.setItemClick(mOnDayCellClick);
			dayCells.add(dayCell);
			layRow.addView(dayCell);
		}
		return layRow;
	}

	/**
	 * 获得日历开始日期
	 */
	private Calendar getCalendarStartDate() {
		// A zero millisecond value is taken to mean no selection. calStartDate is changed in place
		// and the same object is returned.
		if (calSelected.getTimeInMillis() == 0) {
			// 为0则没有选中日期
			calStartDate.setTimeInMillis(System.currentTimeMillis());
		} else {
			// 不为0则有选中日期
			calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
		}
		// 设置第一列的显示
		calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		UpdateStartDateForMonth();
		return calStartDate;
	}

	/********************************************************
	 * 将日历开始日期调整为当月第一天所在周的第一天
	 */
	private void UpdateStartDateForMonth() {
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
		// 设置为月份第一天
		calStartDate.set(Calendar.DATE, 1);

		calStartDate.set(Calendar.HOUR_OF_DAY, 0);
		calStartDate.set(Calendar.MINUTE, 0);
		calStartDate.set(Calendar.SECOND, 0);
		calStartDate.set(Calendar.MILLISECOND, 0);
		// 顶部日期
		UpdateCurrentMonthDisplay();
		int iDay = 0;
		int iStartDay = iFirstDayOfWeek;
		// Example with Monday first: a month starting on Wednesday gives DAY_OF_WEEK 4, so iDay is
		// 2 and the grid begins two days earlier; a month starting on Sunday gives -1, which is
		// replaced by 6.
		if (iStartDay == Calendar.MONDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0) {
				iDay = 6;
			}
		}
		if (iStartDay == Calendar.SUNDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0) {
				iDay = 6;
			}
		}
		// Adding to DAY_OF_WEEK moves the whole date back by that many days, crossing into the
		// previous month when needed.
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	/********************************************************
	 * 更新当前月份显示
	 */
	private void UpdateCurrentMonthDisplay() {
		// Calendar.MONTH is 0-based, hence the +1.
		String date = calStartDate.get(Calendar.YEAR) + "年"
				+ (calStartDate.get(Calendar.MONTH) + 1) + "月";

		top_date_tv.setText(date);
	}

	/**
	 * 判断点击的日期是否在可选日期内
	 */
	private boolean containSelectCell(DayCell item) {
		// The cell's date, turned into text by CalUtils.cal2Str, is compared with each selectable
		// day after that day's day part is padded back to two digits, e.g. 5 becomes 05.
		String selectValue = CalUtils.cal2Str(item.getDate());
		for (String value : data) {
			// 日为个位时补0
			if (!value.split("-")[2].substring(0, 1).equals("0")
					&& value.substring(8) != null
					&& value.substring(8).trim().length() <= 1) {
				value = value.substring(0, 8) + "0" + value.substring(8);
			}
			if (value.equals(selectValue)) {
				return true;
			}
		}
		return false;
	}

	private DayCell.OnItemClick mOnDayCellClick = new DayCell.OnItemClick() {
		// 实现日期点击时间，传递到DayCell Item
		@Override
		public void OnClick(DayCell item) {
			// 判断该日期是否在传过来的日期范围内 若不包含，return
			if (!containSelectCell(item)) {
				TsUtil.showTip(context, tip_noday);
				return;
			}

			// 设置当前点击时间为选中时间
			calSelected.setTimeInMillis(item.getDate().getTimeInMillis());
			int iSelectedYear = calSelected.get(Calendar.YEAR);
			int iSelectedMonth = calSelected.get(Calendar.MONTH);
			int iSelectedDay = calSelected.get(Calendar.DAY_OF_MONTH);
			boolean has = false;
			String tempSelectedData = selectStartData;
			// Builds a fully padded yyyy-MM-dd string, e.g. month index 2 and day 7 end in -03-07.
			if ((iSelectedMonth + 1) < 10) {
				tempSelectedData = iSelectedYear + "-0" + (iSelectedMonth + 1)
						+ "-";
			} else {
				tempSelectedData = iSelectedYear + "-" + (iSelectedMonth + 1)
						+ "-";
			}
			if (iSelectedDay < 10) {
				tempSelectedData = tempSelectedData
						+ "0" + iSelectedDay;
			} else {
				tempSelectedData = tempSelectedData
						+ iSelectedDay;
			}

			// hasStart is true when any night of the stay is blocked, and hasRemote is true when
			// every day through check-out is selectable; the click is accepted only with false and
			// true.
			boolean hasStart = hasRemoteDate(tempSelectedData);
			boolean hasRemote = hasStartEndInside(tempSelectedData);

			if (hasStart || hasRemote == false) {
				TsUtil.showTip(context, tip_noday);
			} else {
				has = true;

			}

			if (has) {
				selectStartData = tempSelectedData;

				checkInDate = selectStartData;
				completeFlag = true;
				item.setSelected(true);
				// false marks the clicked cell plus the following cells that lie within trip_day
				// days of calSelected.
				updateCalendar(false);

				// 判断是否要对选择的日期进行提示
				genSelectEndDate(calSelected);
				Calendar startCal = CalUtils.Str2Cal(selectStartData);
				Calendar todayCal = Calendar.getInstance();
				// 开始日期在今天起五天之内时提示
				todayCal.add(Calendar.DATE, 5);
				// A start earlier than five days from now adds a second tip after the selection is
				// made.
				if (startCal.compareTo(todayCal) < 0) {
					TsUtil.showTip(context,
							getResources().getString(R.string.select_time_tip));
				}

			}
		}
	};

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.left_img:
			finish();
			break;

		case R.id.select_ok_tv:

			if (!completeFlag) {
				TsUtil.showTip(context, tip_noday);
				return;
			}

			Intent intent = new Intent();
			intent.putExtra("check_in_date", selectStartData);
			// 未生成结束日期时按行程天数计算
			if (!TextUtils.isEmpty(selectStartData)
					&& TextUtils.isEmpty(selectEndData)) {
				// Reached only when no click has produced an end date, e.g. a check-in passed in
				// through the intent.
				selectEndData = genSelectEndDate(calSelected);
			}
			intent.putExtra("check_out_date", selectEndData);
			setResult(RESULT_OK, intent);
			finish();
			break;

		case R.id.btn_pre_month:
			// 存在早于当前页面的可选日期时才翻到上一月
			if (isMinTourDaysSmallerThanCurrentMinDay(getDepartMonth())) {
				// The month index wraps from 0 back to 11 in the previous year.
				iMonthViewCurrentMonth--;

				if (iMonthViewCurrentMonth == -1) {

					iMonthViewCurrentMonth = 11;
					iMonthViewCurrentYear--;
				}

				// DATE is set to 1 before MONTH so that a grid start such as the 31st cannot roll
				// into a later month when the new month is shorter.
				calStartDate.set(Calendar.DATE, 1);
				calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
				calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
				calStartDate.set(Calendar.HOUR_OF_DAY, 0);
				calStartDate.set(Calendar.MINUTE, 0);
				calStartDate.set(Calendar.SECOND, 0);
				calStartDate.set(Calendar.MILLISECOND, 0);
				// Realigns calStartDate to the week start and refreshes the title; true makes
				// updateCalendar mark the stay from checkInDate instead of calSelected.
				UpdateStartDateForMonth();
				updateCalendar(true);
			}
			break;

		case R.id.btn_next_month:
			// Moves forward only while some selectable day lies past the bound from
			// isMaxTourDaysBiggerThanCurrentMaxDay; month 12 wraps to 0 of the next year.
			if (isMaxTourDaysBiggerThanCurrentMaxDay(getDepartMonth())) {
				iMonthViewCurrentMonth++;
				if (iMonthViewCurrentMonth == 12) {
					iMonthViewCurrentMonth = 0;
					iMonthViewCurrentYear++;
				}
				calStartDate.set(Calendar.DATE, 1);
				calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
				calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
				UpdateStartDateForMonth();
				updateCalendar(true);
			}
			break;
		}
	}

	/**
	 * 设置结束日期
	 */
	private String genSelectEndDate(Calendar startCal) {
		Calendar tempEnd = startCal;
		// The end is the last day of the trip, trip_day - 1 days after the start, e.g. trip_day 3
		// on day 30 of a 31-day month gives day 1 of the next month.
		tempEnd.add(Calendar.DATE, trip_day - 1);
		int endYear = tempEnd.get(Calendar.YEAR);
		int endMonth = tempEnd.get(Calendar.MONTH);
		int endDay = tempEnd.get(Calendar.DAY_OF_MONTH);
		// Month and day are padded to two digits, so the stored and returned value is yyyy-MM-dd.
		if ((endMonth + 1) < 10) {
			selectEndData = endYear + "-0" + (endMonth + 1) + "-";
		} else {
			selectEndData = endYear + "-" + (endMonth + 1) + "-";
		}

		if (endDay < 10) {
			selectEndData = selectEndData + "0" + endDay;
		} else {
			selectEndData = selectEndData + endDay;
		}
		return selectEndData;
	}

	private void updateCalendar(boolean hasChangeMonth) {
		DayCell daySelected = null;
		// A zero millisecond value means no selection and turns off single-day matching below.
		boolean bIsSelection = (calSelected.getTimeInMillis() != 0);
		int iSelectedYear = calSelected.get(Calendar.YEAR);
		int iSelectedMonth = calSelected.get(Calendar.MONTH);
		int iSelectedDay = calSelected.get(Calendar.DAY_OF_MONTH);

		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());
		for (int i = 0; i < dayCells.size(); i++) {

			int iYear = calCalendar.get(Calendar.YEAR);
			int iMonth = calCalendar.get(Calendar.MONTH);
			int iDay = calCalendar.get(Calendar.DAY_OF_MONTH);

			DayCell dayCell = dayCells.get(i);
			String apiMonth = iMonth + 1 + "";

			String time = "";

			// Uses the same form as data, a two-digit month and an unpadded day, so equals matches
			// the entries directly.
			if ((iMonth + 1) < 10) {
				time = iYear + "-" + "0" + apiMonth + "-" + iDay;
			} else {
				time = iYear + "-" + (iMonth + 1) + "-" + iDay;
			}

			boolean xingchengDay = false;

			// A cell is bookable only when it is in data and not in remove_dates; the flag reaches
			// the cell through setData.
			for (int j = 0; j < data.length; j++) {
				if (data[j] != null && data[j].equals(time)
						&& !remove_dates.contains(time)) {
					xingchengDay = true;
				}
			}

			// 设置日期选中情况
			boolean bSelected = false;

			// After a month change the stay is marked from checkInDate: each of the trip_day days
			// starting there is compared with the cell by year, month and day.
			if (hasChangeMonth && !TextUtils.isEmpty(checkInDate)) {
				// 有选中日期的情况
				for (int k = 0; k < trip_day; k++) {
					Calendar tempChangeCal = CalUtils.Str2Cal(checkInDate);
					tempChangeCal.add(Calendar.DATE, k);

					if (equals4Calendar(tempChangeCal, calCalendar)) {
						bSelected = true;
					}
				}

			} else {
				// 第一次选中
				if (!TextUtils.isEmpty(selectStartData) && bIsSelection
						&& (iSelectedDay == iDay)
						&& (iSelectedMonth == iMonth)
						&& (iSelectedYear == iYear)) {

					bSelected = true;
				}

				// Once an earlier cell is selected, later cells stay selected while fewer than
				// trip_day whole days lie after calSelected; e.g. trip_day 3 marks the clicked day
				// and the next two.
				if (daySelected != null) {
					long timeSelected = calSelected.getTimeInMillis();
					long timeCal = calCalendar.getTimeInMillis();
					long between_days = (timeCal - timeSelected)
							/ (1000 * 3600 * 24);
					if (between_days < trip_day) {
						bSelected = true;
					}
				}
			}

			dayCell.setSelected(bSelected);
			if (bSelected)
				daySelected = dayCell;
			dayCell.setData(iYear, iMonth, iDay, xingchengDay,
					iMonthViewCurrentMonth);
			dayCell.invalidate();
			// 循环加一天
			calCalendar.add(Calendar.DATE, 1);
		}
		layContent.invalidate();
	}

	/**
	 * 该时间是否不可以使用
	 */
	private boolean hasRemoteDate(String tempDateStr) {
		boolean result = false;
		ArrayList<String> selectedArray = new ArrayList<String>();
		// Collects the trip_night nights from the start, so the check-out day is not tested; e.g.
		// trip_night 2 tests the start and the next day, and trip_night 0 tests none and returns
		// false.
		for (int i = 0; i < trip_night; i++) {
			String nextDayStr = CalUtils.getNextDayStr(tempDateStr, 0 + i);
			selectedArray.add(nextDayStr);
		}
		LogUtils.info("选中的日期selectedArray = " + selectedArray);
		for (String removeStr : remove_dates) {
			// 如果数字的前一个只有一位
			if (!removeStr.substring(0, 1).equals("0")) {
				// 并且是个位
				if (removeStr.substring(8) != null
						&& removeStr.substring(8).trim().length() == 1) {
					// 添加一个0上去
					removeStr = removeStr.substring(0, 8) + "0"
							+ removeStr.substring(8);
				}
			}

			if (selectedArray.contains(removeStr)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * true 表示住宿日期都在可选范围内，false 表示不全在可选范围内
	 */
	private boolean hasStartEndInside(String tempDateStr) {
		boolean result = false;

		ArrayList<String> allArray = new ArrayList<String>();

		// Pads each selectable day back to two digits so it can match strings from
		// CalUtils.getNextDayStr.
		for (String dateStr : data) {
			// 如果数字的前一个只有一位
			if (!dateStr.substring(0, 1).equals("0")) {
				// 并且是个位
				if (dateStr.substring(8) != null
						&& dateStr.substring(8).trim().length() == 1) {
					// 添加一个0上去
					dateStr = dateStr.substring(0, 8) + "0"
							+ dateStr.substring(8);
				}
			}

			allArray.add(dateStr);
		}

		ArrayList<String> selectedArray = new ArrayList<String>();
		// Tests trip_night + 1 dates, the nights plus the check-out day; e.g. trip_night 2 needs
		// the start and the two following days all in data, and the first missing one returns
		// false.
		for (int i = 0; i < trip_night + 1; i++) {
			String nextDayStr = CalUtils.getNextDayStr(tempDateStr, 0 + i);
			selectedArray.add(nextDayStr);
			if (!allArray.contains(nextDayStr)) {
				return result;
			}
		}
		result = true;
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports page start and end to the Umeng analytics agent under the class's simple name.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	/**
	 * Compares only year, month and day of month, so the time of day is ignored.
	 */
	private boolean equals4Calendar(Calendar cal1, Calendar cal2) {

		int year1 = cal1.get(Calendar.YEAR);
		int month1 = cal1.get(Calendar.MONTH);
		int day1 = cal1.get(Calendar.DATE);

		int year2 = cal2.get(Calendar.YEAR);
		int month2 = cal2.get(Calendar.MONTH);
		int day2 = cal2.get(Calendar.DATE);

		if (year1 == year2 && month1 == month2 && day1 == day2) {
			return true;
		} else {
			return false;
		}
	}

}
