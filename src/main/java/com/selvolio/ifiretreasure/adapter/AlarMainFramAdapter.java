/*
 * Renders alarm records. Each row shows a colored alarm type, a handled or unhandled status, the
 * location text, and a line with the device type and the alarm source.
 */
package com.selvolio.ifiretreasure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.Record_List_Bean;

import java.util.List;

/**
 * 报警主机某天的报警记录。持有调用方的列表，调用方清空/追加后 notifyDataSetChanged。
 */
public class AlarMainFramAdapter extends YJBaseAdapter<Record_List_Bean> {

	public AlarMainFramAdapter(List<Record_List_Bean> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_record, null);
			holderView.alarm_type = (TextView) convertView.findViewById(R.id.alarm_type);
			holderView.feedback = (TextView) convertView.findViewById(R.id.feedback);
			holderView.alarm_where = (TextView) convertView.findViewById(R.id.alarm_where);
			holderView.alarm_source = (TextView) convertView.findViewById(R.id.alarm_source);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		Record_List_Bean record = getItem(position);
		// 1 火警 2 故障，其他类型只显示“其他”
		switch (record.alarm_type) {
		case 1:
			holderView.alarm_type.setText("火警");
			holderView.alarm_type.setTextColor(0xFFFF0000);
			break;
		case 2:
			holderView.alarm_type.setText("故障");
			holderView.alarm_type.setTextColor(0xFFFF8800);
			break;
		default:
			holderView.alarm_type.setText("其他");
			holderView.alarm_type.setTextColor(0xFF666666);
			break;
		}
		// Only is_feedback == 1 counts as handled; 0 or any other value shows "未处理" in red.
		if (record.is_feedback == 1) {
			holderView.feedback.setText("已处理");
			holderView.feedback.setTextColor(0xFF009900);
		} else {
			holderView.feedback.setText("未处理");
			holderView.feedback.setTextColor(0xFFFF0000);
		}
		holderView.alarm_where.setText(record.alarm_where_desc);
		// The two parts are joined with two spaces; Java string concatenation turns a null field
		// into the text "null".
		holderView.alarm_source.setText(record.device_type_name + "  " + record.alarm_source_desc);
		return convertView;
	}

	class HolderView {
		TextView alarm_type, feedback, alarm_where, alarm_source;
	}
}
