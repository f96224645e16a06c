/*
 * Backs an expandable list of floors: each FloorNFCInfo is a group whose children are the NFCInfo
 * entries from getNfcInfoList(). The group header shows the floor name, a finished/total count
 * over its children, an arrow that follows expansion, and a background colour picked from
 * maintenanceOrProprietor. Each child row shows the tag's name, its equipment count and a finished
 * or unfinished label. An entry counts as finished only when getIs_finish() equals "1", the same
 * test in header and child.
 */
package com.selvolio.ifiretreasure.ui.adapter.fcm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.FloorNFCInfo;

import java.util.List;

public class CheckNFCInfoElvAdapter extends BaseExpandableListAdapter {

	private List<FloorNFCInfo> floorNFCInfos;
	private LayoutInflater inflater;
	/** 2 selects the blue group background, any other value the green one */
	private int maintenanceOrProprietor;
	
	public CheckNFCInfoElvAdapter(Context context, List<FloorNFCInfo> floorNFCInfos, int maintenanceOrProprietor) {
		this.floorNFCInfos = floorNFCInfos;
		this.inflater = LayoutInflater.from(context);
		this.maintenanceOrProprietor = maintenanceOrProprietor;
	}
	
	@Override
	public int getGroupCount() {
		return floorNFCInfos.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return floorNFCInfos.get(groupPosition).getNfcInfoList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return floorNFCInfos.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return floorNFCInfos.get(groupPosition).getNfcInfoList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions: a child's id is its index within its group, so children of different
		// groups share ids.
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
		GroupViewHolder viewHolder = null;
		// Header views are inflated and cached only for a fresh row; a recycled row reuses its
		// tagged holder, so the background, text and arrow are all reassigned below.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.fcm_listview_checknfcinfo_group, null);
			viewHolder = new GroupViewHolder();
			viewHolder.floor_name_tv = (TextView) convertView.findViewById(R.id.floor_name_tv);
			viewHolder.equipmentCount_tv = (TextView) convertView.findViewById(R.id.equipmentCount_tv);
			viewHolder.expand_iv = (ImageView) convertView.findViewById(R.id.expand_iv);
			viewHolder.bg_rl = (RelativeLayout) convertView.findViewById(R.id.bg_rl);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		// The background is set on every bind rather than once at inflation, since a recycled
		// header may have been built under either colour.
		if(maintenanceOrProprietor == 2) {
			viewHolder.bg_rl.setBackgroundResource(R.color.blue_simple);
		} else {
			viewHolder.bg_rl.setBackgroundResource(R.color.green_simple);
		}
		viewHolder.floor_name_tv.setText(floorNFCInfos.get(groupPosition).getFloor());
		// Counts children whose getIs_finish() is exactly "1"; any other value, including null,
		// counts as unfinished. Flags "1", "0", "1" give "2/3", and a floor with no entries gives
		// "0/0".
		int finishCount = 0; 
		for(FloorNFCInfo.NFCInfo temp : floorNFCInfos.get(groupPosition).getNfcInfoList()) {
			if("1".equals(temp.getIs_finish())) {
				++finishCount;
			}
		}
		viewHolder.equipmentCount_tv.setText(
				new StringBuilder(String.valueOf(finishCount))
				.append("/").append(floorNFCInfos.get(groupPosition).getNfcInfoList().size()).toString());
		// The arrow image follows isExpanded, which the list passes again on each redraw after a
		// group is toggled.
		if(isExpanded) {
			viewHolder.expand_iv.setImageResource(R.drawable.fangxiang1_1_34);
		} else {
			viewHolder.expand_iv.setImageResource(R.drawable.fangxiang1_2_34);
		}
		return convertView;	
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.fcm_listview_checknfcinfo_child, null);
			viewHolder = new ChildViewHolder();
			viewHolder.nfc_name_tv = (TextView) convertView.findViewById(R.id.nfc_name_tv);
			viewHolder.equipmentCount_tv = (TextView) convertView.findViewById(R.id.equipmentCount_tv);
			viewHolder.is_finish_tv = (TextView) convertView.findViewById(R.id.is_finish_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		viewHolder.nfc_name_tv.setText(floorNFCInfos.get(groupPosition).getNfcInfoList().get(childPosition).getNfcName());
		// The equipment count is turned into a string and followed by a fixed unit label, so 5
		// shows as "5" plus that label.
		viewHolder.equipmentCount_tv.setText(
				new StringBuilder(String.valueOf(floorNFCInfos.get(groupPosition).getNfcInfoList().get(childPosition).getEquipmentCount()))
				.append("个设备").toString());
		// Uses the same "1" test as the header count, so every child labelled finished is one
		// counted in its group's total.
		if("1".equals(floorNFCInfos.get(groupPosition).getNfcInfoList().get(childPosition).getIs_finish())) {
			viewHolder.is_finish_tv.setText(R.string.alreadyKeep);
		} else {
			viewHolder.is_finish_tv.setText(R.string.noKeep);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	
	/**
	 * Holder classes cache the row views found at inflation; their fields are filled only in the
	 * two view methods above.
	 */
	private final class GroupViewHolder {
		private TextView floor_name_tv;
		private TextView equipmentCount_tv;
		private ImageView expand_iv;
		private RelativeLayout bg_rl;
	}
	
	private final class ChildViewHolder {
		private TextView nfc_name_tv;
		private TextView equipmentCount_tv;
		private TextView is_finish_tv;
	}
	
}
