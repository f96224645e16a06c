/*
 * Static helpers that turn server unix seconds into formatted dates, read the current time in
 * seconds, and render byte arrays as uppercase hex.
 */
package com.selvolio.ifiretreasure.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间和数据转换工具。服务器的时间都是unix时间（秒）
 */
public class AppUtil {

	/**
	 * @param unixTime unix时间（秒）
	 * @param pattern 日期格式，如 yyyy-MM-dd
	 */
	public static String getTimeToString(long unixTime, String pattern) {
		// Formatting uses the device's default timezone; the locale only affects localized text in
		// the pattern.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(unixTime * 1000L));
	}

	/** 当前unix时间（秒） **/
	public static long getUnixTime() {
		return System.currentTimeMillis() / 1000L;
	}

	/**
	 * NFC标签id转成大写十六进制字符串，如 {0x04,0xA1} → "04A1"；为空时返回null
	 */
	public static String getByteArrayToHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// The & 0xFF masks the sign, so (byte)0xA1 formats as "A1" and not as a sign-extended
			// value. An empty array gives "" and not null.
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}
}
