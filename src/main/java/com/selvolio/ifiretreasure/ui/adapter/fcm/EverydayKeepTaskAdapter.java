/*
 * Backs a flat list with one row per CountDrivePoint, naming the row from the category name of
 * getDp() and summarising the points in getDpList(). It counts the finished points and from that
 * count picks the row background, the status colour and one of three fixed status labels.
 */
package com.selvolio.ifiretreasure.ui.adapter.fcm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.CountDrivePoint;
import com.selvolio.ifiretreasure.bean.fcm.DrivePoint;

import java.util.List;

public class EverydayKeepTaskAdapter extends BaseAdapter {

	private List<CountDrivePoint> countDPList;
	private LayoutInflater inflater;
	private Context context;
	
	public EverydayKeepTaskAdapter(Context context, List<CountDrivePoint> countDPList) {
		this.inflater = LayoutInflater.from(context);
		this.countDPList = countDPList;
		this.context = context;
		
	}
	
	@Override
	public int getCount() {
		return countDPList.size();
	}

	@Override
	public Object getItem(int position) {
		return countDPList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(null == convertView) {
			convertView = inflater.inflate(R.layout.fcm_listview_everydaykeeptask_layout, null);
			holder = new ViewHolder();
			holder.drivename_tv = (TextView) convertView.findViewById(R.id.drivename_tv);
			holder.isfinish_tv = (TextView) convertView.findViewById(R.id.isfinish_tv);
			holder.bg_rl = (RelativeLayout) convertView.findViewById(R.id.bg_rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.drivename_tv.setText(countDPList.get(position).getDp().getCat_name());
		// Example: 2 of 5 finished shows the red partial label on the reseda background, 0 of 5
		// the red not-filled label, and 5 of 5 the green complete label on white.
		int countFinish = 0;
		for(DrivePoint dp : countDPList.get(position).getDpList()) {
			if(dp.isFinish()) {
				++countFinish;
			}
		}
		// An empty point list gives 0 == 0, so such a row shows as complete; this test runs before
		// the zero case, so an empty list never reaches the not-filled label.
		if(countFinish == countDPList.get(position).getDpList().size()) {
			holder.bg_rl.setBackgroundResource(R.drawable.fcm_listviewitem_everydaykeeptask_white_selector);
			holder.isfinish_tv.setTextColor(context.getResources().getColor(R.color.green));
			holder.isfinish_tv.setText("完成");
		} else {
			holder.bg_rl.setBackgroundResource(R.drawable.fcm_listviewitem_everydaykeeptask_reseda_selector);
			holder.isfinish_tv.setTextColor(context.getResources().getColor(R.color.red));
			if(countFinish == 0) {
				holder.isfinish_tv.setText("未填写");
			} else {
				holder.isfinish_tv.setText("未完成");
			}
		}
		return convertView;
	}
	
	private class ViewHolder {
		public TextView drivename_tv;
		public TextView isfinish_tv;
		public RelativeLayout bg_rl;
	}

}
