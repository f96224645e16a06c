/*
 * Main screen of the maintenance edition: four fragments in a ViewPager, kept in step with a
 * bottom RadioGroup in both directions. Checking a button moves the pager, and swiping a page
 * checks the matching button, so page index and button must map one to one. judgeUserAuthority
 * gates navigation. Without a logged-in user it sends the request on to LoginActivity, and with
 * one it either refuses, opens the target screen or confirms the login. setNewMessageIconVisible
 * lets callers show or hide the new-message badge.
 */
package com.selvolio.ifiretreasure.ui.activity.maintenance;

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
import com.selvolio.ifiretreasure.ui.fragment.maintenance.CurrentTimeFragment;
import com.selvolio.ifiretreasure.ui.fragment.maintenance.FunctionFragment;
import com.selvolio.ifiretreasure.ui.fragment.maintenance.HomePageFragment;
import com.selvolio.ifiretreasure.ui.fragment.maintenance.UserFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class MainActivity extends BaseActivity {

	private RadioGroup toolbar_rg; // 底部工具栏
	private FragmentManager fm; // Fragment管理器
	/**
	 * The insertion order in initView fixes the page indices 0 to 3 that both listeners hard-code.
	 */
	private ArrayList<Fragment> fragments; // Fragment集合

	private ViewPager mainViewPager; // viewpager实例
	private RadioButton homepage_rb; // 首页RB
	private RadioButton currenttime_rb; // 实时RB
	private RadioButton function_rb; // 功能RB
	private RadioButton user_rb; // 我RB

	private ImageView newmessage_iv; // 新消息图标

	@Override
	public int setMyContentView() {
		setTitleMsgToTranslocation("消防宝-维保版");
		return R.layout.maintenance_activity_main;
	}

	@Override
	public void initView() {
		fm = getSupportFragmentManager();
		fragments = new ArrayList<Fragment>();
		fragments.add(new HomePageFragment()); // 首页fragment
		fragments.add(new CurrentTimeFragment()); // 实时fragment
		fragments.add(new FunctionFragment()); // 功能fragment
		fragments.add(new UserFragment()); // 我fragment

		mainViewPager = (ViewPager) findViewById(R.id.mainViewPager);
		mainViewPager.setAdapter(new MainPagerAdapter(fm, fragments));
		mainViewPager.setOnPageChangeListener(new MainViewPagerOnPageChangeListener());
		// With 4 pages, a limit of 3 puts every other page within reach from any page, so all four
		// fragments stay alive while swiping.
		mainViewPager.setOffscreenPageLimit(3); // 缓存3个页面

		toolbar_rg = (RadioGroup) findViewById(R.id.toolbar_rg);
		// The two listeners call each other, and the exchange ends because setChecked(true) on a
		// button that is already checked raises no further change event.
		toolbar_rg.setOnCheckedChangeListener(new ToolBarCheckedChanged());

		homepage_rb = (RadioButton) findViewById(R.id.homepage_rb);
		currenttime_rb = (RadioButton) findViewById(R.id.currenttime_rb);
		function_rb = (RadioButton) findViewById(R.id.function_rb);
		user_rb = (RadioButton) findViewById(R.id.user_rb);

		newmessage_iv = (ImageView) findViewById(R.id.newmessage_iv);
	}

	@Override
	public void logic() {

	}

	public void maintenance_return_iv(View view) {
		// Closes this screen through BaseActivity's fade transition.
		fadeFinish();
	}

	/**
	 * 用于Activity通过本方法设置是否显示新消息图标
	 */
	public void setNewMessageIconVisible(int visible) {
		// Expects a View visibility constant such as View.VISIBLE or View.GONE.
		newmessage_iv.setVisibility(visible);
	}

	/**
	 * An authority of -1 skips the permission check. For example, authority 5 for a user lacking
	 * it shows a refusal, while -1 always passes to the target step.
	 */
	@Override
	public void judgeUserAuthority(int maintenanceOrProprietor, int authority, Class<?> targetActivityClass,
			Serializable args) {
		// 如果没有登陆，就进行登录提示
		if (((IFireTreasureApplication) getApplication()).getUser_2() == null) {
			// 跳转登陆页面，登陆成功之后，判断其权限是否符合
			Intent intent = new Intent(this, LoginActivity.class);
			// All four values go to the login screen so it can repeat this check after a
			// successful login.
			intent.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);
			intent.putExtra("authority", authority);
			intent.putExtra("targetActivityClass", targetActivityClass);
			intent.putExtra("args", args);
			fadeStartActivity(intent);
		} else {
			// 否则判断用户权限
			if (!((IFireTreasureApplication) getApplication()).getUser_2().isHaveAuthority(authority)
					&& authority != -1) {
				toastLong("抱歉！您无操作权限");
			} else {
				// A null target means the caller only wanted the login state confirmed.
				if (targetActivityClass != null) {
					// 如果有权限登
					Intent intent = new Intent(this, targetActivityClass);
					intent.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);
					// The target screen receives the mode and args but not the authority value.
					intent.putExtra("args", args);
					fadeStartActivity(intent);
				} else {
					// 如果没有指定目标activity，直接根据登陆进行判断，供刚登陆成功直接调用方法进行判断使用
					toastLong("您已经登录，可直接使用该功能！");
				}
			}
		}
	}

	private final class ToolBarCheckedChanged implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each button id maps to the page index of its fragment in the fragments list.
			switch (checkedId) {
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

	private final class MainViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// This is the reverse of the button-to-page mapping, so both switches must change
			// together.
			switch (position) {
			case 0: {
				homepage_rb.setChecked(true);
			}
				break;
			case 1: {
				currenttime_rb.setChecked(true);
			}
				break;
			case 2: {
				function_rb.setChecked(true);
			}
				break;
			case 3: {
				user_rb.setChecked(true);
			}
				break;
			default:
				break;
			}
		}

	}

}
