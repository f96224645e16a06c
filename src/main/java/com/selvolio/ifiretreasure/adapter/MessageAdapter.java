/*
 * Renders messages with their title, their send time and a read or unread label.
 */
package com.selvolio.ifiretreasure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.Auto_Bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息列表：标题、发送时间（秒）和已读状态（status 2 已读）。持有调用方的列表。
 */
public class MessageAdapter extends YJBaseAdapter<Auto_Bean> {

	/**
	 * SimpleDateFormat is not thread-safe; each adapter has its own instance, used only from
	 * getView on the UI thread.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	public MessageAdapter(List<Auto_Bean> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, null);
			holderView.message_title = (TextView) convertView.findViewById(R.id.message_title);
			holderView.message_time = (TextView) convertView.findViewById(R.id.message_time);
			holderView.message_status = (TextView) convertView.findViewById(R.id.message_status);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		Auto_Bean message = getItem(position);
		holderView.message_title.setText(message.title);
		// send_time is in seconds, converted to milliseconds as a long, and shown to the minute.
		holderView.message_time.setText(sdf.format(new Date(message.send_time * 1000L)));
		// Any status other than 2, including 0 or 1, shows "未读" in red.
		if (message.status == 2) {
			holderView.message_status.setText("已读");
			holderView.message_status.setTextColor(0xFF999999);
		} else {
			holderView.message_status.setText("未读");
			holderView.message_status.setTextColor(0xFFFF0000);
		}
		return convertView;
	}

	class HolderView {
		TextView message_title, message_time, message_status;
	}
}
