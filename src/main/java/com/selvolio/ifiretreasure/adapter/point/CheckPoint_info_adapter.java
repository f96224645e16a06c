/*
 * Feeds an ExpandableListView with one group per Point_Taskonfo, titled by maintain_name and
 * identified by id, whose children are the EquipWork records in record_detail. Unlike the log
 * adapter, getChild returns entries as stored, and getChildView builds the result text itself from
 * select_type and the value fields.
 */
package com.selvolio.ifiretreasure.adapter.point;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.point.EquipWork;
import com.selvolio.ifiretreasure.bean.point.Point_Taskonfo;

import java.util.List;

public class CheckPoint_info_adapter extends BaseExpandableListAdapter {

	/**
	 * Backing list kept by reference; a null list yields zero groups.
	 */
	private List<Point_Taskonfo> listinfo;
	
	public CheckPoint_info_adapter(List<Point_Taskonfo> listinfo)
	{
		this.listinfo = listinfo;
	}
	
	@Override
	public int getGroupCount() {
		return listinfo == null ? 0 : listinfo.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null record_detail means the group shows no children.
		return listinfo.get(groupPosition).record_detail == null ? 0 : listinfo
				.get(groupPosition).record_detail.size();
	}

	@Override
	public Point_Taskonfo getGroup(int groupPosition) {
		return listinfo.get(groupPosition);
	}

	@Override
	public EquipWork getChild(int groupPosition, int childPosition) {
		EquipWork wc = listinfo.get(groupPosition).record_detail
				.get(childPosition);
		return wc;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return listinfo.get(groupPosition).id;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids come from work_id. Because hasStableIds returns false, the list does not rely
		// on these ids staying tied to the same row.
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
		holderview_group.group_name.setText(getGroup(groupPosition).maintain_name);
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

		holderview_child.work_name.setText(getChild(groupPosition,childPosition).work_name);
		// 巡检结果
		if (getChild(groupPosition,childPosition).select_type == 1) {
			String value = getChild(groupPosition,childPosition).standard_1 + getChild(groupPosition,childPosition).maintain_unit;
			holderview_child.work_value.setText(value);
		} else {
			String value;
			// Only radio_value 0 maps to 正常; every other value, including negatives, maps to 异常.
			if (getChild(groupPosition,childPosition).radio_value == 0)
				value = "正常";
			else
				value = "异常";
			holderview_child.work_value.setText(value);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are display-only and report themselves as not selectable.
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
