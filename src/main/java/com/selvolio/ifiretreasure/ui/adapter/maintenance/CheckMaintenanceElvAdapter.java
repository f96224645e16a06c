/*
 * Two-level expandable adapter: each group is a MaintenanceInfo day showing its date. Each child
 * row hosts a nested ExpandableListView, driven by a CheckMaintenanceChildElvAdapter for one log
 * of that day. Because the nested list sits inside a row, its height is set here by measuring the
 * inner adapter's views. That height is set first for the collapsed state, then reset by expand
 * and collapse listeners on the nested list. The groupViewHeight field is scratch state reused by
 * every getChildView call.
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
import com.selvolio.ifiretreasure.bean.MaintenanceInfo;
import com.selvolio.ifiretreasure.util.AppUtil;

import java.util.ArrayList;

public class CheckMaintenanceElvAdapter extends BaseExpandableListAdapter {
	private ArrayList<MaintenanceInfo> maintenanceInfoList;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Reset to zero at the start of each getChildView and summed there; each row's listeners keep
	 * their own copy in groupHeight, so later binds don't alter them.
	 */
	private int groupViewHeight=0;//父View的高度
	
	
	public CheckMaintenanceElvAdapter(
			ArrayList<MaintenanceInfo> maintenanceInfoList,Context context) {
		this.maintenanceInfoList = maintenanceInfoList;
		inflater=LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getGroupCount() {	
		return maintenanceInfoList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A day's child rows are its getLog_sub entries, one nested list per entry.
		return maintenanceInfoList.get(groupPosition).getLog_sub().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return maintenanceInfoList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return maintenanceInfoList.get(groupPosition).getLog_sub().get(childPosition);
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
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder gvHolder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.maintenance_listview_checkmaintenance_group, null);
			gvHolder=new GroupViewHolder();
			gvHolder.keep_date_tv=(TextView) convertView.findViewById(R.id.keep_date_tv);
			gvHolder.expand_iv=(ImageView) convertView.findViewById(R.id.expand_iv);
			convertView.setTag(gvHolder);
		}else{
			gvHolder=(GroupViewHolder) convertView.getTag();
		}
		// The day's date is formatted through AppUtil with a year-month-day pattern.
		gvHolder.keep_date_tv.setText(AppUtil.getTimeToString(maintenanceInfoList.get(groupPosition).getAction_date(), "yyyy年MM月dd日"));
		if (isExpanded) {
			gvHolder.expand_iv.setImageResource(R.drawable.fangxiang1_1_34);
		}else{
			gvHolder.expand_iv.setImageResource(R.drawable.fangxiang1_2_34);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {	
		ChildViewHolder cvHolder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.maintenance_listview_checkmaintenance_child, null);
			cvHolder=new ChildViewHolder();
			cvHolder.checkmaintenance_child_elv=(ExpandableListView) convertView.findViewById(R.id.checkmaintenance_child_elv);
			convertView.setTag(cvHolder);
		}else{
			cvHolder=(ChildViewHolder) convertView.getTag();
		}
		//创建用于内嵌外层Elv的Adapter
		final CheckMaintenanceChildElvAdapter cmcElvAdapter=new CheckMaintenanceChildElvAdapter
				(maintenanceInfoList.get(groupPosition).getLog_sub().get(childPosition), context, CheckMaintenanceChildElvAdapter.TAG_MAINTENANCE);
		//为内部Elv设置Adapter
		cvHolder.checkmaintenance_child_elv.setAdapter(cmcElvAdapter);
		//手动对内部Elv的所有父项View进行测量，拿到所有父项View的高度，目的是为了手动设置内嵌Elv的高度
		groupViewHeight=0;
		// measure(0, 0) passes UNSPECIFIED with size 0 for both axes, so each view reports its
		// natural size; the inner adapter has one group, so this sums a single header height.
		for (int i = 0; i < cmcElvAdapter.getGroupCount(); i++) {
			View listItem=cmcElvAdapter.getGroupView(i, false, null, cvHolder.checkmaintenance_child_elv);
			listItem.measure(0, 0);
			groupViewHeight+=listItem.getMeasuredHeight();
		}
		//手动为内嵌的Elv设置高度，不能为其设置拓展参数而实现高度的自适应
		ViewGroup.LayoutParams layoutParams=cvHolder.checkmaintenance_child_elv.getLayoutParams();
		layoutParams.height=groupViewHeight;
		cvHolder.checkmaintenance_child_elv.setLayoutParams(layoutParams);
		// Copied into finals so the anonymous listeners can read them; groupHeight fixes this
		// row's collapsed height for its listeners.
		final int groupHeight=groupViewHeight;
		final ChildViewHolder holder=cvHolder;
		// Listeners are reattached on every bind, so a recycled row's nested list uses the adapter
		// and heights just built for it.
		cvHolder.checkmaintenance_child_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {		
			@Override
			public void onGroupExpand(int elvgroupPosition) {
				//选中展开的父项View，其余均收回去
				for (int i = 0; i < cmcElvAdapter.getGroupCount(); i++) {
					// Other groups are collapsed before the new height is set, because each
					// collapse fires the listener below and resets the height to groupHeight; with
					// the inner adapter's single group the loop finds none.
					if (elvgroupPosition!=i) {
						holder.checkmaintenance_child_elv.collapseGroup(i);
					}
				}
				// Children are measured like the header and added on: a 60 px header and three 40
				// px children give 60 + 120 = 180 px.
				int childHeight=0;
				//获取选中展开项内部所有子项View的高度
				for (int i = 0; i < cmcElvAdapter.getChildrenCount(elvgroupPosition); i++) {
					View listItem=cmcElvAdapter.getChildView(elvgroupPosition, i, true,null, 
							holder.checkmaintenance_child_elv);			
					listItem.measure(0, 0);
					childHeight+=listItem.getMeasuredHeight();
				}
				//重新设置内嵌Elv的高度
				ViewGroup.LayoutParams layoutParams=holder.checkmaintenance_child_elv.getLayoutParams();
				layoutParams.height=groupHeight+childHeight;
				holder.checkmaintenance_child_elv.setLayoutParams(layoutParams);
			}
		});
		// Any collapse shrinks the nested list back to the measured header height, whichever group
		// collapsed.
		cvHolder.checkmaintenance_child_elv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {		
			@Override
			public void onGroupCollapse(int groupPosition) {
				//获取内嵌Elv的高度
				ViewGroup.LayoutParams layoutParams=holder.checkmaintenance_child_elv.getLayoutParams();
				//重新设置高度的时候，已经有项收回去
				layoutParams.height=groupHeight;
				//为内嵌Elv的布局设置高度
				holder.checkmaintenance_child_elv.setLayoutParams(layoutParams);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	private final class GroupViewHolder{
		private TextView keep_date_tv;
		private ImageView expand_iv;
	}
	
	private final class ChildViewHolder{
		private ExpandableListView checkmaintenance_child_elv;
	}

}
