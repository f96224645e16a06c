/*
 * Backs a flat list of DrivePoint entries, each row showing the point's category name and intro in
 * two labels. Rows are recycled through a tagged ViewHolder. The adapter keeps the caller's list
 * by reference and reads it on every getView.
 */
package com.selvolio.ifiretreasure.ui.adapter.fcm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.DrivePoint;

import java.util.ArrayList;

public class FaultDrivePointAdapter extends BaseAdapter {

	private ArrayList<DrivePoint> faultDPList;
	private LayoutInflater inflater;
	
	public FaultDrivePointAdapter(Context context, ArrayList<DrivePoint> faultDPList) {
		this.inflater = LayoutInflater.from(context);
		this.faultDPList = faultDPList;
	}
	
	@Override
	public int getCount() {
		return faultDPList.size();
	}

	@Override
	public Object getItem(int position) {
		return faultDPList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The two labels are found once per inflated row and both are rewritten on every bind, so
		// a recycled row never shows the previous point's text.
		if(null == convertView) {
			convertView = inflater.inflate(R.layout.fcm_listview_faultdrivepoint_layout, null);
			holder = new ViewHolder();
			holder.drivename_tv = (TextView) convertView.findViewById(R.id.drivename_tv);
			holder.drivepoint_tv = (TextView) convertView.findViewById(R.id.drivepoint_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.drivename_tv.setText(faultDPList.get(position).getCat_name());
		holder.drivepoint_tv.setText(faultDPList.get(position).getIntro());
		return convertView;
	}
	
	private class ViewHolder {
		public TextView drivename_tv;
		public TextView drivepoint_tv;
	}

}
