/*
 * Binds each Actual to an item_actual row showing its image resource and its name; the item count
 * and getItem come from YJBaseAdapter.
 */
package com.selvolio.ifiretreasure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.Actual;

import java.util.List;

/**
 * 实时监控页：每行一个系统入口（图标 + 名称）
 */
public class ActualAdapter extends YJBaseAdapter<Actual> {

	public ActualAdapter(List<Actual> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// Rows are recycled: a holder is created once per inflated view and kept as its tag, so
		// findViewById runs only on first inflation.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_actual, null);
			holderView.actual_image = (ImageView) convertView.findViewById(R.id.actual_image);
			holderView.actual_name = (TextView) convertView.findViewById(R.id.actual_name);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// Actual_ImageID is passed straight to setImageResource, so it must be a valid drawable
		// resource id.
		holderView.actual_image.setImageResource(getItem(position).Actual_ImageID);
		holderView.actual_name.setText(getItem(position).Actual_name);
		return convertView;
	}

	class HolderView {
		ImageView actual_image;
		TextView actual_name;
	}
}
