/*
 * Expandable list for one person's field work. It has exactly one group, bound to the held
 * GroupInfo; the group's header shows the person's name, the number of places and an expand arrow.
 * The children are the entries of that GroupInfo's work_data list. Every group position resolves
 * to the same GroupInfo, and each child row indexes straight into work_data.
 */
package com.selvolio.ifiretreasure.ui.adapter.maintenance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.CheckWork;

/**
 * 查外勤：一名人员当天的外勤。唯一的组为人员姓名，子项为到过的地点。
 */
public class CheckWorkChildElvAdapter extends BaseExpandableListAdapter {
	private CheckWork.GroupInfo groupInfo;
	private LayoutInflater inflater;

	public CheckWorkChildElvAdapter(Context context, CheckWork.GroupInfo groupInfo) {
		this.groupInfo = groupInfo;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		// The group count is fixed at one, which is why the other methods ignore groupPosition.
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count follows work_data's current size on each call, so entries added later show up
		// once the adapter is notified.
		return groupInfo.getWork_data().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupInfo;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupInfo.getWork_data().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions (the group id is always 0) and are reported as stable.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder gvHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.maintenance_listview_checkworkchild_group, null);
			gvHolder = new GroupViewHolder();
			gvHolder.person_name_tv = (TextView) convertView.findViewById(R.id.person_name_tv);
			gvHolder.work_total_tv = (TextView) convertView.findViewById(R.id.work_total_tv);
			gvHolder.expand_iv = (ImageView) convertView.findViewById(R.id.expand_iv);
			convertView.setTag(gvHolder);
		} else {
			gvHolder = (GroupViewHolder) convertView.getTag();
		}
		// The header is filled again on every bind because convertView may be a recycled header.
		gvHolder.person_name_tv.setText(groupInfo.getPerson_name());
		// The label is the number of places followed by the unit 处; for example, three entries
		// give "3处".
		gvHolder.work_total_tv.setText(groupInfo.getWork_data().size() + "处");
		// The arrow is chosen on every bind because a recycled header may show the opposite
		// expansion state.
		if (isExpanded) {
			gvHolder.expand_iv.setImageResource(R.drawable.fangxiang2_1_34);
		} else {
			gvHolder.expand_iv.setImageResource(R.drawable.fangxiang2_2_34);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder cvHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.maintenance_listview_checkworkchild_child, null);
			cvHolder = new ChildViewHolder();
			cvHolder.work_tv = (TextView) convertView.findViewById(R.id.work_tv);
			convertView.setTag(cvHolder);
		} else {
			cvHolder = (ChildViewHolder) convertView.getTag();
		}
		cvHolder.work_tv.setText(groupInfo.getWork_data().get(childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report themselves selectable, so the list delivers child click events for them.
		return true;
	}

	private final class GroupViewHolder {
		private TextView person_name_tv;
		private TextView work_total_tv;
		private ImageView expand_iv;
	}

	private final class ChildViewHolder {
		private TextView work_tv;
	}
}
