/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry in list order.
 */
package com.selvolio.ifiretreasure.adapter.maintenance;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * viewpager管理fragment适配器
 */
public class YJFragmentPagerAdapter extends FragmentPagerAdapter{
	private List<Fragment> entrys;
	public YJFragmentPagerAdapter(FragmentManager fm,List<Fragment> entrys) {
		super(fm);
		this.entrys=entrys;
	}

	 @Override   
     public int getCount() {
		 // A null list yields zero pages.
		 return entrys==null?0:entrys.size();
	 }  

     @Override   
    public Fragment getItem(int position) {    
    	 // The stored fragment instance itself is returned for the page at that position.
    	 return entrys.get(position);
     
     }
}
