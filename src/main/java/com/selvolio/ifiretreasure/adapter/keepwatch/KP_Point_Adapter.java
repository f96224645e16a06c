package com.selvolio.ifiretreasure.adapter.keepwatch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.keepwatch.KP_Point;

import java.util.List;

/**
 * Lists the patrol points to bind a tag to. The row is checkable, so a single-choice list marks
 * the tapped point.
 */
public class KP_Point_Adapter extends YJBaseAdapter<KP_Point> {

	public KP_Point_Adapter(List<KP_Point> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kp_point, null);
		}
		((CheckedTextView) convertView.findViewById(R.id.point_name)).setText(getItem(position).point_name);
		return convertView;
	}
}
