package com.misatia.httpgosnutil;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import org.json.JSONObject;
import com.selvolio.ifiretreasure.util.ServerUrl;

/**
 * 基于Volley的http请求工具类
 */

public class VolleyHttpUtil {
	private static RequestQueue sQueue;

	private static synchronized RequestQueue queue(Context context) {
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(context.getApplicationContext(), ServerUrl.stack());
		}
		return sQueue;
	}

	/**
	 * http get 请求
	 * @param context
	 * @param url
	 * @param listener
	 * @param errorlistener
	 */
	public static void sendHttpGet(Context context,String url,Response.Listener<JSONObject> listener,Response.ErrorListener errorlistener){
		// All calls share one queue held by this class rather than using
		// IFireTreasureApplication.getRequestQueue.
		RequestQueue rq = queue(context);
		// A null body makes this a plain GET; a reply that is not a JSON object goes to
		// errorlistener.
		rq.add(new JsonObjectRequest(Request.Method.GET, 
				url, null, listener, errorlistener));
	}
	
	/**
	 * http post请求
	 * @param context
	 * @param url
	 * @param params
	 * @param listener
	 * @param errorListener
	 */
	public static void sendHttpPost(Context context,String url,Map<String, String> params,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener){
		
		RequestQueue rq = queue(context);
		// params are sent as a JSON object body, not as form fields, so the server must read JSON.
		rq.add(new JsonObjectRequest(Request.Method.POST, url,
        new JSONObject(params), listener, errorListener));
	}
}
