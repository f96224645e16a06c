/*
 * Binds KP_Way items to list rows that show the route name and how many checkpoints the route
 * holds, reusing recycled rows through a HodleView kept in the row tag.
 */
package com.selvolio.ifiretreasure.adapter.keepwatch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.keepwatch.KP_Way;

import java.util.ArrayList;
import java.util.List;

public class KP_Way_Adapter extends YJBaseAdapter<KP_Way>{

	public KP_Way_Adapter(List<KP_Way> list) {
		super(list);
	}

	class HodleView{
		public TextView tv_wayname,point_num;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodleView hodleView = null;
		if(convertView==null){
			hodleView = new HodleView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kp_way, null);
			hodleView.tv_wayname = (TextView)convertView.findViewById(R.id.way_name);
			hodleView.point_num = (TextView)convertView.findViewById(R.id.point_num);
			convertView.setTag(hodleView);
		}else{
			hodleView = (HodleView) convertView.getTag();
		}

		hodleView.tv_wayname.setText(getItem(position).way_name);
		// A null point_list is replaced in the item itself by an empty list, so the count below
		// reads 0 and later readers of the same item also get a list instead of null.
		if (getItem(position).point_list==null) {
			getItem(position).point_list=new ArrayList<>();
		}
		
		// For example, a route with three points shows "3个巡更点" (3 patrol points).
		hodleView.point_num.setText(getItem(position).point_list.size()+"个巡更点");
		
		return convertView;
	}

}
