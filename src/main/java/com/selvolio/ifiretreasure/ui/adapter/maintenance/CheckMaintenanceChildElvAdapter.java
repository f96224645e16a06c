/*
 * Expandable adapter for one maintenance log. A single group row shows the log's time, person, NFC
 * name and status, and each child row shows one sub-entry's equipment name, total and status icon.
 * The tag passed at construction is compared with TAG_MAINTENANCE to choose between two icon sets
 * for normal entries, while abnormal ones look the same under either. CheckMaintenanceElvAdapter
 * creates one of these per child row. It also calls getGroupView and getChildView directly to
 * measure row heights.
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
import com.selvolio.ifiretreasure.bean.MaintenanceLog;
import com.selvolio.ifiretreasure.util.AppUtil;

public class CheckMaintenanceChildElvAdapter extends BaseExpandableListAdapter {
	/**
	 * The one log backing the adapter; its getLog_sub list supplies every child row.
	 */
	private MaintenanceLog maintenanceLog;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Compared only with TAG_MAINTENANCE; any other value, TAG_PROPRIETOR included, takes the
	 * other icon branch.
	 */
	private int tag;
	public static final int TAG_MAINTENANCE=1;
	public static final int TAG_PROPRIETOR=2;
	
	
	public CheckMaintenanceChildElvAdapter(MaintenanceLog maintenanceLog,
			Context context, int tag) {
		this.maintenanceLog = maintenanceLog;
		inflater=LayoutInflater.from(context);
		this.context = context;
		this.tag = tag;
	}

	@Override
	public int getGroupCount() {	
		// There is always exactly one group, so getGroup and getChildrenCount ignore groupPosition
		// and always work on the same log.
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return maintenanceLog.getLog_sub().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return maintenanceLog;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return maintenanceLog.getLog_sub().get(childPosition);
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
			convertView=inflater.inflate(R.layout.maintenance_listview_checkmaintenancechild_group, null);
			gvHolder=new GroupViewHolder();
			gvHolder.dian_iv=(ImageView) convertView.findViewById(R.id.dian_iv);
			gvHolder.keep_time_tv=(TextView) convertView.findViewById(R.id.keep_time_tv);
			gvHolder.person_name_tv=(TextView) convertView.findViewById(R.id.person_name_tv);
			gvHolder.nfc_name_tv=(TextView) convertView.findViewById(R.id.nfc_name_tv);
			gvHolder.log_status_tv=(TextView) convertView.findViewById(R.id.log_status_tv);
			gvHolder.expand_iv=(ImageView) convertView.findViewById(R.id.expand_iv);
			convertView.setTag(gvHolder);
		}else{
			gvHolder=(GroupViewHolder) convertView.getTag();
		}
		// The log's action time is formatted through AppUtil with the pattern HH:mm.
		gvHolder.keep_time_tv.setText(AppUtil.getTimeToString(maintenanceLog.getAction_time(), "HH:mm"));
		gvHolder.person_name_tv.setText(maintenanceLog.getPerson_name());
		gvHolder.nfc_name_tv.setText(maintenanceLog.getNfc_name());
		//判断子条目状态是否是异常
		boolean isAbnormal="1".equals(maintenanceLog.getLog_status());
		// A log_status of "1" means abnormal: red label and red-style icons regardless of tag; any
		// other value, null included, counts as normal.
		if (isAbnormal) {
			gvHolder.dian_iv.setImageResource(R.drawable.dian2_34);
			gvHolder.log_status_tv.setTextColor(context.getResources().getColor(R.color.red));
			gvHolder.log_status_tv.setText("异常");
			// The arrow follows the isExpanded flag passed in on each bind, so it flips whenever
			// the list rebinds the group after expanding or collapsing.
			if (isExpanded) {
				gvHolder.expand_iv.setImageResource(R.drawable.fangxiang3_1_34);
			}else{
				gvHolder.expand_iv.setImageResource(R.drawable.fangxiang3_2_34);
			}		
		}else{
			// For a normal log the tag picks the dot and arrow images, while the green label set
			// below is shared by both modes.
			if (tag==TAG_MAINTENANCE) {
				gvHolder.dian_iv.setImageResource(R.drawable.dian1_34);
				if (isExpanded) {
					gvHolder.expand_iv.setImageResource(R.drawable.fangxiang2_1_34);
				}else{
					gvHolder.expand_iv.setImageResource(R.drawable.fangxiang2_2_34);
				}
			}else{
				gvHolder.dian_iv.setImageResource(R.drawable.yuan1_68);
				if (isExpanded) {
					gvHolder.expand_iv.setImageResource(R.drawable.shang1_44);
				}else{
					gvHolder.expand_iv.setImageResource(R.drawable.xia1_44);
				}
			}				
			gvHolder.log_status_tv.setTextColor(context.getResources().getColor(R.color.green_simple));
			gvHolder.log_status_tv.setText("无异常");
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder cvHolder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.maintenance_listview_checkmaintenancechild_child, null);
			cvHolder=new ChildViewHolder();
			cvHolder.equip_name_tv=(TextView) convertView.findViewById(R.id.equip_name_tv);
			cvHolder.equip_status_iv=(ImageView) convertView.findViewById(R.id.equip_status_iv);
			convertView.setTag(cvHolder);
		}else{
			cvHolder=(ChildViewHolder) convertView.getTag();
		}
		// Name and total are joined with "*": a name of "Pump" with a total of 2 gives "Pump*2".
		cvHolder.equip_name_tv.setText(maintenanceLog.getLog_sub().get(childPosition).getEquip_name()
				+"*"+maintenanceLog.getLog_sub().get(childPosition).getEquip_total());
		// Status "1" gets yuan1_44 in either mode; any other status, null included, gets an image
		// chosen by tag.
		if ("1".equals(maintenanceLog.getLog_sub().get(childPosition).getEquip_status())) {
			cvHolder.equip_status_iv.setImageResource(R.drawable.yuan1_44);
		}else{
			if (tag==TAG_MAINTENANCE) {
				cvHolder.equip_status_iv.setImageResource(R.drawable.yuan_green2_44);
			}else{
				cvHolder.equip_status_iv.setImageResource(R.drawable.yuan2_44);
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {	
		return true;
	}
	
	private final class GroupViewHolder{
		private ImageView dian_iv;
		private TextView keep_time_tv;
		private TextView person_name_tv;
		private TextView nfc_name_tv;
		private TextView log_status_tv;
		private ImageView expand_iv;
	}
	
	private final class ChildViewHolder{
		private TextView equip_name_tv;
		private ImageView equip_status_iv;
	}

}
