/*
 * Copies each cookie held in IFireApplication.cookieStore into the WebView CookieManager and then
 * persists them, so pages load with the same session as the API requests.
 */
package com.selvolio.ifiretreasure.module.webview;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.selvolio.ifiretreasure.IFireApplication;

import org.apache.http.cookie.Cookie;

/**
 * 把接口请求的Cookie（IFireApplication.cookieStore）同步给WebView，网页与接口保持同一登录状态
 */
public class WebCookie {

	@SuppressWarnings("deprecation")
	public static void synCookies(Context context) {
		if (IFireApplication.cookieStore == null) {
			return;
		}
		// Before API 21, CookieSyncManager must exist before CookieManager is used and before
		// sync() is called at the end.
		if (Build.VERSION.SDK_INT < 21) {
			CookieSyncManager.createInstance(context);
		}
		CookieManager manager = CookieManager.getInstance();
		manager.setAcceptCookie(true);
		for (Cookie cookie : IFireApplication.cookieStore.getCookies()) {
			if (cookie.getDomain() == null) {
				continue;
			}
			// The URL needs a bare host, so a leading dot is dropped there. The domain attribute
			// keeps the original value, so the cookie still covers subdomains.
			String domain = cookie.getDomain().startsWith(".") ? cookie.getDomain().substring(1) : cookie.getDomain();
			String url = (cookie.isSecure() ? "https://" : "http://") + domain;
			StringBuilder value = new StringBuilder(cookie.getName()).append('=').append(cookie.getValue())
					.append("; domain=").append(cookie.getDomain())
					.append("; path=").append(cookie.getPath() == null ? "/" : cookie.getPath());
			manager.setCookie(url, value.toString());
		}
		if (Build.VERSION.SDK_INT >= 21) {
			manager.flush();
		} else {
			CookieSyncManager.getInstance().sync();
		}
	}
}
