/*
 * Lists area names. setRegionlist swaps the backing list, so one adapter instance can step down
 * through region levels.
 */
package com.selvolio.ifiretreasure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.Area;

import java.util.List;

/**
 * 区域选择列表：每行一个区域名
 */
public class AreaListAdapter extends YJBaseAdapter<Area> {

	public AreaListAdapter(List<Area> list) {
		super(list);
	}

	/**
	 * 换成下一级区域并刷新
	 */
	public void setRegionlist(List<Area> regionlist) {
		// Replaces the inherited list reference. notifyDataSetChanged then makes the view reread
		// the count and rebind every visible row from the new list.
		list = regionlist;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string, null);
			text = (TextView) convertView.findViewById(R.id.item);
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		text.setText(getItem(position).area_name);
		return convertView;
	}
}
