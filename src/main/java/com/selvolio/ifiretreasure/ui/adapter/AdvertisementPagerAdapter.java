/*
 * Shows a fixed list of ImageViews in a ViewPager, one image per page. instantiateItem attaches
 * the list's own view to the container and destroyItem detaches it. Each page object is therefore
 * the view itself, which isViewFromObject compares by identity.
 */
package com.selvolio.ifiretreasure.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 首页广告栏的适配器，每页一张图片
 */
public class AdvertisementPagerAdapter extends PagerAdapter {

	private List<ImageView> imageViews;

	public AdvertisementPagerAdapter(List<ImageView> imageViews) {
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = imageViews.get(position);
		// 界面重建时图片可能还在旧的ViewPager里
		if (iv.getParent() != null) {
			((ViewGroup) iv.getParent()).removeView(iv);
		}
		// addView throws if the view still has a parent, which is why any earlier parent was
		// detached just above.
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
