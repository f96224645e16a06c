/*
 * Lists Deviceslist entries as numbered rows, so each label reflects only the entry's position in
 * the list.
 */
package com.selvolio.ifiretreasure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.Deviceslist;

import java.util.List;

/**
 * Acutor_Floor_Dialog 的列表。Deviceslist 没有可显示的字段，每行按序号显示。
 */
public class Acutor_FloorAdapter extends YJBaseAdapter<Deviceslist> {

	public Acutor_FloorAdapter(List<Deviceslist> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string, null);
			text = (TextView) convertView.findViewById(R.id.item);
			// The tag holds the TextView itself because each row has only one view to bind.
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		// position is zero-based, so adding 1 makes the first row read "设备1", the second "设备2",
		// and so on.
		text.setText("设备" + (position + 1));
		return convertView;
	}
}
