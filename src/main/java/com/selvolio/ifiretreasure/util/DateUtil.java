/*
 * Date formatting and arithmetic in the device's default timezone. Methods that take seconds
 * multiply by 1000 before building a Date.
 */
package com.selvolio.ifiretreasure.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。服务器的时间都是秒，方法名中带 s 的参数为秒，ms 为毫秒。
 */
public class DateUtil {
	/** 日期加时间，如 2016-05-03 14:20 */
	public static SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/** 日期，如 2016-05-03 */
	public static SimpleDateFormat sdfday = new SimpleDateFormat("yyyy-MM-dd");

	/** 秒 → 日期 */
	public static String getdateBycurrent(long s) {
		return sdfday.format(new Date(s * 1000L));
	}

	/** 秒 → 日期加时间 */
	public static String getdate_Bycurrent(long s) {
		return time.format(new Date(s * 1000L));
	}

	/** 秒 → 日期 */
	public static String getdateDay(long s) {
		return sdfday.format(new Date(s * 1000L));
	}

	/** 毫秒 → 日期加时间 */
	public static String gettimeBycurrents(long ms) {
		return time.format(new Date(ms));
	}

	/** 秒 → 年，如 "2016" */
	public static String getdate_Alrmyear(long s) {
		return new SimpleDateFormat("yyyy").format(new Date(s * 1000L));
	}

	/** 秒 → 月（1-12） */
	public static String getdate_Alrmmonth(long s) {
		// M and d are not padded; for example, 3 May gives "5" and "3".
		return new SimpleDateFormat("M").format(new Date(s * 1000L));
	}

	/** 秒 → 日 */
	public static String getdate_Alrmday(long s) {
		return new SimpleDateFormat("d").format(new Date(s * 1000L));
	}

	/** 某天零点的秒数，month 从1开始 */
	public static long getsecond(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the hour, minute, second and milliseconds, so the result is local
		// midnight. month - 1 matches Calendar's zero-based months, so (2016, 5, 3) means 3 May.
		c.clear();
		c.set(year, month - 1, day);
		return c.getTimeInMillis() / 1000;
	}

	/** "年-月-日" → 当天零点的毫秒数；解析不了时为当前时间 */
	public static long getcurrent(String date) {
		try {
			// Unlike getsecond, this returns milliseconds.
			return sdfday.parse(date).getTime();
		} catch (ParseException e) {
			return System.currentTimeMillis();
		}
	}

	/**
	 * 毫秒 ms 所在的日期加 addday 天，返回 "年-月-日"；checktoday 为 true 时不超过今天
	 */
	public static String getdateByday(long ms, int addday, boolean checktoday) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		// Adding days rolls over months and years (31 January plus 1 gives 1 February), and a
		// negative addday goes back.
		c.add(Calendar.DAY_OF_MONTH, addday);
		// Clamps only results later than this moment; for example, today plus one day gives
		// today's date.
		if (checktoday && c.getTimeInMillis() > System.currentTimeMillis()) {
			c.setTimeInMillis(System.currentTimeMillis());
		}
		return sdfday.format(c.getTime());
	}
}
