/*
 * Entry screen holding three pages in a ViewPager: proprietor at 0, the guide at 1 and maintenance
 * at 2, starting on the guide. Selecting a side page starts that fragment's animation. The
 * isLocked flag, set through canSlideViewPager and cannotSlideViewPager, can freeze swiping. An
 * intent whose action is exitsystem closes the task's activities through finishAffinity, whether
 * it starts this screen or reaches it through onNewIntent.
 */
package com.selvolio.ifiretreasure.ui.activity;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.ui.adapter.MainPagerAdapter;
import com.selvolio.ifiretreasure.ui.fragment.AppGuidanceFragment;
import com.selvolio.ifiretreasure.ui.fragment.MaintenanceFragment;
import com.selvolio.ifiretreasure.ui.fragment.ProprietorFragment;

import java.util.ArrayList;

/**
 * 信息系统的启动界面：中间是引导页，左滑到维保页，右滑到业主页；
 * 进入角色页播放动画后判断权限（没有登录就去登录）
 */
public class AppGuidanceActivity extends BaseActivity {

	/** 退出系统 **/
	private static final String EXIT_SYSTEM = "exitsystem";

	private ViewPager guidanceViewPager;
	private ProprietorFragment proprietorFragment;
	private MaintenanceFragment maintenanceFragment;
	/** 为true时禁止滑动 **/
	private boolean isLocked = false;

	@Override
	public int setMyContentView() {
		// Hiding works this early because BaseActivity builds the title bar before it calls
		// setMyContentView.
		heidActionBar();
		return R.layout.activity_appguidance_layout;
	}

	@Override
	public void initView() {
		if (EXIT_SYSTEM.equals(getIntent().getAction())) {
			ActivityCompat.finishAffinity(this);
		}
		proprietorFragment = new ProprietorFragment();
		maintenanceFragment = new MaintenanceFragment();
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(proprietorFragment); // 0 业主（右滑）
		fragments.add(new AppGuidanceFragment()); // 1 引导
		fragments.add(maintenanceFragment); // 2 维保（左滑）

		guidanceViewPager = (ViewPager) findViewById(R.id.guidanceViewPager);
		guidanceViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
		// From the middle page, a limit of 2 keeps both side pages loaded, so none of the three is
		// torn down while swiping.
		guidanceViewPager.setOffscreenPageLimit(2);
		guidanceViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes each touch, so the pager never sees a swipe while
				// isLocked is set.
				return isLocked;
			}
		});
		guidanceViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					proprietorFragment.startAnimation();
				} else if (position == 2) {
					maintenanceFragment.startAnimation();
				}
			}
		});
	}

	@Override
	public void logic() {
		// false jumps to the guide page without a scroll animation.
		guidanceViewPager.setCurrentItem(1, false);
	}

	/** 允许滑动 **/
	public void canSlideViewPager() {
		isLocked = false;
	}

	/** 禁止滑动 **/
	public void cannotSlideViewPager() {
		isLocked = true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (EXIT_SYSTEM.equals(intent.getAction())) {
			ActivityCompat.finishAffinity(this);
		}
	}
}
