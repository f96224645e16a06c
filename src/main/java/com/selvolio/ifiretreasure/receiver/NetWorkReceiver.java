/*
 * Maps each connectivity broadcast to NONE, WIFI or MOBILE in IFireApplication.network_type, then
 * sends a broadcast whose action is this class's full name.
 */
package com.selvolio.ifiretreasure.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selvolio.ifiretreasure.IFireApplication;

/**
 * 网络状态变化：记录当前网络类型，并以本类类名广播通知网页界面
 */
public class NetWorkReceiver extends BroadcastReceiver {

	public enum NetWork_Type {
		NONE, WIFI, MOBILE
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one that is not yet connected, counts as NONE. Any connected type
		// other than Wi-Fi counts as MOBILE.
		if (info == null || !info.isConnected()) {
			IFireApplication.network_type = NetWork_Type.NONE;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			IFireApplication.network_type = NetWork_Type.WIFI;
		} else {
			IFireApplication.network_type = NetWork_Type.MOBILE;
		}
		// This is sent on every received change, even when the type matches the previous one.
		context.sendBroadcast(new Intent(NetWorkReceiver.class.getName()));
	}
}
