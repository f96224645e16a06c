/*
 * Performs blocking GET and POST requests through Apache HttpClient, sending every URL through
 * ServerUrl.rewrite first, and returns the response body as text. Failures are printed and turned
 * into an empty string instead of being thrown, so callers must treat "" as an error.
 */
package com.selvolio.ifiretreasure.util;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * http访问工具类，可进行get，post方式访问网络资源
 */
public class MyHttpClient {
	public static String get(String url) {
		HttpClient mHttpClient = new DefaultHttpClient();
		HttpGet mHttpGet = new HttpGet(ServerUrl.rewrite(url));
		String result = "";
		try {
			HttpResponse mHttpResponse = mHttpClient.execute(mHttpGet);
			int statusCode = mHttpResponse.getStatusLine().getStatusCode();
			// Any status other than 200 leaves result as "", the same as a network failure.
			if (statusCode == 200) {
				result = EntityUtils.toString(mHttpResponse.getEntity(), "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A new client is built on every call, so its connections are shut down here whether
			// or not the request succeeded.
			mHttpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	public static String post(String url, List<NameValuePair> params) {
		HttpClient mHttpClient = new DefaultHttpClient();
		HttpPost mHttpPost = new HttpPost(ServerUrl.rewrite(url));
		HttpEntity mHttpEntity = null;
		try {
			// Form parameters are URL-encoded as UTF-8; an encoding failure returns "" without
			// sending anything.
			mHttpEntity = new UrlEncodedFormEntity(params, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		mHttpPost.setEntity(mHttpEntity);
		HttpResponse mHttpResponse = null;
		try {
			mHttpResponse = mHttpClient.execute(mHttpPost);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		int statusCode = mHttpResponse.getStatusLine().getStatusCode();
		if (statusCode == 200) {
			try {
				// No charset is given here, so the body is decoded with the entity's declared
				// charset or the library default, unlike the fixed utf-8 in get.
				String result = EntityUtils.toString(mHttpResponse.getEntity());
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}
}
