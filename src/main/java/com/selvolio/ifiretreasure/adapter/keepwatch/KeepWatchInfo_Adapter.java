/*
 * Draws the same timeline row layout as the patrol log list, but for KeepWatchPointTime items,
 * showing each point's name and the time stored in keep_at. Recycled rows carry their child views
 * in a HolderView tag. Every call rebinds the icon, texts and connector lines, so a reused row
 * shows only the current item. Unlike the log list, the icon here is always the blue one, whatever
 * the time value.
 */
package com.selvolio.ifiretreasure.adapter.keepwatch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.keepwatch.KeepWatchPointTime;
import com.selvolio.ifiretreasure.view.DashedLine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class KeepWatchInfo_Adapter extends YJBaseAdapter<KeepWatchPointTime>{

	public KeepWatchInfo_Adapter(List<KeepWatchPointTime> list) {
		super(list);
	}

	class HolderView{
		public DashedLine timeaxis_up,timeaxis_down;
		public ImageView state_image;
		public TextView name,time;
	}
	
	/**
	 * Year-month-day followed by hour:minute:second on a 24-hour clock.
	 */
	private SimpleDateFormat sdftime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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
		
			holderView.state_image.setImageResource(R.drawable.blue_ture_info);
																			
		holderView.name.setText(getItem(position).point_name);
		// keep_at is in seconds; 0 means no time and is shown as empty text rather than the start
		// of the epoch, and otherwise the value times 1000L gives the Date its milliseconds.
		if(getItem(position).keep_at!=0){
		date = new Date(getItem(position).keep_at*1000L);//在计算所有时间对象时，注意单位
		holderView.time.setText(sdftime.format(date));//格式化取得时间
		}else{
			holderView.time.setText("");
		}	
		// Position 0 hides the upper connector and the last position hides the lower one, so the
		// line runs only between icons; a one-item list takes the first branch.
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
