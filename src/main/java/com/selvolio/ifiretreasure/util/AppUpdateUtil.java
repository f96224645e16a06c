/*
 * Asks the server for the latest version code with a Volley POST that carries the local code. It
 * then tells a registered OnAppUpdateHandler whether the server's code is higher. Callers register
 * a handler, call checkAppUpdate, and may clear the handler when the screen goes away; results
 * that arrive after that are dropped. showCheckAppUpdate shows whatever code the last successful
 * check stored, which is 0 before any check.
 */
package com.selvolio.ifiretreasure.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.base.BaseUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查app更新：向服务器查询最新版本号，和本机版本比较后通过OnAppUpdateHandler返回结果
 */
public class AppUpdateUtil {

	private static final String TAG = "AppUpdateUtil";
	private Activity activity;
	private OnAppUpdateHandler handler;
	/** 服务器上的最新版本号 **/
	private int newVersionCode;

	public AppUpdateUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Replaces any earlier handler, so only one receives results.
	 */
	public void registUpdateHandler(OnAppUpdateHandler handler) {
		this.handler = handler;
	}

	/** 取消结果回调（界面销毁时调用） **/
	public void onRegistUpdateHandler() {
		this.handler = null;
	}

	/** 异步检查更新，结果交给注册的OnAppUpdateHandler **/
	public void checkAppUpdate() {
		// Volley delivers both listeners on the main thread by default, so the handler may touch
		// views.
		StringRequest request = new StringRequest(Request.Method.POST, BaseUrl.AppUpdate,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// Any code other than 200 is reported as an error, including a missing
							// code, which optInt reads as 0.
							if (json.optInt("code") != 200) {
								onError();
								return;
							}
							// A missing version_code reads as 0; against a local code of 5, for
							// example, that reports no update.
							newVersionCode = json.optInt("version_code");
							if (handler != null) {
								// For example, server 12 against local 10 gives success(true), and
								// equal codes give success(false).
								handler.success(newVersionCode > IFireApplication.versionCode);
							}
						} catch (JSONException e) {
							AppLog.e(TAG, "checkAppUpdate", e);
							// Malformed JSON goes down the same error path as network failures.
							onError();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						onError();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// Sent as form parameters in the POST body.
				params.put("version_code", String.valueOf(IFireApplication.versionCode));
				return params;
			}
		};
		IFireTreasureApplication.getRequestQueue().add(request);
	}

	private void onError() {
		// The null check drops results that arrive after onRegistUpdateHandler has cleared the
		// handler.
		if (handler != null) {
			handler.error();
		}
	}

	/** 提示有新版本 **/
	public void showCheckAppUpdate() {
		new AlertDialog.Builder(activity).setTitle("版本更新")
				.setMessage("发现新版本（版本号" + newVersionCode + "），请更新到最新版本！")
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 检查更新结果的回调
	 */
	public interface OnAppUpdateHandler {
		/** @param isUpdate 服务器上有更新的版本时为true **/
		void success(boolean isUpdate);

		void error();
	}
}
