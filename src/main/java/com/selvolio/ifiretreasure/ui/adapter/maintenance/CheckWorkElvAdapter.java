/*
 * Feeds an ExpandableListView whose groups are CheckWork entries shown by visit date, and whose
 * child rows each hold a nested ExpandableListView backed by a CheckWorkChildElvAdapter built from
 * one getPerson_data() entry. Counts and items are read straight from the list given to the
 * constructor. getChildView sets the nested list's height by hand from measured row heights: while
 * collapsed it fits all of the nested group rows. The expand listener collapses every other nested
 * group and adds the measured height of the opened group's children. The collapse listener drops
 * the height back to the collapsed value.
 */
package com.selvolio.ifiretreasure.ui.adapter.maintenance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.CheckWork;
import com.selvolio.ifiretreasure.util.AppUtil;

import java.util.ArrayList;

public class CheckWorkElvAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list itself is kept, and every count and lookup reads it at call time.
	 */
	private ArrayList<CheckWork> checkWorkList;
	/**
	 * Kept only to hand to each nested CheckWorkChildElvAdapter.
	 */
	private Context context;
	
	public CheckWorkElvAdapter(Context context, ArrayList<CheckWork> checkWorkList) {
		this.checkWorkList = checkWorkList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public int getGroupCount()
	{
		return checkWorkList.size();
	}

	public int getChildrenCount(int groupPosition) {
		// Each person-data entry of a CheckWork becomes one child row, and that row renders its
		// own nested list.
		return checkWorkList.get(groupPosition).getPerson_data().size();
	}

	public Object getGroup(int groupPosition) {
		return checkWorkList.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return checkWorkList.get(groupPosition).getPerson_data()
				.get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		// Group IDs are positions, and child IDs restart at 0 inside every group.
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		// A layout is inflated only when no recycled view is offered; the holder in the tag saves
		// repeated findViewById calls.
		if (convertView == null) {
			convertView = inflater
					.inflate(
							R.layout.maintenance_listview_checkmaintenance_group,
							null);
			holder = new GroupViewHolder();
			holder.keep_date_tv = (TextView) convertView
					.findViewById(R.id.keep_date_tv);
			holder.expand_iv = (ImageView) convertView
					.findViewById(R.id.expand_iv);
			convertView.setTag(holder);
		}else{
			holder = (GroupViewHolder) convertView.getTag();
		}
		// The arrow is set on every bind, because a recycled row may still show the icon from
		// another group's state.
		if (isExpanded) {
			holder.expand_iv.setImageResource(R.drawable.fangxiang1_1_34);
		} else {
			holder.expand_iv.setImageResource(R.drawable.fangxiang1_2_34);
		}
		// The visit time goes to AppUtil.getTimeToString with a year, month and day pattern.
		holder.keep_date_tv.setText(AppUtil.getTimeToString(
				checkWorkList.get(groupPosition).getVisit_time(), "yyyy年MM月dd日"));
		return convertView;
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder cvHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.maintenance_listview_checkwork_child,
					null);
			cvHolder = new ChildViewHolder();
			cvHolder.checkwork_child_elv = (ExpandableListView) convertView.findViewById(R.id.checkwork_child_elv);
			convertView.setTag(cvHolder);
		}else {
			cvHolder = (ChildViewHolder) convertView.getTag();
		}
		
		// A new nested adapter is built on every bind, even for a recycled view, so the nested
		// list always shows the data at the current position.
		final CheckWorkChildElvAdapter cwcElvAdapter = new CheckWorkChildElvAdapter(context,  checkWorkList.get(groupPosition).getPerson_data()
				.get(childPosition));
		cvHolder.checkwork_child_elv.setAdapter(cwcElvAdapter);
		
		//设置ExpandableListView展开后的高度
		groupViewHeight = 0;
		for (int gPosition = 0; gPosition < cwcElvAdapter.getGroupCount(); gPosition++) {
			View listItem = cwcElvAdapter.getGroupView(gPosition, false, null,
					cvHolder.checkwork_child_elv);
			// measure(0, 0) passes MeasureSpec.UNSPECIFIED with size 0, so each row reports its
			// natural height.
			listItem.measure(0, 0);
			groupViewHeight += listItem.getMeasuredHeight();
		}
		// 每个子列表使用自己的收起高度
		final int groupHeight = groupViewHeight;
		
		final ChildViewHolder holder = cvHolder;
		final ViewGroup.LayoutParams params = holder.checkwork_child_elv.getLayoutParams();
		// The height starts as the collapsed size, with every nested group row visible and none
		// expanded.
		params.height = groupHeight;
		holder.checkwork_child_elv.setLayoutParams(params);
		
		// The listeners are replaced on each bind, so a recycled row's callbacks refer to the
		// current nested adapter and height.
		holder.checkwork_child_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int elvgroupPosition) {
				// collapseGroup notifies the collapse listener, which resets the height to
				// groupHeight, so this loop must finish before the expanded height is set below.
				for (int i = 0; i < cwcElvAdapter.getGroupCount(); i++) {
					if (elvgroupPosition != i)// 展开一项后折叠其余项
					{
						holder.checkwork_child_elv.collapseGroup(i);
					}
				}
				// Only one nested group stays open, so adding just its children is enough; with
				// groupHeight 180 and two 40 px children, the height becomes 260.
				int childHeight = 0;
				for (int cPosition = 0; cPosition < cwcElvAdapter.getChildrenCount(elvgroupPosition); cPosition++) {
					View listItem = cwcElvAdapter.getChildView(
							elvgroupPosition, cPosition, true, null,
							holder.checkwork_child_elv);
					listItem.measure(0, 0);
					childHeight += listItem.getMeasuredHeight();
				}
				
				ViewGroup.LayoutParams params = holder.checkwork_child_elv
						.getLayoutParams();
				params.height = groupHeight + childHeight;
				holder.checkwork_child_elv.setLayoutParams(params);
			}
		});
		
		holder.checkwork_child_elv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				ViewGroup.LayoutParams params = holder.checkwork_child_elv.getLayoutParams();
				// This restores the collapsed size, which shows only the nested group rows.
				params.height = groupHeight;
				holder.checkwork_child_elv.setLayoutParams(params);
			}
		});
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Scratch total, used only inside getChildView while summing group row heights.
	 */
	private int groupViewHeight = 0;
	
	private final class ChildViewHolder {//子项控件集合
		private ExpandableListView checkwork_child_elv;
	}
	
	private final class GroupViewHolder {//主项控件集合
		private TextView keep_date_tv;
		private ImageView expand_iv;
	}

}
