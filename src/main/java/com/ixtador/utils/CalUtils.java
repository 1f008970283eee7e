/*
 * Converts between date strings and Calendars whose time fields are all cleared, and does day
 * arithmetic on top of them. Every other method goes through Str2Cal and cal2Str, so an input
 * string must hold three dash-separated numbers. getDateString first reshapes the server's formats
 * into that form.
 */
package com.ixtador.utils;

import java.util.Calendar;

/**
 * Dates as "yyyy-MM-dd" strings (day may come without its leading zero) and Calendars.
 */
public class CalUtils {

	public static Calendar Str2Cal(String date) {
		String[] parts = date.trim().split("-");
		Calendar cal = Calendar.getInstance();
		// clear() zeroes the time fields, so two dates always differ by whole days and the
		// division in getDaysCount comes out exact.
		cal.clear();
		// Calendar months start at 0, hence the -1. A default Calendar is lenient, so month 13
		// rolls over into the next year.
		cal.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1,
				Integer.parseInt(parts[2]));
		return cal;
	}

	public static String cal2Str(Calendar cal) {
		return String.format("%04d-%02d-%02d", cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
	}

	/** date之后第days天 **/
	public static String getNextDayStr(String date, int days) {
		Calendar cal = Str2Cal(date);
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal2Str(cal);
	}

	/** start到end的天数，含两端；end早于start时为0 **/
	public static int getDaysCount(String start, String end) {
		Calendar startCal = Str2Cal(start);
		Calendar endCal = Str2Cal(end);
		// Example: the 1st and the 3rd of a month are 2 days apart, so the result is 3. Math.round
		// absorbs a 23- or 25-hour day across a daylight-saving change.
		long days = Math.round((endCal.getTimeInMillis() - startCal.getTimeInMillis())
				/ (24 * 60 * 60 * 1000.0));
		return days < 0 ? 0 : (int) days + 1;
	}

	/**
	 * A server date ("2016-5-1", "2016/05/01", "2016.05.01", or a unix time in seconds or
	 * milliseconds) as "yyyy-MM-dd"; unreadable text is returned unchanged.
	 */
	public static String getDateString(String date) {
		if (TextCheckUtils.isNullValue(date)) {
			return date;
		}
		String value = date.trim();
		try {
			if (value.matches("[0-9]{9,13}")) {
				long time = Long.parseLong(value);
				Calendar cal = Calendar.getInstance();
				// More than 10 digits is read as milliseconds; 9 or 10 digits is read as seconds
				// and multiplied by 1000.
				cal.setTimeInMillis(value.length() > 10 ? time : time * 1000);
				return cal2Str(cal);
			}
			// Any run of non-digits acts as a separator, so "/", "." and "-" all work and a
			// trailing time part is ignored. Text that starts with a non-digit produces an empty
			// first part; parseInt then throws, and the input is returned unchanged.
			String[] parts = value.split("[^0-9]+");
			if (parts.length >= 3) {
				return cal2Str(Str2Cal(parts[0] + "-" + parts[1] + "-" + parts[2]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
}
