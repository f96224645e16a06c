/*
 * Backs a list of DrivePoint entries, showing each entry's cat_name, intro and check flag, and
 * recycles rows through a ViewHolder kept in the view tag. It only reads isCheck and attaches no
 * listener, so the checkbox shows the model's state but never writes to it.
 */
package com.selvolio.ifiretreasure.ui.adapter.fcm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.DrivePoint;

import java.util.List;

public class SelectDriveAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DrivePoint> dpList;
	public SelectDriveAdapter(Context context,List<DrivePoint> dpList){
		inflater=LayoutInflater.from(context);
		this.dpList=dpList;
	}
	@Override
	public int getCount() {
		return dpList.size();
	}

	@Override
	public Object getItem(int position) {
		return dpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A row is inflated and its widgets looked up only when no recycled view is supplied;
		// otherwise the holder saved by setTag is reused.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.fcm_listview_selectdrive_layout,null);
			holder=new ViewHolder();
			holder.drivename_tv=(TextView)convertView.findViewById(R.id.drivename_tv);
			holder.driveaddress_tv=(TextView)convertView.findViewById(R.id.driveaddress_tv);
			holder.select_cb=(CheckBox)convertView.findViewById(R.id.select_cb);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// All three widgets are set on every call, because a recycled row still shows the previous
		// item's values.
		holder.drivename_tv.setText(dpList.get(position).getCat_name());
		holder.driveaddress_tv.setText(dpList.get(position).getIntro());
		holder.select_cb.setChecked(dpList.get(position).isCheck());
		return convertView;
	}
	private class ViewHolder{
		public TextView drivename_tv;
		public TextView driveaddress_tv;
		public CheckBox select_cb;
	}
}
