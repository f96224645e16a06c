/*
 * Backs a flat list of DrivePoint entries, each row showing the point's intro and, from
 * isFinish(), either a finished icon or an unfinished text. The adapter holds the caller's list by
 * reference and reads it on every getView.
 */
package com.selvolio.ifiretreasure.ui.adapter.fcm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.DrivePoint;

import java.util.ArrayList;

public class DrivePointListAdapter extends BaseAdapter {

	private ArrayList<DrivePoint> dpList;
	private LayoutInflater inflater;
	
	public DrivePointListAdapter(Context context, ArrayList<DrivePoint> dpList) {
		this.inflater = LayoutInflater.from(context);
		this.dpList = dpList;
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
		ViewHolder holder;
		// Views are looked up once per inflated row and cached in the tag; recycled rows reuse
		// them.
		if(null == convertView) {
			convertView = inflater.inflate(R.layout.fcm_listview_drivepointlist_adapter, null);
			holder = new ViewHolder();
			holder.isfinish_img = (ImageView) convertView.findViewById(R.id.isfinish_img);
			holder.drivepointname_tv = (TextView) convertView.findViewById(R.id.drivepointname_tv);
			holder.isfinish_tv = (TextView) convertView.findViewById(R.id.isfinish_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.drivepointname_tv.setText(dpList.get(position).getIntro());
		// Exactly one of the icon and the text is visible. Both are set every time because a
		// recycled row may come from a point in the other state, and INVISIBLE keeps their space
		// reserved.
		if(dpList.get(position).isFinish()) {
			holder.isfinish_img.setVisibility(View.VISIBLE);
			holder.isfinish_tv.setVisibility(View.INVISIBLE);
		} else {
			holder.isfinish_img.setVisibility(View.INVISIBLE);
			holder.isfinish_tv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	private class ViewHolder{
		public ImageView isfinish_img;
		public TextView drivepointname_tv;
		public TextView isfinish_tv;
	}

}
