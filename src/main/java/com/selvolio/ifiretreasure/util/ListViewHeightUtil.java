/*
 * Sets a ListView's height to the sum of all its rows' measured heights plus the dividers between
 * them, so every row shows without the list scrolling itself.
 */
package com.selvolio.ifiretreasure.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌套在其他列表或ScrollView里的ListView按全部子项的高度显示
 */
public class ListViewHeightUtil {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Every row is built fresh from the adapter and measured with an UNSPECIFIED width, so
			// a row is not measured against the list's actual width.
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		// Dividers fall only between rows. For example, three 50-pixel rows with 2-pixel dividers
		// give 154, and an empty adapter gives 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}
}
