/*
 * Puts a ViewPager and a bottom row of dot views in one FrameLayout. Nothing shows until
 * setUrlViews stores the views, builds one dot per real page, installs a new adapter, jumps to the
 * start position and restarts autoplay. The adapter and setpoint both reduce a pager position by
 * modulo, one to a view and the other to a dot. The autoplay Runnable reposts itself on the view's
 * Handler; it is removed on detach and posted again on attach.
 */
package com.selvolio.ifiretreasure.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播页：一个 ViewPager 加底部的圆点指示。views 可以是 count 个实际页面重复的几份（ViewPager 同一时刻最多挂三页，
 * 一个 View 只能挂在一处，所以两页的轮播要给四个 View）；有四个及以上 View 时首尾相接循环翻页。
 */
public class ViewShowPager extends FrameLayout {
	private ViewPager viewpager;
	private LinearLayout points;
	private List<View> views = new ArrayList<View>();
	/** 实际页数，也是圆点数 */
	private int count;
	private boolean loop;
	private boolean autoplay;
	private int seconds;
	private Handler handler = new Handler();

	/** 自动翻到下一页，之后再等 seconds 秒 */
	Runnable nextpage = new Runnable() {

		@Override
		public void run() {
			if (viewpager.getAdapter() != null && viewpager.getAdapter().getCount() > 1) {
				int next = viewpager.getCurrentItem() + 1;
				// Past the last position it wraps to 0. A looping adapter has views.size() × 2000
				// positions, so that takes thousands of advances.
				viewpager.setCurrentItem(next < viewpager.getAdapter().getCount() ? next : 0);
			}
			// Reposting inside run keeps the cycle alive even when there is nothing to flip.
			handler.postDelayed(this, seconds * 1000L);
		}
	};

	ViewPager.OnPageChangeListener pagechange = new ViewPager.SimpleOnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			setpoint(position);
		}
	};

	public ViewShowPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewpager = new ViewPager(context);
		addView(viewpager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		points = new LinearLayout(context);
		points.setGravity(Gravity.CENTER);
		addView(points, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		viewpager.setOnPageChangeListener(pagechange);
	}

	/**
	 * @param count     实际页数（圆点数），views 的个数是它的整数倍
	 * @param views     各页
	 * @param pointsize 圆点指示条的高度（像素），圆点直径为其一半
	 * @param autoplay  是否自动翻页
	 * @param seconds   自动翻页的间隔（秒）
	 * @param unused    两处调用都传 false，看不出含义，不用
	 */
	public void setUrlViews(Context context, int count, List<View> views, int pointsize, boolean autoplay,
			int seconds, boolean unused) {
		this.views = views == null ? new ArrayList<View>() : views;
		this.count = count > 0 ? count : this.views.size();
		this.loop = this.views.size() >= 4;
		this.autoplay = autoplay;
		// An interval of zero or less becomes one second, so the timer never reposts with no
		// delay.
		this.seconds = seconds > 0 ? seconds : 1;

		points.removeAllViews();
		points.setMinimumHeight(pointsize);
		// Example: pointsize 20 gives 10-pixel dots with 5 pixels of margin on each side;
		// pointsize 1 still gives 1-pixel dots.
		int size = Math.max(pointsize / 2, 1);
		for (int i = 0; i < this.count; i++) {
			View point = new View(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = params.rightMargin = size / 2;
			points.addView(point, params);
		}

		viewpager.setAdapter(new ShowAdapter());
		// 循环时从中间开始，向左向右都能翻；起点是 views 个数的整数倍，所以停在第一页
		int start = loop ? this.views.size() * 1000 : 0;
		viewpager.setCurrentItem(start, false);
		setpoint(start);

		// Removing the pending callback first keeps repeated setUrlViews calls from stacking
		// timers.
		handler.removeCallbacks(nextpage);
		if (autoplay)
			handler.postDelayed(nextpage, this.seconds * 1000L);
	}

	/** 当前页的圆点为白色，其余为半透明白色 */
	private void setpoint(int position) {
		if (count == 0)
			return;
		// Copies of page p sit at positions whose remainder by count is p, because views.size() is
		// a multiple of count.
		int current = position % count;
		for (int i = 0; i < points.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
			points.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Clearing first avoids a second pending timer if the view is attached again while one is
		// still waiting.
		handler.removeCallbacks(nextpage);
		if (autoplay)
			handler.postDelayed(nextpage, seconds * 1000L);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(nextpage);
		super.onDetachedFromWindow();
	}

	class ShowAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			if (loop)
				return views.size() * 2000;
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A View can have only one parent, so it is taken out of any container still holding
			// it before it is added.
			View view = views.get(position % views.size());
			if (view.getParent() != null)
				((ViewGroup) view.getParent()).removeView(view);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the View itself, since instantiateItem returned it and
			// isViewFromObject compares by identity.
			container.removeView((View) object);
		}
	}
}
