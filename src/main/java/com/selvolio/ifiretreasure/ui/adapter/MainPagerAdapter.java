/*
 * Gives a ViewPager a caller-supplied list of fragments in list order. The page count and each
 * page's content both come straight from that list, so each position is simply a list index.
 */
package com.selvolio.ifiretreasure.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 按顺序显示一组Fragment的ViewPager适配器
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public MainPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
