package com.chinamobile.uc.tools;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time texts of the lists. Stored times are "yyyy-MM-dd HH:mm:ss"; today shows the time of day,
 * yesterday "昨天", an earlier day of this year its month and day, an older one the full date.
 */
public class DateTools {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(PATTERN).parse(time);
		} catch (Exception e) {
			return null;
		}
	}

	/** Whole days from the date's day to today: 0 today, 1 yesterday. */
	private static int daysAgo(Date date) {
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar today = Calendar.getInstance();
		if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			return today.get(Calendar.DAY_OF_YEAR) - day.get(Calendar.DAY_OF_YEAR);
		}
		day.add(Calendar.DAY_OF_YEAR, 1);
		return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) ? 1 : Integer.MAX_VALUE;
	}

	private static boolean isThisYear(Date date) {
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		return day.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
	}

	public static boolean isToday(String time) {
		Date date = parse(time);
		return date != null && daysAgo(date) == 0;
	}

	/**
	 * The recent list's time: "HH:mm" today, "昨天", "MM-dd" this year, else "yyyy-MM-dd"; ""
	 * when the time can't be read.
	 */
	public static String getRecentCommunictionDate(String time) {
		Date date = parse(time);
		if (date == null) {
			return "";
		}
		int days = daysAgo(date);
		if (days == 0) {
			return new SimpleDateFormat("HH:mm").format(date);
		} else if (days == 1) {
			return "昨天";
		}
		return new SimpleDateFormat(isThisYear(date) ? "MM-dd" : "yyyy-MM-dd").format(date);
	}

	/** The pattern for a chat message's time. */
	public static String getIMDateFormat(Date date, Context context) {
		if (date == null || daysAgo(date) == 0) {
			return "HH:mm";
		} else if (daysAgo(date) == 1) {
			return "'昨天' HH:mm";
		}
		return isThisYear(date) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
	}

	/** The pattern for a call log row's date. */
	public static String getCalllogDateFormat(Date date, Context context) {
		if (date == null || daysAgo(date) == 0) {
			return "HH:mm";
		} else if (daysAgo(date) == 1) {
			return "'昨天'";
		}
		return isThisYear(date) ? "MM-dd" : "yyyy-MM-dd";
	}

	/** A conference's start time without the seconds: "yyyy-MM-dd HH:mm". */
	public static String FormatDate(String time) {
		Date date = parse(time);
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}
}
