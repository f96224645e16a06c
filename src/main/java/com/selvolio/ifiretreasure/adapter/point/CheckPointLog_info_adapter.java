/*
 * Feeds an ExpandableListView with one group per Point_Taskonfo, titled by equip_name, whose
 * children are the EquipWork entries in its work_hash list. getChild prepares each entry for
 * display before returning it: it looks up the standard work by work_id and turns keep_result "Y"
 * or "N" into 是 or 否. Because getChildId and getChildView both go through getChild, the lookup
 * runs on every such call and the changes are written into the shared list objects.
 */
package com.selvolio.ifiretreasure.adapter.point;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.maintenance.Standard_Equip_work;
import com.selvolio.ifiretreasure.bean.point.EquipWork;
import com.selvolio.ifiretreasure.bean.point.Point_Taskonfo;

import java.util.List;

public class CheckPointLog_info_adapter extends BaseExpandableListAdapter {

	/**
	 * Backing list, held by reference; a null list is shown as zero groups.
	 */
	private List<Point_Taskonfo> listinfo;
	
	public CheckPointLog_info_adapter(List<Point_Taskonfo> listinfo)
	{
		this.listinfo = listinfo;
	}
	
	@Override
	public int getGroupCount() {
		return listinfo == null ? 0 : listinfo.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Only reached for groups below getGroupCount, so listinfo is non-null here. A null
		// work_hash gives a group with no children.
		return listinfo.get(groupPosition).work_hash == null ? 0 : listinfo
				.get(groupPosition).work_hash.size();
	}

	@Override
	public Point_Taskonfo getGroup(int groupPosition) {
		return listinfo.get(groupPosition);
	}

	@Override
	public EquipWork getChild(int groupPosition, int childPosition) {
		EquipWork wc = listinfo.get(groupPosition).work_hash.get(childPosition);
		
		// The lookup result overwrites wc.work on each call.
		wc.work = Standard_Equip_work.findByid(wc.work_id);
		
		// The mapping can run repeatedly: after the first call the value is 是 or 否, which match
		// neither check, so later calls leave it alone. Any other value passes through unchanged.
		if("Y".equals(wc.keep_result))
			wc.keep_result = "是";
		if("N".equals(wc.keep_result))
			wc.keep_result = "否";
		return wc;
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		return listinfo.get(groupPosition).equip_id;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return getChild(groupPosition, childPosition).work_id;
	}

	@Override
	public boolean hasStableIds() {
		
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HolderView_Group holderview_group;

		if (convertView == null) {
			holderview_group = new HolderView_Group();

			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.group_point, null);
			holderview_group.group_name = (TextView) convertView
					.findViewById(R.id.group_name);
			convertView.setTag(holderview_group);
		} else
			holderview_group = (HolderView_Group) convertView.getTag();

		holderview_group.group_name.setText(getGroup(groupPosition).equip_name);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		HolderView_Child holderview_child;

		if (convertView == null) {
			holderview_child = new HolderView_Child();

			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_checkpoint, null);
			holderview_child.work_name = (TextView) convertView
					.findViewById(R.id.work_name);
			holderview_child.work_value = (TextView) convertView
					.findViewById(R.id.work_value);
			convertView.setTag(holderview_child);
		} else
			holderview_child = (HolderView_Child) convertView.getTag();

		EquipWork mc = getChild(groupPosition, childPosition);

		// When work_name is null, both text views are cleared for this row.
		if (mc.work_name != null) {
			holderview_child.work_name.setText(mc.work_name);
			holderview_child.work_value.setText(mc.keep_result);
		} else {
			holderview_child.work_name.setText("");
			holderview_child.work_value.setText("");
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are display-only and cannot be selected.
		return false;
	}

	class HolderView_Group {
		public TextView group_name;
	}

	class HolderView_Child {
		public TextView work_name;
		public TextView work_value;
	}

}
