/*
 * Fills a list of Equip rows, each with a checkbox bound to the item's check flag, its name and
 * its position text. Rows are inflated once and then recycled, and the HolderView kept in the
 * row's tag saves repeated findViewById lookups.
 */
package com.selvolio.ifiretreasure.adapter.point;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.Equip;

import java.util.List;

public class BindPointEquiplist_Adapter extends YJBaseAdapter<Equip> {

	public BindPointEquiplist_Adapter(List<Equip> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HolderView holderview;
		
		if(convertView==null)
		{
			holderview = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bindequip_v3, null);
			holderview.checked = (CheckBox) convertView.findViewById(R.id.checked);
			holderview.equip_name = (TextView) convertView.findViewById(R.id.equip_name);
			holderview.equip_position = (TextView) convertView.findViewById(R.id.equip_position);
			convertView.setTag(holderview);
		}
		else
			holderview = (HolderView) convertView.getTag();
		
		// Every field is set on each call, including the checked state, because a recycled row
		// still shows the values of the item it last displayed.
		holderview.checked.setChecked(getItem(position).check);
		holderview.equip_name.setText(getItem(position).name);
		holderview.equip_position.setText(getItem(position).position);
		
		return convertView;
	}
	
	class HolderView{
		public CheckBox checked;
		public TextView equip_name;
		public TextView equip_position;
	}

}
