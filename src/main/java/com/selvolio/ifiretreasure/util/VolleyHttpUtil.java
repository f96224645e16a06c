package com.selvolio.ifiretreasure.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selvolio.ifiretreasure.IFireApplication;

import java.util.Map;

import org.json.JSONObject;

/**
 * Volley访问网络工具类
 *
 */
public class VolleyHttpUtil {

	/**
	 * get请求
	 * 
	 * @param context 上下文
	 * @param requestName 请求url
	 * @param listener 请求成功返回的信息
	 * @param objects 请求失败返回的信息
	 */
	public static void sendHttpGet(final Context context, final String requestName, Response.Listener<JSONObject> listener, Response.ErrorListener objects){
		int method = Request.Method.GET;//get类型请求
		// A GET sends no body, so the request body is null.
		JsonObjectRequest mRequest = new JsonObjectRequest(method, requestName, null, listener, objects);
		// The request goes on the shared queue, and Volley delivers the listener or error callback
		// on the main thread.
		IFireApplication.rq.add(mRequest);//将请求加到请求队列中
	}

	/**
	 * post请求
	 * 
	 * @param context 上下文
	 * @param requestName 请求url
	 * @param params 请求参数
	 * @param listener 请求成功返回的信息
	 * @param objects 请求失败返回的信息
	 */
	public static void sendHttpPost(final Context context, final String requestName, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener objects){
		int method = Request.Method.POST;//post类型请求
		// Params are sent as a JSON object body, not as form fields. A map {"a":"1"} is sent as
		// {"a":"1"}.
		JsonObjectRequest mRequest = new JsonObjectRequest(method, requestName, new JSONObject(params), listener, objects);
		IFireApplication.rq.add(mRequest);//将请求加到请求队列中
	}
	
}
