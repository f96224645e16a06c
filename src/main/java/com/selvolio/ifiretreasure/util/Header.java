/*
 * Returns the same token header map that ParamStringResquest builds for API requests.
 */
package com.selvolio.ifiretreasure.util;

import java.util.Map;

/**
 * 网页请求头：与接口请求相同的登录令牌（Authorization: Bearer 令牌）
 */
public class Header {

	public static Map<String, String> getheader() {
		return ParamStringResquest.tokenHeader();
	}
}
