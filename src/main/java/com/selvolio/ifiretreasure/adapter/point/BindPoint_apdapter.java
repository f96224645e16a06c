/*
 * Shows Point rows with a checkbox, point name, equipment count and a bound or unbound label. It
 * works like the Bind_point adapter but reads point_name, equip_num and nfc_code. Any non-null
 * nfc_code counts as bound.
 */
package com.selvolio.ifiretreasure.adapter.point;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.Point;

import java.util.List;

public class BindPoint_apdapter extends YJBaseAdapter<Point> {

	
	
	public BindPoint_apdapter(List<Point> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderview;
		
		if(convertView==null)
		{
			holderview = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bindpoint, null);
			holderview.checked = (CheckBox) convertView.findViewById(R.id.checked);
			holderview.point_name = (TextView) convertView.findViewById(R.id.point_name);
			holderview.equip_num = (TextView) convertView.findViewById(R.id.equip_num);
			holderview.point_state = (TextView) convertView.findViewById(R.id.point_state);
			convertView.setTag(holderview);
		}
		else
			holderview = (HolderView) convertView.getTag();
		
		
		holderview.checked.setChecked(getItem(position).checked);
		holderview.point_name.setText(getItem(position).point_name);
		// For example, an equip_num of 5 becomes 含5个设备.
		holderview.equip_num.setText("含"+getItem(position).equip_num+"个设备");
		// Colours come from the black and red colour resources through the parent's Resources.
		// Both branches set text and colour so a recycled row shows no stale state.
		if(getItem(position).nfc_code!=null)
		{
			holderview.point_state.setText("已绑定");
			holderview.point_state.setTextColor(parent.getResources().getColor(R.color.black));
		}
		else
		{
			holderview.point_state.setText("未绑定");
			holderview.point_state.setTextColor(parent.getResources().getColor(R.color.red));
		}
		return convertView;
	}
	
	
	
	/**
	 * Per-row view cache kept in the row's tag.
	 */
	class HolderView{
		public CheckBox checked;
		public TextView point_name;
		public TextView equip_num;
		public TextView point_state;
	}
}
