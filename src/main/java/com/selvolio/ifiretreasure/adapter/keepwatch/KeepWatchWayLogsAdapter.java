/*
 * Lists patrol route runs from KeepWayLogs items, each row giving the route name, the user name,
 * the start-to-end time range and whether the run was marked as missed. Rows are recycled through
 * a ViewHolder in the view tag, and getItemId exposes each item's own id instead of its position.
 */
package com.selvolio.ifiretreasure.adapter.keepwatch;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.keepwatch.KeepWayLogs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class KeepWatchWayLogsAdapter extends YJBaseAdapter<KeepWayLogs> {
	public KeepWatchWayLogsAdapter(List<KeepWayLogs> list) {
		super(list);
	}

	/**
	 * Two-digit year, so each side of the range reads as yy-MM-dd HH:mm:ss.
	 */
	SimpleDateFormat time = new SimpleDateFormat("yy-MM-dd HH:mm:ss");

	@Override
	public long getItemId(int position) {
		// Returns the item's id field, so the id a ListView passes to item-click callbacks is the
		// record's id rather than its row index.
		return getItem(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_keepwaylogs, null);
			holder = new ViewHolder();
			holder.way_name = (TextView) convertView
					.findViewById(R.id.way_name);
			holder.omit = (TextView) convertView
					.findViewById(R.id.omit);
			holder.username = (TextView) convertView
					.findViewById(R.id.username);
			holder.time = (TextView) convertView
					.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.way_name.setText(getItem(position).way_name);
		holder.username.setText(getItem(position).user_name);
		// start_at and end_at are seconds, multiplied by 1000L into milliseconds before
		// formatting, and joined by a tilde.
		holder.time.setText(time.format(new Date(getItem(position).start_at*1000L))+"~"+time.format(new Date(getItem(position).end_at*1000L)));
		// Only is_omit equal to 1 shows red "遗漏" (missed); any other value shows green "正常"
		// (normal).
		if (getItem(position).is_omit==1) {
			holder.omit.setText("遗漏");
			holder.omit.setTextColor(Color.rgb(255, 0, 0));
		}else{
			holder.omit.setText("正常");
			holder.omit.setTextColor(Color.rgb(0, 255, 0));
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView way_name,omit,username,time;
	}
}
