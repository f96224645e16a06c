/*
 * Turns each incoming message broadcast into a MessageNotification and offers it to the single
 * registered OnMessageListener. When no listener is registered, or the listener's
 * isSendNotification returns true, it sets the new-message flag through AppPushUtil and posts a
 * status-bar notification that opens MessageCenterActivity. The listener is kept in a static
 * field, so it outlives any one receiver instance, and a newer registration replaces the older
 * one.
 */
package com.selvolio.ifiretreasure.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvolio.ifiretreasure.bean.MessageNotification;
import com.selvolio.ifiretreasure.ui.activity.MessageCenterActivity;
import com.selvolio.ifiretreasure.util.AppLog;
import com.selvolio.ifiretreasure.util.AppPushUtil;

/**
 * 新消息接收器。没有推送服务，新消息以广播送来：
 * action "com.selvolio.ifiretreasure.NEW_MESSAGE"，extra "message" 是一条消息的JSON（字段同消息列表）。
 * 先交给当前界面注册的监听器；没有监听器或监听器要求通知时，记下新消息标记并在通知栏提示，点击打开消息中心。
 */
public class XFBPushMessageReceiver extends BroadcastReceiver {

	private static final String TAG = "XFBPushMessageReceiver";
	private static final String CHANNEL_ID = "new_message";
	private static OnMessageListener onMessageListener;

	/** 注册新消息监听器（只保留一个） **/
	public static void registOnMessageListener(OnMessageListener listener) {
		onMessageListener = listener;
	}

	public static void removeOnMessageListener() {
		onMessageListener = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		MessageNotification mn;
		try {
			// A missing extra reaches Gson as null and yields null, which is handled below.
			// Malformed JSON is logged and the broadcast dropped.
			mn = new Gson().fromJson(intent.getStringExtra("message"), MessageNotification.class);
		} catch (JsonSyntaxException e) {
			AppLog.e(TAG, "onReceive", e);
			return;
		}
		if (mn == null) {
			return;
		}
		// The listener is read once, so the delivery and the notification check use the same one
		// even if it is removed in between.
		OnMessageListener listener = onMessageListener;
		if (listener != null) {
			listener.onNewMessage(mn);
		}
		if (listener == null || listener.isSendNotification()) {
			AppPushUtil.setMessageHant(context, true);
			sendNotification(context, mn);
		}
	}

	private void sendNotification(Context context, MessageNotification mn) {
		Intent messageIntent = new Intent(context, MessageCenterActivity.class);
		messageIntent.setAction("new_message_action");
		messageIntent.putExtra("new_message_object_key", mn);
		// NEW_TASK is required because a receiver's context is not an activity. SINGLE_TOP
		// delivers to an already open message centre through onNewIntent.
		messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The message id serves as both request code and notification id, so each message gets its
		// own notification and intent. A repeat of the same id replaces the earlier notification,
		// and FLAG_UPDATE_CURRENT refreshes its extra.
		PendingIntent pi = PendingIntent.getActivity(context, mn.getId(), messageIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// Channels are required from API 26. Creating the same channel id again on each
			// message is harmless.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "新消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle("新消息")
				.setContentText(mn.getTitle()).setContentIntent(pi).setAutoCancel(true);
		nm.notify(mn.getId(), builder.getNotification());
	}

	/**
	 * 新消息监听器
	 */
	public interface OnMessageListener {
		void onNewMessage(MessageNotification mn);

		/** @return 是否还要在通知栏提示 **/
		boolean isSendNotification();
	}
}
