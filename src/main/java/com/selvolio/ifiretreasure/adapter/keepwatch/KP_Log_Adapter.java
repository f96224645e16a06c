/*
 * Builds each row of a vertical timeline of patrol checkpoints from KP_Log items: a status icon,
 * the point name, the scan time, and dashed connector lines above and below it. getView reuses a
 * recycled row when one is passed in, keeping its child views in a HolderView stored as the row's
 * tag. It then rebinds every field, so no value from a previous row survives. A scan_time of 0
 * marks an unscanned point, which gets the gray icon and an empty time text.
 */
package com.selvolio.ifiretreasure.adapter.keepwatch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.keepwatch.KP_Log;
import com.selvolio.ifiretreasure.view.DashedLine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class KP_Log_Adapter extends YJBaseAdapter<KP_Log>{

	public KP_Log_Adapter(List<KP_Log> list) {
		super(list);
	}

	class HolderView{
		public DashedLine timeaxis_up,timeaxis_down;
		public ImageView state_image;
		public TextView name,time;
	}
	
	/**
	 * Year, month, day, hour, minute and second, each followed by its Chinese unit character; one
	 * instance serves every row.
	 */
	private SimpleDateFormat sdftime = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
	private Date date;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		
		if(convertView==null){
			holderView = new HolderView();
			
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keepwatch_work, null);
			holderView.timeaxis_up = (DashedLine)convertView.findViewById(R.id.timeaxis_up);
			holderView.state_image = (ImageView)convertView.findViewById(R.id.state_image);
			holderView.timeaxis_down = (DashedLine)convertView.findViewById(R.id.timeaxis_down);
			holderView.name = (TextView)convertView.findViewById(R.id.name);
			holderView.time = (TextView)convertView.findViewById(R.id.time);
			
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView)convertView.getTag();
		}
	
		//图片
		if (getItem(position).scan_time==0) {
			holderView.state_image.setImageResource(R.drawable.gray_ture_info);
		}else{
			holderView.state_image.setImageResource(R.drawable.blue_ture_info);	
		}														
		holderView.name.setText(getItem(position).point_name);
		if(getItem(position).scan_time!=0){
		// scan_time is in seconds, so it is multiplied by 1000L to get the milliseconds Date
		// expects; the long literal keeps the product in long arithmetic, e.g. 1500000000 seconds
		// becomes 1500000000000 ms.
		date = new Date(getItem(position).scan_time*1000L);//在计算所有时间对象时，注意单位
		holderView.time.setText(sdftime.format(date));//格式化取得时间
		}else{
			holderView.time.setText("");
		}	
		// The first row hides the line above its icon and the last row hides the line below, so
		// the timeline starts and ends at an icon; with a single item, position 0 matches first
		// and its lower line stays visible.
		if (position==0) {
			holderView.timeaxis_up.setVisibility(View.INVISIBLE);
			holderView.timeaxis_down.setVisibility(View.VISIBLE);
		}else if(position==getCount()-1){
			holderView.timeaxis_up.setVisibility(View.VISIBLE);
			holderView.timeaxis_down.setVisibility(View.INVISIBLE);
		}else{
			holderView.timeaxis_up.setVisibility(View.VISIBLE);
			holderView.timeaxis_down.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

}
