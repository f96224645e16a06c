/*
 * Draws a timeline of maintenance sign-in history from Maintenance_history items, each row showing
 * the sign time, project name and remark beside a status icon with dashed connectors. Rows are
 * recycled through a HolderView tag. Connector colors are set only when a row is first inflated,
 * while the icon and line visibility depend on the row's position and are rebound on every call.
 * Only the last row gets the blue icon; all others are gray.
 */
package com.selvolio.ifiretreasure.adapter.maintenance;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.aintenancesign.Maintenance_history;
import com.selvolio.ifiretreasure.view.DashedLine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Suppresses the lint warning about creating a SimpleDateFormat without an explicit Locale.
 */
@SuppressLint("SimpleDateFormat")
public class Sign_histroy_Adapter extends YJBaseAdapter<Maintenance_history>{

	public Sign_histroy_Adapter(List<Maintenance_history> list) {
		super(list);
	}

	class HolderView{
		public ImageView state_image;
		public TextView time_building,remark;//建筑物名称和备注
		public DashedLine timeaxis_up,timeaxis_down;
		
	}
	
	/**
	 * Hours and minutes only, so entries from different days are not told apart by the time text.
	 */
	private SimpleDateFormat sdfdate = new SimpleDateFormat("HH:mm");
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if(convertView==null){
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_histroy, null);
			holderView.timeaxis_up = (DashedLine)convertView.findViewById(R.id.timeaxis_up);
			holderView.state_image = (ImageView)convertView.findViewById(R.id.state_image);
			holderView.timeaxis_down = (DashedLine)convertView.findViewById(R.id.timeaxis_down);
			holderView.time_building = (TextView)convertView.findViewById(R.id.time_building);
			holderView.remark = (TextView)convertView.findViewById(R.id.remark);
			// Both lines get the same color resource for every row, so setting it once at
			// inflation is enough; reused rows keep it.
			holderView.timeaxis_up.setcolorid(R.color.sign_histroy_timeaxi);
			holderView.timeaxis_down.setcolorid(R.color.sign_histroy_timeaxi);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		
		// The first row hides its upper connector and the last hides its lower one; in a one-item
		// list position 0 matches first, so that row gets the gray icon and a visible lower line.
		if (position==0) {
			holderView.timeaxis_up.setVisibility(View.INVISIBLE);
			holderView.timeaxis_down.setVisibility(View.VISIBLE);
			
			holderView.state_image.setImageResource(R.drawable.gray_ture_info);
		
		}else if(position==getCount()-1){
			holderView.state_image.setImageResource(R.drawable.blue_ture_info);
			holderView.timeaxis_up.setVisibility(View.VISIBLE);
			holderView.timeaxis_down.setVisibility(View.INVISIBLE);
			
		}else{
			holderView.state_image.setImageResource(R.drawable.gray_ture_info);
			holderView.timeaxis_up.setVisibility(View.VISIBLE);
			holderView.timeaxis_down.setVisibility(View.VISIBLE);
		}
		
		// created_at in seconds is scaled by 1000L to milliseconds, formatted as HH:mm, and
		// followed by two spaces and the project name.
		holderView.time_building.setText(sdfdate.format(new Date(getItem(position).created_at*1000L))+"  "+getItem(position).project_name);
		holderView.remark.setText(getItem(position).remark);
		
		return convertView;
	}

}
