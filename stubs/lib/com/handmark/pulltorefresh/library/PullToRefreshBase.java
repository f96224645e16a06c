// Stand-in for the pull-to-refresh library's base view: a vertical layout holding one refreshable
// view. Pulling it down at its start, or up at its end, calls the refresh listener once until
// onRefreshComplete(); the mode says which pulls are allowed.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final float pullDistance;
	private Mode mode = Mode.BOTH;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private float downY;

	protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		setOrientation(VERTICAL);
		this.refreshableView = refreshableView;
		pullDistance = 60 * getResources().getDisplayMetrics().density;
		addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
		onRefreshStateChanged(refreshing, mode);
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		onRefreshStateChanged(false, mode);
	}

	/** True when the refreshable view shows its first row in full. */
	protected abstract boolean isAtStart();

	/** True when the refreshable view shows its last row in full. */
	protected abstract boolean isAtEnd();

	/** Lets the subclass show the state (refreshing or not, and the mode). */
	protected abstract void onRefreshStateChanged(boolean refreshing, Mode mode);

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Watches every gesture without taking it, so the list still scrolls and clicks.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
				&& mode == Mode.BOTH && listener != null) {
			float dy = ev.getY() - downY;
			if (dy > pullDistance && isAtStart()) {
				startRefresh(true);
			} else if (-dy > pullDistance && isAtEnd()) {
				startRefresh(false);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startRefresh(boolean down) {
		refreshing = true;
		onRefreshStateChanged(true, mode);
		if (down) {
			listener.onPullDownToRefresh(this);
		} else {
			listener.onPullUpToRefresh(this);
		}
	}
}
