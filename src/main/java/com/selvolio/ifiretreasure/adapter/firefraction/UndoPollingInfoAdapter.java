/*
 * Drives an expandable list of pending inspection anomalies: each group is a Group_UndoPolling
 * showing building, position and maintenance name, and its children are the entries of its
 * error_work_info list, each with an index title and result. Group and child rows recycle views
 * through holders stored as tags. A listener set with setOnclick is attached to each group's
 * action layout, whose view id is rewritten to the group's id so one listener can tell groups
 * apart.
 */
package com.selvolio.ifiretreasure.adapter.firefraction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.firefraction.ChildrenUndoPolling;
import com.selvolio.ifiretreasure.bean.firefraction.Group_UndoPolling;

import java.util.List;

public class UndoPollingInfoAdapter extends BaseExpandableListAdapter
{

	/**
	 * Groups are addressed by position; a null list reports zero groups.
	 */
	private List<Group_UndoPolling> list;
	private View.OnClickListener onclick;

	public void setOnclick(View.OnClickListener onclick)
	{
		this.onclick = onclick;
	}

	public UndoPollingInfoAdapter(List<Group_UndoPolling> list)
	{
		this.list = list;
	}

	@Override
	public int getGroupCount()
	{
		return list != null ? list.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// A group whose error_work_info is null reports zero children.
		return getGroup(groupPosition).error_work_info != null ? getGroup(groupPosition).error_work_info.size() : 0;
	}

	@Override
	public Group_UndoPolling getGroup(int groupPosition)
	{
		return list.get(groupPosition);
	}

	@Override
	public ChildrenUndoPolling getChild(int groupPosition, int childPosition)
	{
		return getGroup(groupPosition).error_work_info.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return getGroup(groupPosition).id;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Child ids come from the child object's hashCode, so they are not guaranteed stable
		// across data changes, matching hasStableIds returning false.
		return getChild(groupPosition, childPosition).hashCode();
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		GroupViewHolder groupViewHolder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_undopollinginfo, null);
			groupViewHolder = new GroupViewHolder();

			groupViewHolder.type = ((TextView) convertView.findViewById(R.id.type));
			// The action layout is found by tag rather than by id because its id is overwritten
			// with the group id on every bind.
			groupViewHolder.undoexecute = ((LinearLayout) convertView.findViewWithTag("undoexecute"));
			groupViewHolder.building_name = ((TextView) convertView.findViewById(R.id.building_name));
			groupViewHolder.position = ((TextView) convertView.findViewById(R.id.position));
			groupViewHolder.devices_name = ((TextView) convertView.findViewById(R.id.devices_name));

			convertView.setTag(groupViewHolder);
		}
		else
		{
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		// The long group id is cast to int to become the view id; ids beyond int range wrap.
		groupViewHolder.undoexecute.setId((int) getGroupId(groupPosition));
		// With no listener set, a recycled layout keeps whatever click listener it already had.
		if (onclick != null)
		{
			groupViewHolder.undoexecute.setOnClickListener(onclick);
		}

		groupViewHolder.type.setText("待处理巡检异常");
		groupViewHolder.building_name.setText(getGroup(groupPosition).building_name);
		groupViewHolder.position.setText(getGroup(groupPosition).position);
		groupViewHolder.devices_name.setText(getGroup(groupPosition).maintain_name);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		ChildrenViewHolder childrenViewHolder = null;

		if (convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.children_undopollinginfo, null);
			childrenViewHolder = new ChildrenViewHolder();

			childrenViewHolder.index_position = (TextView) convertView.findViewById(R.id.index_position);
			childrenViewHolder.index_name = (TextView) convertView.findViewById(R.id.index_name);
			childrenViewHolder.index_value = (TextView) convertView.findViewById(R.id.index_value);

			childrenViewHolder.upspace = (Space) convertView.findViewById(R.id.upspace);

			convertView.setTag(childrenViewHolder);
		}
		else
		{
			childrenViewHolder = (ChildrenViewHolder) convertView.getTag();
		}
		// Labels are numbered from 1, so childPosition 0 shows 指标名称1.
		childrenViewHolder.index_position.setText("指标名称" + (childPosition + 1));
		childrenViewHolder.index_name.setText(getChild(groupPosition, childPosition).item_title);
		childrenViewHolder.index_value.setText(getChild(groupPosition, childPosition).inspection_result);
		// The spacer is shown only above the first child of each group.
		if (childPosition == 0)
		{
			childrenViewHolder.upspace.setVisibility(View.VISIBLE);
		}
		else
		{
			childrenViewHolder.upspace.setVisibility(View.GONE);
		}
		// error_result 0 and 1 each set a text colour; any other value leaves the colour a
		// recycled view last had.
		switch (getChild(groupPosition, childPosition).error_result)
		{
		case 0:
			childrenViewHolder.index_value.setTextColor(0xff666666);
			break;
		case 1:
			childrenViewHolder.index_value.setTextColor(0xfff54c40);
			break;
		default:
			break;
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Children do not react to selection.
		return false;
	}

	class GroupViewHolder
	{
		TextView type;
		LinearLayout undoexecute;
		TextView building_name;
		TextView position;
		TextView devices_name;
	}

	class ChildrenViewHolder
	{
		TextView index_position;
		TextView index_name;
		TextView index_value;
		Space upspace;
	}
}
