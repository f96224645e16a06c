/*
 * Started service that posts the local versionCode to the update endpoint and sets
 * IFireApplication.newapp from the reply. It then broadcasts with this class's full name as the
 * action and stops itself. A network error only stops it: newapp keeps its old value and no
 * broadcast is sent.
 */
package com.selvolio.ifiretreasure.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.base.BaseUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检查新版本：服务器上的版本号大于本机时置 newapp，然后以本类类名广播
 */
public class AppUpdataService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		IFireApplication.rq.add(new StringRequest(Request.Method.POST, BaseUrl.AppUpdate,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// This is true only for code 200 with a larger server version. For
							// example, local 12 against server 13 gives true, and server 12 gives
							// false; optInt turns a missing key into 0.
							IFireApplication.newapp = json.optInt("code") == 200
									&& json.optInt("version_code") > IFireApplication.versionCode;
						} catch (Exception e) {
							IFireApplication.newapp = false;
						}
						sendBroadcast(new Intent(AppUpdataService.class.getName()));
						stopSelf();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						stopSelf();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("version_code", String.valueOf(IFireApplication.versionCode));
				return params;
			}
		});
		// The request runs asynchronously, so this returns at once. NOT_STICKY means a killed
		// service is not restarted to repeat the check.
		return START_NOT_STICKY;
	}
}
