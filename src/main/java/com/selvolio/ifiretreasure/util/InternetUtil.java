/*
 * Inherits the library InternetUtil's members and adds isConnect, which delegates to
 * HttpLoadData.isConnect.
 */
package com.selvolio.ifiretreasure.util;

import android.content.Context;

import com.misatia.httpgosnutil.HttpLoadData;

/**
 * 网络工具：网络访问的常量和网络是否可用
 */
public class InternetUtil extends com.misatia.httpgosnutil.InternetUtil {

	public static boolean isConnect(Context context) {
		return HttpLoadData.isConnect(context);
	}
}
