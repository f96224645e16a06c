/*
 * Hosts the owner's four main screens as fragments in a ViewPager that is kept in step with a
 * bottom RadioGroup. Swiping to a page checks the matching button, and checking a button moves the
 * pager, so the indices 0–3 must agree across the fragment list, onPageSelected and
 * onCheckedChanged. judgeUserAuthority gates navigation: it sends a user who is not logged in to
 * LoginActivity with the request forwarded, refuses when the user lacks the authority, and
 * otherwise opens the target. setNewMessageIconVisible lets other code toggle the new-message
 * badge.
 */
package com.selvolio.ifiretreasure.ui.activity.proprietor;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.activity.LoginActivity;
import com.selvolio.ifiretreasure.ui.adapter.MainPagerAdapter;
import com.selvolio.ifiretreasure.ui.fragment.proprietor.CurrentTimeFragment;
import com.selvolio.ifiretreasure.ui.fragment.proprietor.FunctionFragment;
import com.selvolio.ifiretreasure.ui.fragment.proprietor.HomePageFragment;
import com.selvolio.ifiretreasure.ui.fragment.proprietor.UserFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class MainActivity extends BaseActivity
{
	private ViewPager mainViewPager;
	private RadioGroup toolbar_rg;
	private FragmentManager fm;
	private ArrayList<Fragment> fragments;
	private RadioButton homepage_rb;
	private RadioButton currenttime_rb;
	private RadioButton function_rb;
	private RadioButton user_rb;
	private ImageView newmessage_iv;

	@Override
	public int setMyContentView()
	{
		// The title is set before the layout id is returned.
		setTitleMsgToStyle("消防宝-业主版");
		return R.layout.proprietor_activity_main;
	}

	@Override
	public void initView()
	{
		fm = getSupportFragmentManager();
		fragments = new ArrayList<Fragment>();
		// Insertion order fixes page indices: home 0, current time 1, function 2, user 3.
		fragments.add(new HomePageFragment());
		fragments.add(new CurrentTimeFragment());
		fragments.add(new FunctionFragment());
		fragments.add(new UserFragment());
		mainViewPager = (ViewPager) findViewById(R.id.mainViewPager);
		mainViewPager.setAdapter(new MainPagerAdapter(fm, fragments));
		mainViewPager.setOnPageChangeListener(new MainViewPagerOnPageChangeListener());
		// With four pages a limit of 3 keeps every other page within range of the current one
		// (from page 0, pages 1–3 are all within 3), so no fragment is torn down when switching
		// tabs.
		mainViewPager.setOffscreenPageLimit(3);

		toolbar_rg = (RadioGroup) findViewById(R.id.toolbar_rg);
		toolbar_rg.setOnCheckedChangeListener(new ToolBarCheckedChanged());
		homepage_rb = (RadioButton) findViewById(R.id.homepage_rb);
		currenttime_rb = (RadioButton) findViewById(R.id.currenttime_rb);
		function_rb = (RadioButton) findViewById(R.id.function_rb);
		user_rb = (RadioButton) findViewById(R.id.user_rb);

		newmessage_iv = (ImageView) findViewById(R.id.newmessage_iv);// 初始化消息新消息标记
	}

	@Override
	public void logic()
	{

	}

	/**
	 * ViewPager的监听事件
	 * 
	 */
	private final class MainViewPagerOnPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

		// 当前position对应的fragment滑动时的回调方法（position表示fragment的位置对应从0开始，0就是第一个fragment,positionOffset代表偏移量，为0-1，positionOffsetPixels代表像素的偏移量）
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		// 可见的fragment（ViewPager默认会预加载相邻的两个fragment）的回调方法（position表示fragment的位置）
		@Override
		public void onPageSelected(int position)
		{
			// Checking the button fires ToolBarCheckedChanged, which requests the page that is
			// already showing.
			switch (position)
			{
			case 0:
				homepage_rb.setChecked(true);
				break;
			case 1:
				currenttime_rb.setChecked(true);
				break;
			case 2:
				function_rb.setChecked(true);
				break;
			case 3:
				user_rb.setChecked(true);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 工具条被点击时的事件
	 *
	 */
	private final class ToolBarCheckedChanged implements RadioGroup.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			// Button ids map to the same indices as the fragment list; unknown ids are ignored.
			switch (checkedId)
			{
			case R.id.homepage_rb:
				mainViewPager.setCurrentItem(0);
				break;
			case R.id.currenttime_rb:
				mainViewPager.setCurrentItem(1);
				break;
			case R.id.function_rb:
				mainViewPager.setCurrentItem(2);
				break;
			case R.id.user_rb:
				mainViewPager.setCurrentItem(3);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Takes a View so it matches the click-handler signature; it only closes the activity with the
	 * fade transition.
	 */
	public void maintenance_return_iv(View view)
	{
		fadeFinish();
	}

	/**
	 * 判断用户权限的方法
	 */
	@Override
	public void judgeUserAuthority(int maintenanceOrProprietor, int authority, Class<?> targetActivityClass, Serializable args)
	{
		// With no logged-in user, every request parameter is forwarded to LoginActivity so the
		// original request can be repeated after login.
		if (((IFireTreasureApplication) getApplication()).getUser_2() == null)
		{
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);
			loginIntent.putExtra("authority", authority);
			loginIntent.putExtra("targetActivityClass", targetActivityClass);
			loginIntent.putExtra("args", args);
			fadeStartActivity(loginIntent);
		}
		else
		{
			// An authority of -1 bypasses the check; for example, authority 5 without permission
			// gives the toast, while -1 always proceeds. isHaveAuthority is still called first
			// either way.
			if (!((IFireTreasureApplication) getApplication()).getUser_2().isHaveAuthority(authority) && authority != -1)
			{
				toastLong("抱歉！您无操作权限");
			}
			else
			{
				// A null target means the caller only wanted the login check, so an already
				// logged-in user just sees a notice.
				if (targetActivityClass != null)
				{
					Intent targetIntent = new Intent(this, targetActivityClass);
					targetIntent.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);
					targetIntent.putExtra("args", args);
					fadeStartActivity(targetIntent);
				}
				else
				{
					toastLong("您已经登录，可直接使用该功能！");
				}

			}
		}
	}

	/**
	 * Expects a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setNewMessageIconVisible(int visibility)
	{
		newmessage_iv.setVisibility(visibility);	
	}
}
