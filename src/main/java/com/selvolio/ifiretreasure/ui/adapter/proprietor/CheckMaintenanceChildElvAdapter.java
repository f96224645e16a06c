/*
 * Shows maintenance log entries as groups, and each entry's getLog_sub() items as children. A
 * group row shows the action time, person and NFC name, plus a status. A log status of "1" gives
 * the abnormal look: a different dot, red "异常" text and its own arrow pair. Any other value, null
 * included, gives blue "无异常" with another arrow pair. Child rows show the equipment name and
 * total, with one of two round icons picked by whether the equipment status is "1". Both kinds of
 * row reuse recycled views through holders kept in view tags.
 */
package com.selvolio.ifiretreasure.ui.adapter.proprietor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.MaintenanceLog;
import com.selvolio.ifiretreasure.bean.MaintenanceLogInfo;
import com.selvolio.ifiretreasure.util.AppUtil;

import java.util.ArrayList;

public class CheckMaintenanceChildElvAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list is kept as given, and every count and lookup reads it directly.
	 */
	private ArrayList<MaintenanceLog> maintenanceLogList;
	/**
	 * Kept to resolve the status text colors from resources.
	 */
	private Context context;

	public CheckMaintenanceChildElvAdapter(ArrayList<MaintenanceLog> maintenanceLogList, Context context) {
		this.maintenanceLogList = maintenanceLogList;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public int getGroupCount() {
		return maintenanceLogList.size();
	}

	public int getChildrenCount(int groupPosition) {
		// Each sub-log item of a log entry becomes one child row.
		return maintenanceLogList.get(groupPosition).getLog_sub().size();
	}

	public Object getGroup(int groupPosition) {
		return maintenanceLogList.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return maintenanceLogList.get(groupPosition).getLog_sub().get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		// A layout is inflated only when there is no recycled view; the six widgets are looked up
		// once and kept in the holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.maintenance_listview_checkmaintenancechild_group, null);
			
			holder = new GroupViewHolder();
			
			holder.dian_iv = (ImageView) convertView.findViewById(R.id.dian_iv);
			holder.keep_time_tv = (TextView) convertView.findViewById(R.id.keep_time_tv);
			holder.person_name_tv = (TextView) convertView.findViewById(R.id.person_name_tv);
			holder.nfc_name_tv = (TextView) convertView.findViewById(R.id.nfc_name_tv);
			holder.log_status_tv = (TextView) convertView.findViewById(R.id.log_status_tv);
			holder.expand_iv = (ImageView) convertView.findViewById(R.id.expand_iv);
			
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// The action time goes to AppUtil.getTimeToString before it is shown.
		holder.keep_time_tv.setText(AppUtil.getTimeToString(maintenanceLogList.get(groupPosition).getAction_time(),""));
		holder.person_name_tv.setText(maintenanceLogList.get(groupPosition).getPerson_name());
		holder.nfc_name_tv.setText(maintenanceLogList.get(groupPosition).getNfc_name());

		// Calling equals on the literal means a null status falls to the normal branch instead of
		// throwing.
		if ("1".equals(maintenanceLogList.get(groupPosition).getLog_status())) {
			holder.dian_iv.setImageResource(R.drawable.dian2_34);// 保养有异常
			// The color is set on every bind, because a recycled row may still be red from an
			// abnormal entry.
			holder.log_status_tv.setTextColor(context.getResources().getColor(R.color.red));
			holder.log_status_tv.setText("异常");
			// 根据当前的expand状态设置相应的图片
			if (isExpanded) {
				holder.expand_iv.setImageResource(R.drawable.fangxiang3_1_34);
			} else {
				holder.expand_iv.setImageResource(R.drawable.fangxiang3_2_34);
			}
		} else {
			holder.dian_iv.setImageResource(R.drawable.dian1_34);// 保养没有异常
			holder.log_status_tv.setTextColor(context.getResources().getColor(R.color.blue_deep));
			holder.log_status_tv.setText("无异常");
			// 根据当前的expand状态设置相应的图片
			if (isExpanded) {
				holder.expand_iv.setImageResource(R.drawable.shang1_44);
			} else {
				holder.expand_iv.setImageResource(R.drawable.xia1_44);
			}
		}
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.proprietor_listview_checkmaintenancechild_child, null);
			holder = new ChildViewHolder();
			
			holder.equip_name_tv = (TextView) convertView.findViewById(R.id.equip_name_tv);
			holder.equip_status_iv = (ImageView) convertView.findViewById(R.id.equip_status_iv);
			
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// The equipment name and total are joined by "*", so name "Hose" with total 3 shows
		// "Hose*3".
		holder.equip_name_tv.setText(maintenanceLogList.get(groupPosition).getLog_sub().get(childPosition).getEquip_name() 
				+ "*" + maintenanceLogList.get(groupPosition).getLog_sub().get(childPosition).getEquip_total());

		// Only status "1" selects yuan1; any other value, null included, shows yuan2, and the icon
		// is set both ways so recycled rows never keep a stale one.
		if("1".equals(maintenanceLogList.get(groupPosition).getLog_sub().get(childPosition).getEquip_status())){
			holder.equip_status_iv.setImageResource(R.drawable.yuan1_44);
		}else{
			holder.equip_status_iv.setImageResource(R.drawable.yuan2_44);
		}
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Holds the group row widgets so that a recycled row skips findViewById.
	 */
	private final class GroupViewHolder {//主项控件集合
		private ImageView dian_iv;
		private TextView keep_time_tv;
		private TextView person_name_tv;
		private TextView nfc_name_tv;
		private TextView log_status_tv;
		private ImageView expand_iv;
	}
	
	/**
	 * Holds the child row widgets, which are reused the same way as the group holder.
	 */
	private final class ChildViewHolder {//子项控件集合
		private TextView equip_name_tv;
		private ImageView equip_status_iv;
	}

}
