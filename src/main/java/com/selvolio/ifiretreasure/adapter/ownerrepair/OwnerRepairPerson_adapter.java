/*
 * Shows Person entries as item_repairperson rows, each with a checkbox and the nickname. getView
 * inflates a row and caches both views in a tagged HolderView, or reuses the holder of a recycled
 * row, then sets both views from the item.
 */
package com.selvolio.ifiretreasure.adapter.ownerrepair;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.Person;

import java.util.List;

public class OwnerRepairPerson_adapter extends YJBaseAdapter<Person> {

	public OwnerRepairPerson_adapter(List<Person> data) {
		super(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderview = null;
		if (convertView == null) {
			holderview=new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_repairperson, null);
			holderview.checkbox=(CheckBox) convertView.findViewById(R.id.checked);
			holderview.person_name=(TextView) convertView.findViewById(R.id.person_name);
			convertView.setTag(holderview);
		}else{
			holderview=(HolderView) convertView.getTag();
		}
		// The box is set from the item's check field on every bind, so a recycled row does not
		// keep its old state. This adapter attaches no listener to the box, so a tap here does not
		// write back to the item.
		holderview.checkbox.setChecked(getItem(position).check);
		holderview.person_name.setText(getItem(position).nickname);
		return convertView;
	}
	
	class HolderView{
		public CheckBox checkbox;
		public TextView person_name;
	}

}
