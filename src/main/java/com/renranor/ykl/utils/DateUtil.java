package com.renranor.ykl.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The server sends times as digits, yyyyMMddHHmmss (a date alone as yyyyMMdd). */
public class DateUtil {

	public static String currentTimestamp() {
		// Device-local time, with ASCII digits.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	/** yyyy-MM-dd */
	public static String formatCompactDate(String time) {
		// Needs at least 8 characters (12 and 14 for the others) or substring throws; the
		// characters are not checked to be digits.
		return time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8);
	}

	/** yyyy-MM-dd HH:mm */
	public static String formatToMinute(String time) {
		return formatCompactDate(time) + " " + time.substring(8, 10) + ":" + time.substring(10, 12);
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String formatToSecond(String time) {
		return formatToMinute(time) + ":" + time.substring(12, 14);
	}
}
