/*
 * Shows Maintenance_Point entries as item_pointprogress rows with a location, the point name and a
 * state label. getView inflates a row and caches its three TextViews in a tagged HolderView, or
 * reads the holder back from a recycled row. It then sets every field on each call, because a
 * recycled row still carries the text and colour of the item it showed last.
 */
package com.selvolio.ifiretreasure.adapter.myproject;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.maintenance.Maintenance_Point;

import java.util.List;

public class PointWorkProgress_adapter extends YJBaseAdapter<Maintenance_Point> {

	public PointWorkProgress_adapter(List<Maintenance_Point> data) {
		super(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderview = null;
		if (convertView == null) {
			holderview = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_pointprogress, null);
			holderview.bf_name = (TextView) convertView
					.findViewById(R.id.bf_name);
			holderview.point_name = (TextView) convertView
					.findViewById(R.id.point_name);
			holderview.state = (TextView) convertView.findViewById(R.id.state);
			convertView.setTag(holderview);
		} else {
			holderview = (HolderView) convertView.getTag();
		}
		// Building and floor names are joined with no separator, so a building "A" and a floor
		// "3F" give "A3F".
		holderview.bf_name.setText(getItem(position).building_name
				+ getItem(position).floor_name);
		holderview.point_name.setText(getItem(position).name);
		// Only an is_keep of exactly 1 gets 未完成 in item_progress_state_un. Any other value,
		// including 0, gets 已完成 in item_progress_state_on.
		if (getItem(position).is_keep == 1) {
			holderview.state.setText("未完成");
			holderview.state.setTextColor(parent.getResources().getColor(
					R.color.item_progress_state_un));
		} else {
			holderview.state.setText("已完成");
			holderview.state.setTextColor(parent.getResources().getColor(
					R.color.item_progress_state_on));
		}
		return convertView;
	}

	class HolderView {
		public TextView bf_name;
		public TextView point_name;
		public TextView state;
	}

}
