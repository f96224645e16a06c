/*
 * Keeps a single "new message" boolean in a private SharedPreferences file. isNewMessage reads it
 * and defaults to false, and setMessageHant writes it. userLogin only logs. Each call looks the
 * preferences up again by name.
 */
package com.selvolio.ifiretreasure.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 消息推送工具：登录后绑定推送，保存“有新消息”的标记（消息中心打开时清除）。
 * 这里没有推送服务，新消息由 XFBPushMessageReceiver 收到的广播带来。
 */
public class AppPushUtil {

	private static final String TAG = "AppPushUtil";
	private static final String PREFERENCES_NAME = "push_file";
	private static final String NEW_MESSAGE = "new_message";

	/** 用户登录后绑定推送（没有推送服务，只记日志） **/
	public static void userLogin(Context context) {
		AppLog.i(TAG, "userLogin: no push service, messages arrive as broadcasts");
	}

	/** 是否有未查看的新消息 **/
	public static boolean isNewMessage(Context context) {
		return getPreferences(context).getBoolean(NEW_MESSAGE, false);
	}

	/** 设置是否有未查看的新消息 **/
	public static void setMessageHant(Context context, boolean isNew) {
		// commit writes synchronously on the calling thread before returning.
		getPreferences(context).edit().putBoolean(NEW_MESSAGE, isNew).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
}
