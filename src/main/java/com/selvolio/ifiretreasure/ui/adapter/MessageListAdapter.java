/*
 * Binds message notifications to list rows that show a title, a formatted time and a read marker.
 * getView inflates a row only when none is recycled, caches its three TextViews in a ViewHolder
 * stored as the row's tag, and then rebinds the row from the list entry at that position. The list
 * is held by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.selvolio.ifiretreasure.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.MessageNotification;
import com.selvolio.ifiretreasure.util.AppUtil;

import java.util.ArrayList;

/**
 * 消息中心的消息列表：标题、时间、已读/未读
 */
public class MessageListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<MessageNotification> messageList;

	public MessageListAdapter(Activity activity, ArrayList<MessageNotification> messageList) {
		this.activity = activity;
		this.messageList = messageList;
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.listview_messagelist_layout, parent, false);
			holder = new ViewHolder();
			holder.msgtitle_tv = (TextView) convertView.findViewById(R.id.msgtitle_tv);
			holder.msgtime_tv = (TextView) convertView.findViewById(R.id.msgtime_tv);
			holder.msgread_tv = (TextView) convertView.findViewById(R.id.msgread_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageNotification mn = messageList.get(position);
		holder.msgtitle_tv.setText(mn.getTitle());
		// The message time is in unix seconds; AppUtil multiplies it by 1000 before formatting it
		// with the device's timezone.
		holder.msgtime_tv.setText(AppUtil.getTimeToString(mn.getTime(), "yyyy-MM-dd HH:mm"));
		// Only 0 counts as unread, and any other value shows the grey read label. Both branches
		// set the text and the colour because a recycled row may still carry the other state.
		if (mn.getIs_read() == 0) {
			holder.msgread_tv.setText("未读");
			holder.msgread_tv.setTextColor(Color.parseColor("#E53935"));
		} else {
			holder.msgread_tv.setText("已读");
			holder.msgread_tv.setTextColor(Color.parseColor("#999999"));
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView msgtitle_tv;
		TextView msgtime_tv;
		TextView msgread_tv;
	}
}
