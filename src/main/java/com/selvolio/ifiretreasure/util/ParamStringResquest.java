/*
 * Sends a Volley POST with form fields copied from the caller's map and hands the UTF-8 decoded
 * reply body to the listener. The static tokenHeader builds the bearer header from the
 * application's shared Access_Token each time headers are requested, and StringFilePostRequest
 * reuses it.
 */
package com.selvolio.ifiretreasure.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.selvolio.ifiretreasure.IFireApplication;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 带表单参数的POST请求，返回UTF-8字符串。
 * 参数在构造时复制（调用者会清空并重用同一个Map），null 表示没有参数；
 * 已登录时带上 "Authorization: Bearer 令牌"。
 */
public class ParamStringResquest extends Request<String> {
	private final Map<String, String> params;
	private final Response.Listener<String> listener;

	public ParamStringResquest(String url, Map<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		// Copying here means the caller can clear or refill its map afterwards without changing
		// what this request sends; null stays null, so no form body is encoded.
		this.params = params == null ? null : new HashMap<String, String>(params);
		this.listener = listener;
		// 同一地址的POST参数不同，不能用缓存的回复
		setShouldCache(false);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return tokenHeader();
	}

	/** 登录令牌请求头，未登录时为空 */
	static Map<String, String> tokenHeader() {
		Map<String, String> headers = new HashMap<String, String>();
		// A null token and an empty token both give an empty map, so the request carries no
		// Authorization header.
		if (IFireApplication.Access_Token != null && IFireApplication.Access_Token.length() > 0) {
			headers.put("Authorization", "Bearer " + IFireApplication.Access_Token);
		}
		return headers;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// The body is decoded as UTF-8 whatever charset the response's Content-Type names.
		return Response.success(new String(response.data, Charset.forName("UTF-8")),
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
