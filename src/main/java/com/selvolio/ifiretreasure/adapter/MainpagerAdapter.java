/*
 * Supplies the main screen's fragments from a list owned by the caller; a null list yields zero
 * pages.
 */
package com.selvolio.ifiretreasure.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selvolio.ifiretreasure.base.Base_Fragment;

import java.util.List;

/**
 * 主界面四个页签的 fragment 适配器，页序即列表顺序
 */
public class MainpagerAdapter extends FragmentPagerAdapter {
	private List<Base_Fragment> fragments;

	public MainpagerAdapter(FragmentManager fm, List<Base_Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when a page's fragment is not already attached,
		// and this returns the same instance from the list each time.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
