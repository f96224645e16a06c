/*
 * Renders RepairTask records as rows with equipment name, position, the time the fault was found
 * and the repair reason. Rows are recycled through a ViewHolder stored as the view tag, and every
 * time is formatted with one SimpleDateFormat shared by the adapter.
 */
package com.selvolio.ifiretreasure.ui.adapter.fcm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.RepairTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RepairDriveAdapter extends BaseAdapter {
	private List<RepairTask> rtList;
	private LayoutInflater inflater;
	private SimpleDateFormat sdf;

	public RepairDriveAdapter(Context context, List<RepairTask> rtList) {
		this.rtList = rtList;
		inflater = LayoutInflater.from(context);
		// The pattern is applied in the default time zone; getView reads repair_time as seconds
		// and multiplies it by 1000L before formatting, so 90 becomes 90000 ms. Because of the
		// long literal, the product is computed in long arithmetic rather than int.
		sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
	}

	@Override
	public int getCount() {
		return rtList.size();
	}

	@Override
	public Object getItem(int position) {
		return rtList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fcm_listview_repairdrive_layout,null);
			holder = new ViewHolder();
			holder.drivename_tv = (TextView) convertView.findViewById(R.id.drivename_tv);
			holder.drivepoint_tv = (TextView) convertView.findViewById(R.id.drivepoint_tv);
			holder.drivetime_tv = (TextView) convertView.findViewById(R.id.drivetime_tv);
			holder.repair_reason_tv = (TextView) convertView.findViewById(R.id.repair_reason_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.drivename_tv.setText("设  备  名   称："+rtList.get(position).getEquipment_name());
		holder.drivepoint_tv.setText("位               置："+rtList.get(position).getEquipment_position());
		//时间毫秒数转换
		holder.drivetime_tv.setText("故障发现时间："+sdf.format(new Date(rtList.get(position).getRepair_time()*1000L)));
		// Concatenating an empty string turns the reason into text whatever its type, and a null
		// reason shows as the word null.
		holder.repair_reason_tv.setText(rtList.get(position).getRepair_reason()+"");
		
		return convertView;
	}

	private final class ViewHolder {
		private TextView drivename_tv, drivepoint_tv, drivetime_tv, repair_reason_tv;
	}
}
