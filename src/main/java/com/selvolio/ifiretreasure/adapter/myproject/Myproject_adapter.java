/*
 * Shows each Myproject in the list as an item_project row that displays only its name. getView
 * inflates a row only when none is offered for reuse. It keeps the row's TextView in a HolderView
 * stored as the view's tag, and a recycled row gets its holder back from that tag instead of
 * searching the layout again.
 */
package com.selvolio.ifiretreasure.adapter.myproject;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.myproject.Myproject;

import java.util.List;

public class Myproject_adapter extends YJBaseAdapter<Myproject>{

	public Myproject_adapter(List<Myproject> data) {
		super(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderview = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_project, null);
			holderview = new HolderView();
			holderview.project_name = (TextView) convertView
					.findViewById(R.id.project_name);
			convertView.setTag(holderview);
		} else {
			holderview = (HolderView) convertView.getTag();
		}
		holderview.project_name.setText(getItem(position).name);
		return convertView;
	}

	/**
	 * The holder is created once per inflated row and lives in that row's tag for as long as the
	 * row is recycled.
	 */
	class HolderView {
		public TextView project_name;
	}

}
