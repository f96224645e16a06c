/*
 * Only onMeasure is overridden. Width handling and row recycling stay as ListView does them.
 */
package com.selvolio.ifiretreasure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 量出全部行高度的 ListView，放在 ScrollView 里时显示所有行而不是只显示一行。
 */
public class AllListView extends ListView {

	public AllListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度给一个足够大的 AT_MOST，ListView 就按全部行的总高度量自己
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
