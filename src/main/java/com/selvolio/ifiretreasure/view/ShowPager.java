/*
 * Makes one ImageView per FileCache entry, which the shared ImageLoader fills asynchronously with
 * the application's display options. It then passes these views to ViewShowPager together with the
 * real page count, which sets the number of dots.
 */
package com.selvolio.ifiretreasure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.bean.FileCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：每个 FileCache.NetUrl（http 地址或 "drawable://id"）一页，由 ImageLoader 加载。
 */
public class ShowPager extends ViewShowPager {

	public ShowPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param pointsize 圆点指示条的高度（像素）
	 * @param autoplay  是否自动翻页
	 * @param seconds   自动翻页的间隔（秒）
	 * @param unused    调用处传 false，看不出含义，不用
	 */
	public void setUrlViews(Context context, List<FileCache> urls, int pointsize, boolean autoplay, int seconds,
			boolean unused) {
		List<View> views = new ArrayList<View>();
		int count = urls == null ? 0 : urls.size();
		// 多于一张时至少给四个 View 才能循环，图少就多建几份
		int copies = count > 1 ? (4 + count - 1) / count : 1;
		for (int i = 0; i < copies; i++) {
			for (FileCache file : urls == null ? new ArrayList<FileCache>() : urls) {
				// Each copy gets its own ImageView, because a View can sit in only one parent.
				ImageView image = new ImageView(context);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(file.NetUrl, image, IFireApplication.options);
				views.add(image);
			}
		}
		setUrlViews(context, count, views, pointsize, autoplay, seconds, unused);
	}
}
