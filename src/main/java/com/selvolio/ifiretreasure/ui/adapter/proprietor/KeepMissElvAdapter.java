/*
 * Feeds an ExpandableListView of missed-maintenance summaries. Each KeepMissDate group shows its
 * year, month and total of missed equipment, and expands into per-building records from
 * getEquip_miss_keep_data_for_owner(). Each building row shows the building, the maintenance
 * period, the maintenance company and a summed equipment count. It also embeds a plain ListView,
 * filled by the inner MissEquipListAdapter with one line per missed equipment entry. That list is
 * then passed to ListViewHeightUtil.setListViewHeightBasedOnChildren once its adapter is set.
 * Group rows and inner list rows use view holders, while building rows are inflated anew each
 * time.
 */
package com.selvolio.ifiretreasure.ui.adapter.proprietor;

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
import com.selvolio.ifiretreasure.bean.KeepMissDate;
import com.selvolio.ifiretreasure.bean.MissEquip;
import com.selvolio.ifiretreasure.util.ListViewHeightUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class KeepMissElvAdapter extends BaseExpandableListAdapter{
	
	private LayoutInflater inflater;  //得到一个LayoutInfalter对象用来导入布局
	/**
	 * Created once per adapter with the pattern yyyy.MM.dd and the device's default locale and
	 * time zone; it formats only the start and end of a maintenance period.
	 */
	private SimpleDateFormat sdf;
	private ArrayList<KeepMissDate> keepMissDatas;
	
	public KeepMissElvAdapter(Context context,ArrayList<KeepMissDate> keepMissDatas){
		inflater = LayoutInflater.from(context);
		this.keepMissDatas = keepMissDatas;
		sdf = new SimpleDateFormat("yyyy.MM.dd");
	}
	
	//获取组的个数
	@Override
	public int getGroupCount() {
		return keepMissDatas.size();
	}

	//获取指定组中的子元素个数
	@Override
	public int getChildrenCount(int groupPosition) {
		return keepMissDatas.get(groupPosition).getEquip_miss_keep_data_for_owner().size();
	}

	//获取指定组中的数据
	@Override
	public Object getGroup(int groupPosition) {
		return keepMissDatas.get(groupPosition);
	}

	//获取指定组中的指定子元素数据
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return keepMissDatas.get(groupPosition).getEquip_miss_keep_data_for_owner().get(childPosition);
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
			convertView=inflater.inflate(R.layout.listview_keepmiss_group, null);
			holder=new GroupViewHolder();
			holder.keep_date_tv = (TextView)convertView.findViewById(R.id.keep_date_tv);
			holder.expand_iv = (ImageView)convertView.findViewById(R.id.expand_iv);
			convertView.setTag(holder);
		}else{
			holder=(GroupViewHolder)convertView.getTag();
		}
		// Header text combines year, month and getEquip_miss_total(), a total read from the group
		// record, not recounted from its children here.
		holder.keep_date_tv.setText(keepMissDatas.get(groupPosition).getYear()+"年"
				+keepMissDatas.get(groupPosition).getMonth()+"月遗漏保养设备共："+keepMissDatas.get(groupPosition).getEquip_miss_total()+"个");
		
		// The arrow image is set on every bind, so a recycled header matches its current state.
		if(isExpanded){
			holder.expand_iv.setImageResource(R.drawable.shang1_44);
		}else{
			holder.expand_iv.setImageResource(R.drawable.xia1_44);
		}
		return convertView;
	}

	//获取显示指定组中的指定子元素数据视图
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		
		// convertView is not reused; a new row is inflated on every call, so each building row
		// gets its own embedded ListView and a fresh MissEquipListAdapter.
		convertView=inflater.inflate(R.layout.listview_keepmiss_child, null);
		TextView building_name_tv = (TextView)convertView.findViewById(R.id.building_name_tv);
		TextView maintain_time_tv = (TextView)convertView.findViewById(R.id.maintain_time_tv);
		TextView maintain_corp_tv = (TextView)convertView.findViewById(R.id.maintain_corp_tv);
		TextView equip_num_tv = (TextView)convertView.findViewById(R.id.equip_num_tv);
		ListView equip_miss_lv = (ListView)convertView.findViewById(R.id.equip_miss_lv);
		
		building_name_tv.setText("大楼名称："+keepMissDatas.get(groupPosition).getEquip_miss_keep_data_for_owner().get(childPosition).getBuilding_name());
		// Start and end times are treated as seconds and scaled to milliseconds for Date. The
		// 1000L keeps the product in long arithmetic, so a value such as 1600000000 seconds does
		// not overflow int.
		maintain_time_tv.setText("保养时间："+sdf.format(new Date(keepMissDatas.get(groupPosition).getEquip_miss_keep_data_for_owner().get(childPosition).getStart_time()*1000L))
									+"-"+sdf.format(new Date(keepMissDatas.get(groupPosition).getEquip_miss_keep_data_for_owner().get(childPosition).getEnd_time()*1000L)));
		maintain_corp_tv.setText("维保单位："+keepMissDatas.get(groupPosition).getEquip_miss_keep_data_for_owner().get(childPosition).getMaintenance_corp_name());
		
		// Sums getEquip_num() over the missed-equipment entries. For example, entries of 3 and 2
		// units give 5, and an empty list gives 0.
		int countEquip = 0;
		for(MissEquip me : keepMissDatas.get(groupPosition).getEquip_miss_keep_data_for_owner().get(childPosition).getEquip_miss_data_for_owner()){
			countEquip += me.getEquip_num();
		}
		
		equip_num_tv.setText("未及时保养的设备："+countEquip+"个");
		// The embedded list shows the same MissEquip entries whose units were just summed.
		equip_miss_lv.setAdapter(new MissEquipListAdapter(keepMissDatas.get(groupPosition).getEquip_miss_keep_data_for_owner().get(childPosition).getEquip_miss_data_for_owner()));
		ListViewHeightUtil.setListViewHeightBasedOnChildren(equip_miss_lv);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Caches the header's text and arrow, so a recycled header skips findViewById.
	 */
	private final class GroupViewHolder{
		public TextView keep_date_tv;
		public ImageView expand_iv;
	}
	
	/**
	 * Holder for the embedded list rows, used only by MissEquipListAdapter.
	 */
	private class ViewHolder{
		public TextView drivename_tv,position_tv;
	}
	
	/**
	 * A non-static inner class, so it shares the outer adapter's inflater. It lists the MissEquip
	 * entries of one building record in order and uses positions as ids.
	 */
	private final class MissEquipListAdapter extends BaseAdapter{
		
		private ArrayList<MissEquip> missEquipList;
		
		public MissEquipListAdapter(ArrayList<MissEquip> missEquipList){
			this.missEquipList = missEquipList;
		}

		@Override
		public int getCount() {
			return missEquipList.size();
		}

		@Override
		public Object getItem(int position) {
			return missEquipList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView==null){
				convertView=inflater.inflate(R.layout.listview_missequip, null);
				holder=new ViewHolder();
				holder.drivename_tv = (TextView)convertView.findViewById(R.id.drivename_tv);
				holder.position_tv = (TextView)convertView.findViewById(R.id.position_tv);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			// Each line joins the equipment name and its count with an asterisk, for example
			// name*3, and shows the position from getEquip_positon() in its own view.
			holder.drivename_tv.setText(missEquipList.get(position).getEquip_name()+"*"+missEquipList.get(position).getEquip_num());
			holder.position_tv.setText(missEquipList.get(position).getEquip_positon());
			return convertView;
		}
	}
	
}
