/*
 * A ViewPager that refuses all touch input, so pages change only through setCurrentItem calls.
 */
package com.selvolio.ifiretreasure.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不响应滑动的 ViewPager：只能由代码 setCurrentItem 翻页（主页的底部标签）。
 */
public class NoScrollViewPager extends ViewPager {

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 不拦截，触摸交给页面里的控件
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false here as well leaves any touch that reaches the pager unconsumed, so it
		// goes back up to the parent.
		return false;
	}
}
