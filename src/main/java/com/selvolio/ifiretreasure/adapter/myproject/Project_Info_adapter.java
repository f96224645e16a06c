/*
 * Shows each Keep as an item_project_info row with a cycle label, a date range and the share of
 * finished points. getView reuses rows through a tagged HolderView and maps cycle_type to a fixed
 * label. It formats started_at and end_at as month-day strings and turns point_overnum over
 * getAllPointNum into a percentage. The two formatters are adapter fields, and every row uses the
 * same instances.
 */
package com.selvolio.ifiretreasure.adapter.myproject;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.maintenance.Keep;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Project_Info_adapter extends YJBaseAdapter<Keep> {

	/**
	 * The pattern has only month and day, so a range that crosses a year end shows no year.
	 */
	private SimpleDateFormat dateformat = new SimpleDateFormat("MM月dd日");

	public Project_Info_adapter(List<Keep> data) {
		super(data);
	}

	/**
	 * The percent formatter multiplies by 100, so a ratio of 0.25 prints as 25%.
	 */
	NumberFormat nf = NumberFormat.getPercentInstance();
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderview = null;
		if (convertView == null) {
			holderview = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_project_info, null);
			holderview.project_type = (TextView) convertView
					.findViewById(R.id.project_type);
			holderview.project_time = (TextView) convertView
					.findViewById(R.id.project_time);
			holderview.project_percentage = (TextView) convertView
					.findViewById(R.id.project_percentage);
			convertView.setTag(holderview);
		} else {
			holderview = (HolderView) convertView.getTag();
		}
		// Codes 1 to 8 each have their own label. Any other code falls back to the label used for
		// 3.
		switch (getItem(position).cycle_type) {
		case 1:
			holderview.project_type.setText("每天一次");
			break;
		case 2:
			holderview.project_type.setText("每周一次");
			break;
		case 3:
			holderview.project_type.setText("每月一次");
			break;
		case 4:
			holderview.project_type.setText("每二月一次");
			break;
		case 5:
			holderview.project_type.setText("每三月一次");
			break;
		case 6:
			holderview.project_type.setText("每半年一次");
			break;
		case 7:
			holderview.project_type.setText("每年一次");
			break;
		case 8:
			holderview.project_type.setText("临时任务");
			break;
		default:
			holderview.project_type.setText("每月一次");
			break;
		}
		// Both timestamps are treated as seconds and multiplied by 1000 as a long, because Date
		// takes milliseconds.
		holderview.project_time.setText(dateformat.format(new Date(
				getItem(position).started_at * 1000l))
				+ "-"
				+ dateformat.format(new Date(getItem(position).end_at * 1000l)));
		
		// With zero points the double division would give NaN or Infinity, so 0% is written
		// directly.
		if(getItem(position).getAllPointNum()==0){
			holderview.project_percentage.setText("0%");
		}else{
			// Multiplying by 1.0 forces floating-point division. For example, 3 finished out of 4
			// gives 0.75, which shows as 75%.
			double d=getItem(position).point_overnum()/(getItem(position).getAllPointNum()*1.0);
			holderview.project_percentage.setText(nf.format(d));
		}
		
		return convertView;
	}

	class HolderView {
		public TextView project_type;
		public TextView project_time;
		public TextView project_percentage;
	}

}
