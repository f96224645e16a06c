/*
 * Shows one row per Building with its name and its building_data_total count, recycling rows
 * through a ViewHolder stored as the view tag; setBuildingList swaps in a new backing list.
 */
package com.selvolio.ifiretreasure.ui.adapter.fcm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.Building;

import java.util.List;

public class MyRepairTaskAdapter extends BaseAdapter {
	private List<Building> buildingList;
	private LayoutInflater inflater;

	public MyRepairTaskAdapter(Context context, List<Building> buildingList) {
		this.buildingList = buildingList;
		inflater = LayoutInflater.from(context);
	}

	/*
	 * 设置新的列表数据
	 */
	public void setBuildingList(List<Building> buildingList) {
		// Only the reference is replaced; rows already on screen redraw only after the caller
		// invokes notifyDataSetChanged.
		this.buildingList = buildingList;
	}

	@Override
	public int getCount() {
		return buildingList.size();
	}

	@Override
	public Object getItem(int pos) {
		return buildingList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are positions, not building ids.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fcm_listview_myrepairtask_layout, null);
			holder = new ViewHolder();

			holder.buildingname_tv = (TextView) convertView.findViewById(R.id.buildingname_tv);
			holder.repairtotal_tv = (TextView) convertView.findViewById(R.id.repairtotal_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The name gets a full-width colon and the count a 项 suffix, so a total of 3 shows as 3项
		// beside the name.
		holder.buildingname_tv.setText(buildingList.get(pos).getBuilding_name() + "：");
		holder.repairtotal_tv.setText(buildingList.get(pos).getBuilding_data_total() + "项");

		return convertView;
	}

	private class ViewHolder {
		private TextView buildingname_tv, repairtotal_tv;
	}
}
