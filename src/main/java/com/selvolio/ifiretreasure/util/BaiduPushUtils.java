/*
 * Push registration entry point that only writes an info log.
 */
package com.selvolio.ifiretreasure.util;

import android.content.Context;

/**
 * 推送注册。本程序中没有推送服务（SDK），所以这里什么也不做，只记一条日志。
 */
public class BaiduPushUtils {

	public static void initpull(Context context) {
		AppLog.i("BaiduPushUtils", "没有推送服务，不注册推送");
	}
}
