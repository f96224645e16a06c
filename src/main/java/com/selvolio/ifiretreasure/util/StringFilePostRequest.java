/*
 * Builds a multipart/form-data POST with Apache HttpMime. Each text param becomes a UTF-8
 * text/plain part, and each non-null file becomes a binary part named by its map key and carrying
 * the file's own name. getBodyContentType and getBody both read the one built entity, so the
 * boundary in the header matches the body. The reply is decoded as UTF-8.
 */
package com.selvolio.ifiretreasure.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * 带文件的POST请求（multipart/form-data）：params 为表单字段，files 的每个键为文件字段名。
 * 两个Map在构造时读取（调用者会清空并重用），文件在发送时才读；返回UTF-8字符串，带登录令牌。
 */
public class StringFilePostRequest extends Request<String> {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private final HttpEntity entity;
	private final Response.Listener<String> listener;

	public StringFilePostRequest(String url, Map<String, String> params, Map<String, File> files,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		MultipartEntityBuilder builder = MultipartEntityBuilder.create()
				.setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(UTF8);
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// A null value is sent as an empty field rather than reaching the builder as null.
				builder.addTextBody(e.getKey(), e.getValue() == null ? "" : e.getValue(),
						ContentType.create("text/plain", UTF8));
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> e : files.entrySet()) {
				// A null file is skipped, so its field is left out of the body.
				if (e.getValue() != null) {
					builder.addBinaryBody(e.getKey(), e.getValue(), ContentType.DEFAULT_BINARY,
							e.getValue().getName());
				}
			}
		}
		entity = builder.build();
		// Caching is off, as in ParamStringResquest.
		setShouldCache(false);
	}

	@Override
	public String getBodyContentType() {
		return entity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// The whole body, files included, is held in memory as one byte array.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// Each file is read from disk here. An IOException is rethrown as AuthFailureError,
			// the only checked exception getBody may throw, so the request fails as a VolleyError.
			entity.writeTo(out);
		} catch (IOException e) {
			throw new AuthFailureError("文件读取失败: " + e.getMessage());
		}
		return out.toByteArray();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return ParamStringResquest.tokenHeader();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		return Response.success(new String(response.data, UTF8), HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
