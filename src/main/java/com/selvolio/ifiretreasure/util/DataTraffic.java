/*
 * Sets the app-wide network_type once, from the active connection. It is NONE when nothing is
 * connected, WIFI for a Wi-Fi connection, and MOBILE for any other connected type, so Ethernet
 * also counts as MOBILE.
 */
package com.selvolio.ifiretreasure.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.receiver.NetWorkReceiver;

/**
 * 流量设置：按当前连接记下网络类型（IFireApplication.network_type），
 * 网页据此在移动网络下不加载图片。之后的变化由 NetWorkReceiver 更新。
 */
public class DataTraffic {

	public static void initDataTraffic(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated the same as having no connection.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			IFireApplication.network_type = NetWorkReceiver.NetWork_Type.NONE;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			IFireApplication.network_type = NetWorkReceiver.NetWork_Type.WIFI;
		} else {
			IFireApplication.network_type = NetWorkReceiver.NetWork_Type.MOBILE;
		}
	}
}
