/*
 * Renders maintenance tasks (Keep items) as rows with the project name, a cycle label, the date
 * range, and completion shown both as a progress bar and as a percentage. For each row it looks up
 * the project by project_id and maps cycle_type to a Chinese label. It derives the ratio from
 * point_overnum() over getAllPointNum(). Recycled rows hold their child views in a HolderView set
 * as the view tag.
 */
package com.selvolio.ifiretreasure.adapter.maintenance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.maintenance.Keep;
import com.selvolio.ifiretreasure.bean.myproject.Myproject;
import com.selvolio.ifiretreasure.util.DateUtil;

import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

public class Maintenance_info_adapter extends YJBaseAdapter<Keep>{

	public Maintenance_info_adapter(List<Keep> list) {
		super(list);
	}

	/**
	 * Percent formatter for the default locale; a fraction such as 0.75 is printed as 75%.
	 */
	NumberFormat nf = NumberFormat.getPercentInstance();
	
	class HolderView{
		public TextView building_name,type,time,maintenance_rate;//建筑名称
		public ProgressBar maintenance_progress;		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if(convertView==null){
			
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maintenaneinfo, null);
			holderView = new HolderView();
			holderView.building_name = (TextView)convertView.findViewById(R.id.building_name);
			holderView.type = (TextView)convertView.findViewById(R.id.type);
			holderView.time = (TextView)convertView.findViewById(R.id.time);
			holderView.maintenance_progress = (ProgressBar)convertView.findViewById(R.id.maintenance_progress);
			holderView.maintenance_rate = (TextView)convertView.findViewById(R.id.maintenance_rate);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		
		// The bar's maximum is the total point count and its progress is the finished count, so 3
		// done out of 4 fills three quarters of the bar.
		holderView.maintenance_progress.setMax(getItem(position).getAllPointNum());
		holderView.maintenance_progress.setProgress(getItem(position).point_overnum());
		Myproject myproject = Myproject.getById(getItem(position).project_id);
		
		// When the lookup finds no project, the row shows "未知项目" (unknown project), so a reused
		// row never keeps the previous name.
		if (myproject!=null) {
			holderView.building_name.setText(myproject.name);
		}else{
			holderView.building_name.setText("未知项目");
		}
		
		String type = "每月一次";
		// Codes 1 to 8 map to daily, weekly, monthly, every two months, every three months,
		// half-yearly, yearly and temporary task; any other code falls back to the monthly label.
		switch (getItem(position).cycle_type) {//保养周期 1-每天一次，2-每周一次，3-每月一次，4-每二月，5-每三月，6-每半年，7-每年，8-临时任务
		case 1:
			type = "每天一次";
			break;
		case 2:
			type = "每周一次";

			break;
		case 3:
			type = "每月一次";

			break;
		case 4:
			type = "每二月一次";

			break;
		case 5:
			type = "每三月一次";

			break;
		case 6:
			type = "每半年一次";

			break;
		case 7:
			type = "每年一次";

			break;
		case 8:
			type = "临时任务";

			break;

		default:
			type = "每月一次";

			break;
		}
		
		holderView.type.setText(type);
		// Both timestamps are seconds, scaled to milliseconds, formatted with DateUtil.sdfday and
		// joined by a hyphen.
		holderView.time.setText(DateUtil.sdfday.format(new Date(getItem(position).started_at*1000L))+"-"+DateUtil.sdfday.format(new Date(getItem(position).end_at*1000L)));
		if (getItem(position).id==280) {
			System.out.println();
		}
		// A zero total is shown as 0% directly, because dividing by it in double arithmetic would
		// give NaN or Infinity; otherwise multiplying by 1.0 forces floating division, e.g. 3 /
		// 4.0 = 0.75, shown as 75%.
		if (getItem(position).getAllPointNum()==0) {
			holderView.maintenance_rate.setText("0%");
		}else{
			holderView.maintenance_rate.setText(nf.format((getItem(position).point_overnum())/(getItem(position).getAllPointNum()*1.0)));
		}
		return convertView;
	}

}
