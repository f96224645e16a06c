/*
 * Feeds an ExpandableListView whose groups are MaintenanceInfo records, each headed by its
 * formatted action date. Each child is one entry of getLog_sub(), drawn as its own nested
 * ExpandableListView backed by a CheckMaintenanceChildElvAdapter in proprietor mode. Because the
 * inner list sits inside the outer one, getChildView measures the inner rows and sets the inner
 * list's height explicitly. While all inner groups are collapsed, that height is the sum of the
 * inner headers; when one is open, that group's children are added. Expand and collapse listeners
 * on each inner list keep the height in step and allow only one inner group open at a time.
 */
package com.selvolio.ifiretreasure.ui.adapter.proprietor;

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
import com.selvolio.ifiretreasure.bean.MaintenanceLog;
import com.selvolio.ifiretreasure.ui.adapter.maintenance.CheckMaintenanceChildElvAdapter;
import com.selvolio.ifiretreasure.util.AppUtil;

import java.util.ArrayList;

public class CheckMaintenanceElvAdapter extends BaseExpandableListAdapter{
	
	private ArrayList<MaintenanceInfo> maintenanceInfoList;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Scratch total used only while building one child view. Each getChildView call resets it, so
	 * the listeners rely on a final copy taken from it rather than on this field.
	 */
	private int groupViewHeight = 0;
	
	public CheckMaintenanceElvAdapter(ArrayList<MaintenanceInfo> maintenanceInfoList,Context context){
		this.maintenanceInfoList=maintenanceInfoList;
		this.inflater=LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return maintenanceInfoList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each log entry in getLog_sub() becomes one child row, and that row is itself a whole
		// nested list.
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupViewHolder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.proprietor_listview_checkmaintenance_group, null);
			holder=new GroupViewHolder();
			holder.keep_date_tv = (TextView)convertView.findViewById(R.id.keep_date_tv);
			holder.expand_iv = (ImageView)convertView.findViewById(R.id.expand_iv);
			convertView.setTag(holder);
		}else{
			holder=(GroupViewHolder)convertView.getTag();
		}
		holder.keep_date_tv.setText(AppUtil.getTimeToString(maintenanceInfoList.get(groupPosition).getAction_date(), "yyyy年MM月dd日"));
		// The arrow image is set on every bind, because a recycled header may still show the other
		// state.
		if(isExpanded){
			holder.expand_iv.setImageResource(R.drawable.fangxiang1_1_34);
		}else{
			holder.expand_iv.setImageResource(R.drawable.fangxiang1_2_34);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildViewHolder cvHolder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.maintenance_listview_checkmaintenance_child, null);
			cvHolder=new ChildViewHolder();
			cvHolder.checkmaintenance_child_elv = (ExpandableListView)convertView.findViewById(R.id.checkmaintenance_child_elv);
			convertView.setTag(cvHolder);
		}else{
			cvHolder=(ChildViewHolder)convertView.getTag();
		}
		// A new inner adapter is built for this log entry on every bind, even when the row view is
		// recycled.
		final CheckMaintenanceChildElvAdapter cmcElvAdapter = 
				new CheckMaintenanceChildElvAdapter(maintenanceInfoList.get(groupPosition).getLog_sub().get(childPosition), context,CheckMaintenanceChildElvAdapter.TAG_PROPRIETOR);
		cvHolder.checkmaintenance_child_elv.setAdapter(cmcElvAdapter);
		
		// Reset because the field still holds the total from the previously bound child.
		groupViewHeight = 0;
		
		//根据组的数量，计算所有组的高度
		for(int i=0;i<cmcElvAdapter.getGroupCount();i++){
			// Each inner header is inflated fresh (null convertView) only for measuring, parented
			// to the inner list and always in its collapsed state.
			View listItem = cmcElvAdapter.getGroupView(i, false, null, cvHolder.checkmaintenance_child_elv);
			// Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so each header reports its
			// natural height; for example, three headers of 40px give 120.
			listItem.measure(0, 0);
			groupViewHeight += listItem.getMeasuredHeight();
		}
		//取出二级列表的布局参数
		ViewGroup.LayoutParams params = cvHolder.checkmaintenance_child_elv.getLayoutParams();
		
		//修改LayoutParams对象，传入给了一个二级列表的高度
		params.height = groupViewHeight;
		
		//把修改好的LayoutParams对象重新设置给二级列表
		cvHolder.checkmaintenance_child_elv.setLayoutParams(params);
		// These final copies let the anonymous listeners reach this row's holder and height.
		// headersHeight freezes the header total, so a later bind that overwrites groupViewHeight
		// does not change this list's collapsed height.
		final ChildViewHolder holder = cvHolder;
		final int headersHeight = groupViewHeight;
		// Setting listeners on a recycled inner list replaces the ones left from its previous
		// bind.
		cvHolder.checkmaintenance_child_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int elvgroupPosition) {
				// Every other inner group is collapsed first, so at most one stays open. Any
				// collapse callback this fires resets the height to the headers only, which is why
				// the new height is set afterwards.
				for(int i=0; i<cmcElvAdapter.getGroupCount(); i++){
					if(elvgroupPosition!=i){
						holder.checkmaintenance_child_elv.collapseGroup(i);
					}
				}
				
				int childHeight = 0;
				// Children of the newly expanded group are measured the same way, each as a fresh
				// view with isLastChild passed as true.
				for(int i=0;i<cmcElvAdapter.getChildrenCount(elvgroupPosition);i++){
					View listItem = cmcElvAdapter.getChildView(elvgroupPosition, i, true, null, holder.checkmaintenance_child_elv);
					listItem.measure(0, 0);
					childHeight += listItem.getMeasuredHeight();
				}
				
				ViewGroup.LayoutParams params = holder.checkmaintenance_child_elv.getLayoutParams();
				// With 120px of headers and two 30px children, the inner list becomes 180px tall.
				params.height = headersHeight + childHeight;
				holder.checkmaintenance_child_elv.setLayoutParams(params);
			}
		});
		
		cvHolder.checkmaintenance_child_elv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
				ViewGroup.LayoutParams params = holder.checkmaintenance_child_elv.getLayoutParams();
				// Falls back to the headers-only height, for example back to 120px.
				params.height = headersHeight;
				holder.checkmaintenance_child_elv.setLayoutParams(params);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Caches the header's date text and arrow image so a recycled view skips findViewById.
	 */
	private final class GroupViewHolder{
		private TextView keep_date_tv;
		private ImageView expand_iv;
	}
	
	/**
	 * Caches the nested list of a recycled child row.
	 */
	private final class ChildViewHolder{
		private ExpandableListView checkmaintenance_child_elv;
	}

}
