/*
 * Shows the position string of each Devicelist in a single-text row; Acutor_BuildingAdapter reuses
 * this row binding.
 */
package com.selvolio.ifiretreasure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.Devicelist;

import java.util.List;

/**
 * 报警主机选择列表：每行显示主机的安装位置，行号即列表下标
 */
public class Alrm_Main_Adapter extends YJBaseAdapter<Devicelist> {

	public Alrm_Main_Adapter(List<Devicelist> list) {
		super(list);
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
		// position here is the Devicelist field, not the row index; TextView shows a null value as
		// empty text.
		text.setText(getItem(position).position);
		return convertView;
	}
}
