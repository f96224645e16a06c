/*
 * Binds a list of string-keyed maps to rows that each show a name, a drive point and a check box,
 * reusing recycled rows through a holder kept in the view's tag. Each map is read by key every
 * time a row is bound. Changing a map's "isSelect" value and then notifying the adapter is
 * therefore what updates its check box.
 */
package com.selvolio.ifiretreasure.ui.adapter.lookkeep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;

import java.util.List;
import java.util.Map;

public class DriveRepairAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, so adding or removing entries must be followed by
	 * notifyDataSetChanged for getCount to match.
	 */
	private List<Map<String, Object>> checkRepairDriveList;
	private LayoutInflater inflater;

	public DriveRepairAdapter(Context context,
			List<Map<String, Object>> checkRepairDriveList) {
		this.checkRepairDriveList = checkRepairDriveList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return checkRepairDriveList.size();
	}

	@Override
	public Object getItem(int position) {
		return checkRepairDriveList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.lookkeep_listview_driverepair_layout, null);
			vHolder=new ViewHolder();
			vHolder.drivename_tv=(TextView) convertView.findViewById(R.id.drivename_tv);
			vHolder.drivepoint_tv=(TextView) convertView.findViewById(R.id.drivepoint_tv);
			vHolder.check_ctv=(CheckBox) convertView.findViewById(R.id.check_ctv);		
			convertView.setTag(vHolder);
		}else{
			vHolder=(ViewHolder) convertView.getTag();
		}
		
		// Values are cast directly, so each map needs a String under "name" and "drivePoint" and a
		// Boolean under "isSelect"; a missing "isSelect" would fail when unboxing null.
		vHolder.drivename_tv.setText((String)checkRepairDriveList.get(position).get("name"));
		vHolder.drivepoint_tv.setText((String)checkRepairDriveList.get(position).get("drivePoint"));
		//判断是否选中 
		vHolder.check_ctv.setChecked((Boolean)checkRepairDriveList.get(position).get("isSelect"));
		
		return convertView;
	}
	
	
	
	/**
	 * Caches the three views looked up once per inflated row, so rebinding a recycled row skips
	 * findViewById.
	 */
	private final class ViewHolder{
		private TextView drivename_tv;
		private TextView drivepoint_tv;
		private CheckBox check_ctv;
	}

}
