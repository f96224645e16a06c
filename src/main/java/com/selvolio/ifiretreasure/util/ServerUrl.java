/*
 * Replaces the scheme, host and port of each URL with the ifire.server property and keeps the path
 * and query. stack() puts this into a Volley HurlStack rewriter.
 */
package com.selvolio.ifiretreasure.util;

import com.android.volley.toolbox.HurlStack;

/**
 * 服务器设置：系统属性 ifire.server（如 http://127.0.0.1:8093）不为空时，
 * 每个请求都发往该地址，路径和参数保持不变；为空时地址不变。
 */
public class ServerUrl {

	public static String rewrite(String url) {
		String server = System.getProperty("ifire.server");
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int scheme = url.indexOf("://");
		if (scheme < 0) {
			return url;
		}
		int path = url.indexOf('/', scheme + 3);
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return path < 0 ? server : server + url.substring(path);
	}

	/** 带地址改写的 Volley 网络栈 **/
	public static HurlStack stack() {
		return new HurlStack(new HurlStack.UrlRewriter() {
			@Override
			public String rewriteUrl(String originalUrl) {
				return rewrite(originalUrl);
			}
		});
	}
}
