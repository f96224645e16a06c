/*
 * Feeds an ExpandableListView of Storey groups. Each group shows its name and expands into the
 * equipment entries from getEquip_data(), listed by equipment name and position. Two constructor
 * settings shape the rows: showFlag decides whether each equipment row shows a check box mirroring
 * the item's isSelected() state, and maintenanceOrProprietor picks the group header background.
 * Header and child rows are recycled through view holders stored as the view tag.
 */
package com.selvolio.ifiretreasure.ui.adapter.proprietor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.Storey;

import java.util.ArrayList;

public class DriveRepairAdapter extends BaseExpandableListAdapter{
	
	private LayoutInflater inflater;  //得到一个LayoutInfalter对象用来导入布局
	private ArrayList<Storey> storeyList;
	/**
	 * When true, child rows show a check box. When false, the box is hidden with GONE, so it takes
	 * no space in the row.
	 */
	private boolean showFlag;
	/**
	 * Only compared against 2 in getGroupView; every other value takes the alternative branch.
	 */
	private int maintenanceOrProprietor;
	
	public DriveRepairAdapter(Context context,ArrayList<Storey> storeyList,boolean showFlag,int maintenanceOrProprietor){
		this.storeyList=storeyList;
		inflater = LayoutInflater.from(context);
		this.showFlag = showFlag;
		this.maintenanceOrProprietor = maintenanceOrProprietor;
	}
	
	//获取组的个数
	@Override
	public int getGroupCount() {
		return storeyList.size();
	}

	//获取指定组中的子元素个数
	@Override
	public int getChildrenCount(int groupPosition) {
		// Children of a group are the entries of its getEquip_data() list, in list order.
		return storeyList.get(groupPosition).getEquip_data().size();
	}

	//获取指定组中的数据
	@Override
	public Object getGroup(int groupPosition) {
		return storeyList.get(groupPosition);
	}

	//获取指定组中的指定子元素数据
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return storeyList.get(groupPosition).getEquip_data().get(childPosition);
	}

	//获取组的ID
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	//获取指定组中的指定子元素ID
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	//获取ID是否稳定
	@Override
	public boolean hasStableIds() {
		return true;
	}

	//获取显示指定组的视图对象
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupViewHolder holder=null;
		if(convertView==null){
			// Inflated with a null parent, so the root layout attributes in the XML are not
			// applied as layout params here; the list supplies its own.
			convertView=inflater.inflate(R.layout.proprietor_listview_driverepair_group, null);
			holder=new GroupViewHolder();
			holder.bg_rl = (RelativeLayout)convertView.findViewById(R.id.bg_rl);
			holder.storeyname_tv = (TextView)convertView.findViewById(R.id.storeyname_tv);
			holder.icon_iv = (ImageView)convertView.findViewById(R.id.icon_iv);
			convertView.setTag(holder);
		}else{
			holder=(GroupViewHolder)convertView.getTag();
		}
		// A value of 2 selects the blue_simple background and any other value selects
		// green_simple. The background is set on every bind because a recycled header keeps its
		// last one.
		if(maintenanceOrProprietor==2){
			holder.bg_rl.setBackgroundResource(R.color.blue_simple);
		}else{
			holder.bg_rl.setBackgroundResource(R.color.green_simple);
		}
		holder.storeyname_tv.setText(storeyList.get(groupPosition).getName());
		// The arrow image is set on each bind to match the expanded state, since a recycled header
		// may show the other one.
		if(isExpanded){
			holder.icon_iv.setImageResource(R.drawable.shang1_44);
		}else{
			holder.icon_iv.setImageResource(R.drawable.xia1_44);
		}
		return convertView;
	}

	//获取显示指定组中的指定子元素数据视图
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildViewHolder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.proprietor_listview_driverepair_child, null);
			holder=new ChildViewHolder();
			holder.drivename_tv = (TextView)convertView.findViewById(R.id.drivename_tv);
			holder.driveaddress_tv = (TextView)convertView.findViewById(R.id.driveaddress_tv);
			holder.select_cb = (CheckBox)convertView.findViewById(R.id.select_cb);
			convertView.setTag(holder);
		}else{
			holder=(ChildViewHolder)convertView.getTag();
		}
		holder.drivename_tv.setText(storeyList.get(groupPosition).getEquip_data().get(childPosition).getEquip_name());
		holder.driveaddress_tv.setText(storeyList.get(groupPosition).getEquip_data().get(childPosition).getEquip_position());
		// The checked state is rewritten on each bind, so a recycled row does not show the
		// previous item's tick. No listener is attached here: in this method, state flows only
		// from the item to the box.
		if(showFlag){
			holder.select_cb.setVisibility(View.VISIBLE);
			holder.select_cb.setChecked(storeyList.get(groupPosition).getEquip_data().get(childPosition).isSelected());
		}else{
			holder.select_cb.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Holds the header's background layout, storey name and arrow, so a recycled header skips
	 * findViewById.
	 */
	private final class GroupViewHolder{
		public RelativeLayout bg_rl;
		public TextView storeyname_tv;
		public ImageView icon_iv;
	}
	
	/**
	 * Holds the name, position and check box views of one equipment row.
	 */
	private final class ChildViewHolder{
		public TextView drivename_tv,driveaddress_tv;
		public CheckBox select_cb;
	}
	
}
