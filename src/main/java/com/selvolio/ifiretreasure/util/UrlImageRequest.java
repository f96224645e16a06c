/*
 * Puts a Volley ImageRequest on the application's shared queue rq, which decodes the image as
 * RGB_565 within maxWidth by maxHeight. The result comes back through UrlBitmapListenner along
 * with the target given at construction, so one listener can serve many views. Each start() call
 * enqueues a new request.
 */
package com.selvolio.ifiretreasure.util;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.selvolio.ifiretreasure.IFireApplication;

/**
 * 按最大宽高缩放加载一张网络图片，在主线程把图片连同构造时给的 target 交给监听器。
 */
public class UrlImageRequest<T> {

	public interface UrlBitmapListenner<T> {
		void Onsuccess(T target, Bitmap bitmap);

		void OnError(T target);
	}

	private final UrlBitmapListenner<T> listenner;
	private final int maxWidth;
	private final int maxHeight;
	private final String url;
	private final T target;

	public UrlImageRequest(UrlBitmapListenner<T> listenner, int maxWidth, int maxHeight, String url, T target) {
		this.listenner = listenner;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.url = url;
		this.target = target;
	}

	public void start() {
		// A null url fails at once: OnError runs synchronously on the caller's thread.
		if (url == null) {
			listenner.OnError(target);
			return;
		}
		IFireApplication.rq.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				listenner.Onsuccess(target, bitmap);
			}
		}, maxWidth, maxHeight, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listenner.OnError(target);
			}
		}));
	}
}
