/*
 * Builds a LayoutAnimationController from an animation resource and installs it on a ViewGroup, so
 * its children animate in one after another.
 */
package com.selvolio.ifiretreasure.util;

import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

/**
 * 给列表（任意 ViewGroup）设置子项依次出现的布局动画，调用者再调用 startLayoutAnimation()
 */
public class ListViewAnimUtil {

	public static void listview_addAnimation(ViewGroup view, int animRes) {
		// The default delay is half the animation's duration; with a 400 ms animation, each child
		// starts 200 ms after the one before it.
		listview_addAnimation(view, animRes, 0.5f);
	}

	/**
	 * @param delay 相邻子项动画的间隔，为动画时长的倍数
	 */
	public static void listview_addAnimation(ViewGroup view, int animRes, float delay) {
		LayoutAnimationController controller = new LayoutAnimationController(
				AnimationUtils.loadAnimation(view.getContext(), animRes), delay);
		// ORDER_NORMAL starts with the first child.
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		view.setLayoutAnimation(controller);
	}
}
