/*
 * Formats and compares times given in milliseconds or calendars, using the device's default time
 * zone except where day numbers are counted.
 */
package com.dalbetia.trainticket.common;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats millisecond times for the date bars and the calendar, and checks day ranges.
 */
public class TimeUtil {
	/**
	 * Indexed by DAY_OF_WEEK minus SUNDAY, so Sunday (1) maps to index 0.
	 */
	private static final String[] WEEKDAYS = { "日", "一", "二", "三", "四", "五", "六" };

	public static String formatTime(long timeInMillis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeInMillis));
	}

	/**
	 * "yyyy-MM-dd".
	 */
	public static String formatDate(Context context, long timeInMillis) {
		// Formatted in the default time zone.
		return formatTime(timeInMillis, "yyyy-MM-dd");
	}

	/**
	 * "yyyy-MM-dd 星期X", X being 一 to 日.
	 */
	public static String formatDateWithWeekday(Context context, long timeInMillis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMillis);
		return formatDate(context, timeInMillis) + " 星期"
				+ WEEKDAYS[cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
	}

	/**
	 * True while a's calendar date falls fewer than days calendar days after b's date.
	 */
	public static boolean isWithinDays(Calendar a, Calendar b, int days) {
		// Compares day numbers, not millis: 23:59 on one day and 00:01 on the next differ by 1. If
		// a is before b the difference is negative, so it counts as within for any positive days.
		return dayNumber(a) - dayNumber(b) < days;
	}

	private static long dayNumber(Calendar cal) {
		// The fields are copied into a UTC calendar so that dividing by a day's millis gives a
		// whole day count, free of time zone and daylight saving offsets.
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		return utc.getTimeInMillis() / (24L * 60 * 60 * 1000);
	}
}
