/*
 * Expandable list with one group per device and one child per check item, taken from the device's
 * indexs. Children show only each item's kind, never a result: fill-in items with their unit,
 * other items as normal or abnormal. Group and child ids come from the bean id fields, but
 * hasStableIds returns false.
 */
package com.selvolio.ifiretreasure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.polling.Polling_devices;
import com.selvolio.ifiretreasure.bean.polling.Polling_index;

import java.util.List;

/**
 * 巡检表详情：组为设备，子项为设备的检查项（填写项显示单位，其他为 正常/异常）
 */
public class Polling_ExAdapter extends BaseExpandableListAdapter {
	private List<Polling_devices> list;

	public Polling_ExAdapter(List<Polling_devices> list) {
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		// A null list gives zero groups, so the other lookups are never reached.
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A device whose indexs is null simply shows no children.
		return getGroup(groupPosition).indexs == null ? 0 : getGroup(groupPosition).indexs.size();
	}

	@Override
	public Polling_devices getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Polling_index getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).indexs.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Because hasStableIds is false, the list does not rely on these ids staying the same
		// across data changes.
		return getGroup(groupPosition).id;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return getChild(groupPosition, childPosition).id;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView device_name;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_polling_devices, null);
			device_name = (TextView) convertView.findViewById(R.id.device_name);
			convertView.setTag(device_name);
		} else {
			device_name = (TextView) convertView.getTag();
		}
		device_name.setText(getGroup(groupPosition).maintain_name);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildView childView;
		if (convertView == null) {
			childView = new ChildView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_polling_devices, null);
			childView.indexname = (TextView) convertView.findViewById(R.id.indexname);
			childView.index_result = (TextView) convertView.findViewById(R.id.index_result);
			convertView.setTag(childView);
		} else {
			childView = (ChildView) convertView.getTag();
		}
		Polling_index index = getChild(groupPosition, childPosition);
		childView.indexname.setText(index.item_title);
		if (index.select_type == 1) {
			// A null or empty unit gives "填写"; a unit "MPa" gives "填写(MPa)".
			childView.index_result.setText(index.maintain_unit == null || index.maintain_unit.length() == 0 ? "填写" : "填写(" + index.maintain_unit + ")");
		} else {
			// Any select_type other than 1 falls here.
			childView.index_result.setText("正常/异常");
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row is reported as not selectable.
		return false;
	}

	class ChildView {
		TextView indexname, index_result;
	}
}
