/*
 * Keeps the rows in a protected list that subclasses read through getItem; each row's ID is simply
 * its position.
 */
package com.selvolio.ifiretreasure.base;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：数据为 list（可以为 null，此时没有行），子类只写 getView。
 */
public abstract class YJBaseAdapter<T> extends BaseAdapter {
	protected List<T> list;

	public YJBaseAdapter(List<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		// Throws for a position outside the list, so callers must keep position below getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
