/*
 * Shows maintenance tasks (Keep items) as compact work rows: the cycle label, a month-day date
 * range and the percentage of points done. It repeats the info list's cycle_type mapping and
 * percentage rule, but formats dates with its own month and day pattern. Recycled rows keep their
 * TextViews in a HolderView tag, and all three fields are rewritten on every call.
 */
package com.selvolio.ifiretreasure.adapter.maintenance;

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

public class Maintenance_worklist_adapter extends YJBaseAdapter<Keep>{

	public Maintenance_worklist_adapter(List<Keep> list) {
		super(list);
	}

	NumberFormat nf = NumberFormat.getPercentInstance();

	class HolderView {
		public TextView work_type, wotk_time, work_rate;
	}
	
	/**
	 * Month and day with Chinese unit characters and no year, so a task that spans a year end
	 * shows only month and day on both sides.
	 */
	public SimpleDateFormat sdfday = new SimpleDateFormat("MM月dd日");

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maintenance_work, null);
			holderView.work_type = (TextView) convertView.findViewById(R.id.work_type);
			holderView.wotk_time = (TextView) convertView.findViewById(R.id.wotk_time);
			holderView.work_rate = (TextView) convertView.findViewById(R.id.work_rate);
		
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		String work_type = "每月一次";
		// Same mapping as the maintenance info list: codes 1 to 8 give daily through temporary
		// task, and any other code shows the monthly label.
		switch (getItem(position).cycle_type) {// 保养周期 1-每天一次，2-每周一次，3-每月一次，4-每二月，5-每三月，6-每半年，7-每年，8-临时任务
		case 1:
			work_type = "每天一次";
			break;
		case 2:
			work_type = "每周一次";

			break;
		case 3:
			work_type = "每月一次";

			break;
		case 4:
			work_type = "每二月一次";

			break;
		case 5:
			work_type = "每三月一次";

			break;
		case 6:
			work_type = "每半年一次";

			break;
		case 7:
			work_type = "每年一次";

			break;
		case 8:
			work_type = "临时任务";

			break;

		default:
			work_type = "每月一次";

			break;
		}

		holderView.work_type.setText(work_type);
		// Seconds times 1000L become milliseconds; the start and end dates are joined with a
		// hyphen.
		holderView.wotk_time.setText(sdfday.format(new Date(getItem(position).started_at*1000L))
				+"-"+sdfday.format(new Date(getItem(position).end_at*1000L)));
		
		String work_rate = "0%";
		// Zero points reads 0% instead of dividing by zero; otherwise the done count is divided by
		// the total as a double, e.g. 1 of 3 gives 0.333…, which the percent format rounds to 33%.
		if(getItem(position).getAllPointNum()==0){
			work_rate = "0%";
		}else{
			work_rate = nf.format((getItem(position).point_overnum())/(getItem(position).getAllPointNum()*1.0));
		}
		holderView.work_rate.setText(work_rate);
		
		return convertView;
	}

}
