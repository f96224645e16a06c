/*
 * Scans the list and stops at the first entry whose status is not 2. A null or empty list clears
 * the flag. The broadcast is sent on every call, whether or not the flag changed.
 */
package com.selvolio.ifiretreasure.util;

import android.content.Context;
import android.content.Intent;

import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.bean.Auto_Bean;
import com.selvolio.ifiretreasure.module.message.MessageCenterActivity;

import java.util.List;

/**
 * 消息列表中有未读消息（status 不为 2）时置 IFireApplication.newnews，
 * 然后以 MessageCenterActivity 的类名广播，主页据此刷新消息图标。
 */
public class NewMessage_Util {

	public static void IsNewMessage(Context context, List<Auto_Bean> list) {
		boolean newnews = false;
		if (list != null) {
			for (Auto_Bean bean : list) {
				if (bean.status != 2) {
					newnews = true;
					break;
				}
			}
		}
		IFireApplication.newnews = newnews;
		// The broadcast action string is the activity's fully qualified class name.
		context.sendBroadcast(new Intent(MessageCenterActivity.class.getName()));
	}
}
