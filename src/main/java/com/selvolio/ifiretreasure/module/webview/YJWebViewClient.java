/*
 * WebView client that keeps every link inside the same WebView and, when fastjs is on, serves four
 * known script files from the app's assets instead of the network.
 */
package com.selvolio.ifiretreasure.module.webview;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class YJWebViewClient extends WebViewClient {

	/**
	 * Keyed by the last path segment with its leading slash; a value is only checked for null and
	 * printed.
	 */
	private Map<String, String> jsmap = new HashMap<String, String>();
	private boolean fastjs=false;
	public YJWebViewClient() {

		jsmap.put("/bootstrap.min.js", "file:///android_asset/www/js/bootstrap.min.js");
		jsmap.put("/echarts.min.js", "file:///android_asset/www/js/echarts.min.js");
		jsmap.put("/jquery.cookie.js","file:///android_asset/www/js/jquery.cookie.js" );
		jsmap.put("/jquery-2.2.3.min.js", "file:///android_asset/www/js/jquery-2.2.3.min.js");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Loading the URL here and returning true keeps navigation in this WebView.
		view.loadUrl(url);
		return true;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

		// serve known js libraries from the bundled assets instead of the network
		if (fastjs) {
			try {
				String endfile = url.substring(url.lastIndexOf("/"), url.length());
				System.out.println("endfile:" + endfile);
				String jsvalue = jsmap.get(endfile);
				if (jsvalue != null) {
					System.out.println("jsvalue:" + jsvalue);
					url = jsvalue;
					return new WebResourceResponse("application/x-javascript", "utf-8", view.getContext().getAssets().open("www/js" + endfile));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}

		return super.shouldInterceptRequest(view, url);
	}
	
	public void setFastjs(boolean fastjs){
		this.fastjs=fastjs;
	}
	
}
