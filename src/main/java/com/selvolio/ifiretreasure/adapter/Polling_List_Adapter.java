/*
 * Shows the table_name of each Maintain_Type under one inspection type in a single-text row.
 */
package com.selvolio.ifiretreasure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.Polling_List_bean;

import java.util.List;

/**
 * 某个巡检类型下的巡检表，每行一个表名；null 列表即空列表
 */
public class Polling_List_Adapter extends YJBaseAdapter<Polling_List_bean.Maintain_Type> {

	public Polling_List_Adapter(List<Polling_List_bean.Maintain_Type> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_polling_list, null);
			text = (TextView) convertView.findViewById(R.id.tv_polling);
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		// TextView shows a null table_name as an empty row.
		text.setText(getItem(position).table_name);
		return convertView;
	}
}
