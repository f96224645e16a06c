/*
 * Shows buildings with missed maintenance as groups, and each building's
 * getEquip_miss_data_for_maintenance() records as children. A child row shows the month and the
 * count of missed equipment, and embeds a ListView filled by the inner MissEquipListAdapter with
 * that record's equipment. Once the nested list has its adapter, ListViewHeightUtil is run on it.
 * Group rows and equipment rows reuse recycled views through holders kept in view tags, while
 * child rows are inflated fresh on every call.
 */
package com.selvolio.ifiretreasure.ui.adapter.maintenance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.KeepMissBuilding;
import com.selvolio.ifiretreasure.bean.KeepMissDate;
import com.selvolio.ifiretreasure.bean.MissEquip;
import com.selvolio.ifiretreasure.util.ListViewHeightUtil;

import java.util.ArrayList;

public class KeepMissElvAdapter extends BaseExpandableListAdapter {

	/**
	 * The caller's list is kept as given; counts and lookups read it directly.
	 */
	private ArrayList<KeepMissBuilding> keepMissBuildings;
	private LayoutInflater inflater;

	public KeepMissElvAdapter(Context context, ArrayList<KeepMissBuilding> keepMissBuildings) {
		inflater = LayoutInflater.from(context);
		this.keepMissBuildings = keepMissBuildings;
	}

	public int getGroupCount() {
		return keepMissBuildings.size();
	}

	public int getChildrenCount(int groupPosition) {
		// Each monthly missed-maintenance record of a building forms one child row.
		return keepMissBuildings.get(groupPosition).getEquip_miss_data_for_maintenance().size();
	}

	public Object getGroup(int groupPosition) {
		return keepMissBuildings.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return keepMissBuildings.get(groupPosition).getEquip_miss_data_for_maintenance().get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		// A layout is inflated only when there is no recycled view; the holder in the tag saves
		// repeated lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.maintenance_listview_keepmiss_group, null);
			holder = new GroupViewHolder();
			holder.building_name_tv = (TextView) convertView.findViewById(R.id.building_name_tv);
			holder.expand_iv = (ImageView) convertView.findViewById(R.id.expand_iv);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		holder.building_name_tv.setText(keepMissBuildings.get(groupPosition).getBuilding_name());
		
		// The arrow is reset on every bind, since a recycled row may carry another group's icon.
		if (isExpanded) {
			holder.expand_iv.setImageResource(R.drawable.fangxiang2_1_34);
		} else {
			holder.expand_iv.setImageResource(R.drawable.fangxiang2_2_34);
		}
		
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored here, so every bind builds a new row, nested ListView and adapter
		// for that record.
		View view = inflater.inflate(R.layout.maintenance_listview_keepmiss_child, null);

		TextView equip_miss_total_tv = (TextView) view.findViewById(R.id.equip_miss_total_tv);
		ListView equip_miss_lv = (ListView) view.findViewById(R.id.equip_miss_lv);

		// The text is the month, a fixed phrase, the total and a unit; month 3 with total 5 gives
		// "3月遗漏保养设备共：5个".
		equip_miss_total_tv.setText(keepMissBuildings.get(groupPosition).getEquip_miss_data_for_maintenance().get(childPosition).getMonth() + "月遗漏保养设备共："
				+ keepMissBuildings.get(groupPosition).getEquip_miss_data_for_maintenance().get(childPosition).getEquip_miss_total() + "个");
		
		// The nested list gets the equipment list of this exact building and month.
		equip_miss_lv.setAdapter(new MissEquipListAdapter(keepMissBuildings.get(groupPosition).getEquip_miss_data_for_maintenance().get(childPosition).getEquip_miss_keep_data_for_maintenance()));
		// This runs only after setAdapter, so the nested list already holds this month's rows.
		ListViewHeightUtil.setListViewHeightBasedOnChildren(equip_miss_lv);
		return view;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private final class GroupViewHolder {
		public TextView building_name_tv;
		public ImageView expand_iv;
	}

	/**
	 * Row holder for MissEquipListAdapter, not for the expandable rows.
	 */
	private class ViewHolder {
		public TextView drivename_tv;
		public TextView position_tv;
	}

	/**
	 * It is an inner, non-static class, so it can use the outer adapter's inflater.
	 */
	private final class MissEquipListAdapter extends BaseAdapter {
		private ArrayList<MissEquip> missEquipList;

		public MissEquipListAdapter(ArrayList<MissEquip> missEquipList) {
			this.missEquipList = missEquipList;
		}

		public int getCount() {
			return missEquipList.size();
		}

		public Object getItem(int position) {
			return missEquipList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled through a tagged holder, and the texts are rewritten on every
			// bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listview_missequip, null);
				holder = new ViewHolder();
				holder.drivename_tv = (TextView) convertView.findViewById(R.id.drivename_tv);
				holder.position_tv = (TextView) convertView.findViewById(R.id.position_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The name and quantity are joined by "*", so name "Pump" with number 2 shows
			// "Pump*2".
			holder.drivename_tv.setText(missEquipList.get(position).getEquip_name() + "*" + missEquipList.get(position).getEquip_num());
			holder.position_tv.setText(missEquipList.get(position).getEquip_positon());
			return convertView;
		}
	}
}
