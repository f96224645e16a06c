/*
 * Shows Bind_point rows with a checkbox, the point name, a count of its equipment and whether the
 * point is bound. The bound state comes only from nfc_id: null means unbound, and any other value
 * means bound.
 */
package com.selvolio.ifiretreasure.adapter.point;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.point.Bind_point;

import java.util.List;

public class BindPointV3_Adapter extends YJBaseAdapter<Bind_point> {

	
	
	public BindPointV3_Adapter(List<Bind_point> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderview;
		
		if(convertView==null)
		{
			holderview = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bindpoint_v3, null);
			holderview.checked = (CheckBox) convertView.findViewById(R.id.checked);
			holderview.point_name = (TextView) convertView.findViewById(R.id.point_name);
			holderview.equip_num = (TextView) convertView.findViewById(R.id.equip_num);
			holderview.point_state = (TextView) convertView.findViewById(R.id.point_state);
			convertView.setTag(holderview);
		}
		else
			holderview = (HolderView) convertView.getTag();
		
		
		holderview.checked.setChecked(getItem(position).checked);
		holderview.point_name.setText(getItem(position).name);
		// The count is placed inside a fixed template, so a total_equip of 3 renders as 含3个设备.
		holderview.equip_num.setText("含"+getItem(position).total_equip+"个设备");
		// Text and colour are both set in each branch so a recycled row never keeps the other
		// state's colour. The two literals are opaque ARGB colours for the unbound and bound
		// labels.
		if(getItem(position).nfc_id==null)
		{
			holderview.point_state.setText("未绑定");
			holderview.point_state.setTextColor(0xffe14040);
		}
		else
		{
			holderview.point_state.setText("已绑定");
			holderview.point_state.setTextColor(0xff363636);
		}
		return convertView;
	}
	
	
	
	/**
	 * Cached views of one row, stored in its tag when it is inflated.
	 */
	class HolderView{
		public CheckBox checked;
		public TextView point_name;
		public TextView equip_num;
		public TextView point_state;
	}
}
