// Stand-in for the pull-to-refresh library's list: a real ListView with one header row (so the
// callers' item positions are one past the data index) that tells the refresh state.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private final TextView header;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs, new ListView(context));
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextSize(12);
		int pad = (int) (6 * getResources().getDisplayMetrics().density);
		header.setPadding(0, pad, 0, pad);
		// Unlike the library, whose loading header stays hidden until a pull, this fixed-text row
		// always shows at the top of the list.
		getRefreshableView().addHeaderView(header, null, false);
		onRefreshStateChanged(false, Mode.BOTH);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isAtStart() {
		ListView list = getRefreshableView();
		return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	@Override
	protected boolean isAtEnd() {
		ListView list = getRefreshableView();
		int n = list.getChildCount();
		return n == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(n - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
	}

	@Override
	protected void onRefreshStateChanged(boolean refreshing, Mode mode) {
		header.setText(refreshing ? "正在刷新…" : mode == Mode.DISABLED ? "" : "下拉刷新，上拉加载更多");
	}
}
