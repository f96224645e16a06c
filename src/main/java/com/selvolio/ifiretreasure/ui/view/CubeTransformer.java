/*
 * Turns ViewPager pages about their vertical axis as they scroll, up to 90 degrees at one page
 * away, for a cube look. Pages further away are reset flat.
 */
package com.selvolio.ifiretreasure.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager切换时的立方体翻转效果：页面绕靠近相邻页的一边旋转
 */
public class CubeTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View page, float position) {
		if (position < -1 || position > 1) {
			page.setRotationY(0);
			return;
		}
		page.setPivotX(position < 0 ? page.getWidth() : 0);
		page.setPivotY(page.getHeight() * 0.5f);
		// For example, a page at position -0.5 pivots on its right edge and turns -45 degrees.
		page.setRotationY(90f * position);
	}
}
