/*
 * Static date helpers; each call builds its own formatter or calendar and keeps no state.
 */
package com.dalbetia.trainticket.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers: formatting and parsing with a pattern, adding days, and comparing "HH:mm" times.
 */
public class DateUtil {

	public static String formatDateString(Date date, String pattern) {
		// A new formatter per call means no SimpleDateFormat is shared between threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * Returns null when the text does not start with a date in the pattern.
	 */
	public static Date parseDate(String text, String pattern) {
		try {
			// parse reads from the start and ignores trailing text, and lenient parsing rolls
			// out-of-range fields into the next unit.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Date addDays(Date date, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Negative days go backwards; month and year roll over as needed.
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.getTime();
	}

	/**
	 * The minutes of the first "HH:mm" time less those of the second.
	 */
	public static Long minutesBetween(String first, String second) {
		// "14:05" and "09:30" give 845 - 570 = 275; an earlier first time gives a negative result
		// rather than wrapping past midnight.
		return Long.valueOf(toMinutes(first) - toMinutes(second));
	}

	private static long toMinutes(String time) {
		String[] parts = time.trim().split(":");
		// Text without a colon or with non-digits throws instead of returning a default.
		return Long.parseLong(parts[0].trim()) * 60 + Long.parseLong(parts[1].trim());
	}
}
