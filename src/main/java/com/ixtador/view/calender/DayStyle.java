package com.ixtador.view.calender;

import java.util.Calendar;

/**
 * Which weekday each calendar column shows.
 */
public class DayStyle {

	/**
	 * The Calendar.DAY_OF_WEEK value of column iDay (0..6) when the week starts on
	 * iFirstDayOfWeek. With Calendar.MONDAY column 0 is Monday and column 6 is Sunday.
	 */
	public static int getWeekDay(int iDay, int iFirstDayOfWeek) {
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7).
		return (iFirstDayOfWeek - Calendar.SUNDAY + iDay) % 7 + Calendar.SUNDAY;
	}
}
