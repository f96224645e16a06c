/*
 * Vibrates the device once: wait 100 ms, buzz 400 ms, pause 100 ms, buzz 400 ms, then stop.
 */
package com.selvolio.ifiretreasure.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * 多媒体工具类，目前提供震动
 */
public class MultimediaTools {
	public static void controlVibrator(Context context) {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		long[] pattern = { 100, 400, 100, 400 };
		vibrator.vibrate(pattern, -1);
	}

}
