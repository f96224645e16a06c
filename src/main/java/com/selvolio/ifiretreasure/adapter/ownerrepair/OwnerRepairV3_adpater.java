/*
 * Shows OwnerRepair records as item_repairv3 rows with building name, creation time, a wb_repair
 * marker and a status icon. getView reuses rows through a tagged HolderView and sets each field
 * again. It shows or hides wb_repair by type and chooses the status drawable from status.
 */
package com.selvolio.ifiretreasure.adapter.ownerrepair;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.owner_repair.OwnerRepair;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OwnerRepairV3_adpater extends YJBaseAdapter<OwnerRepair> {

	/**
	 * This formatter includes seconds, unlike the day-only formats used in the other list
	 * adapters.
	 */
	public SimpleDateFormat sdftime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

	public OwnerRepairV3_adpater(List<OwnerRepair> data) {
		super(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderview = null;
		if (convertView == null) {
			holderview = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_repairv3, null);
			holderview.building_name = (TextView) convertView
					.findViewById(R.id.building_name);
			holderview.date = (TextView) convertView.findViewById(R.id.date);
			holderview.wb_repair = (TextView) convertView.findViewById(R.id.wb_repair);
			holderview.state = (ImageView) convertView.findViewById(R.id.state);
			convertView.setTag(holderview);
		} else {
			holderview = (HolderView) convertView.getTag();
		}
		
		holderview.building_name.setText(getItem(position).building_name);
		// wb_repair shows only when type is 2. Otherwise it is set back to GONE, because a
		// recycled row keeps its last visibility.
		if(getItem(position).type==2){
			holderview.wb_repair.setVisibility(View.VISIBLE);
		}else{
			holderview.wb_repair.setVisibility(View.GONE);
		}
		// created_at is in seconds. Multiplying it by 1000 as a long gives the milliseconds that
		// Date expects.
		holderview.date.setText(sdftime.format(new Date(getItem(position).created_at*1000l)));
		
		// Statuses 1, 2 and 3 select newrepair_v3, repairing_v3 and repairover_v3. The switch has
		// no default branch.
		switch (getItem(position).status) {
		case 1:
			holderview.state.setImageResource(R.drawable.newrepair_v3);
			break;
		case 2:
			holderview.state.setImageResource(R.drawable.repairing_v3);
			break;
		case 3:
			holderview.state.setImageResource(R.drawable.repairover_v3);
			break;
		}
		return convertView;
	}

	class HolderView {
		public TextView building_name;
		public TextView date;
		public TextView wb_repair;
		public ImageView state;
	}

}
