/*
 * Shows repair records as an expandable list. Each RepairData is a group row for one kind of
 * equipment, and the entries from its getRepairDataInfos() are the child rows. Group rows show the
 * equipment name, a count and an icon chosen by isAbnormal() and showTag. Child rows show the
 * repair time, position and reason behind fixed labels. Group and child rows each recycle through
 * their own holder kept in the view tag.
 */
package com.selvolio.ifiretreasure.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.RepairData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CheckRepairElvAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private ArrayList<RepairData> repairDatas;
	private SimpleDateFormat sdf;
	/**
	 * Set once in the constructor. For non-abnormal groups, TAG_MAINTENANCE picks the green icon,
	 * and any other value, TAG_PROPRIETOR included, picks the other icon.
	 */
	private int showTag;
	public static final int TAG_MAINTENANCE = 1;
	public static final int TAG_PROPRIETOR = 2;

	public CheckRepairElvAdapter(Context context,
			ArrayList<RepairData> repairDatas, int showTag) {
		this.inflater = LayoutInflater.from(context);
		this.repairDatas = repairDatas;
		// Date to the minute, in the default time zone; used only for child repair times.
		sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		this.showTag = showTag;
	}

	@Override
	public int getGroupCount() {
		return repairDatas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each RepairData must return a non-null list here, because its size is the child count.
		return repairDatas.get(groupPosition).getRepairDataInfos().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return repairDatas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return repairDatas.get(groupPosition).getRepairDataInfos()
				.get(childPosition);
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
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_checkrepair_group,
					null);
			holder = new GroupViewHolder();
			holder.equip_name_tv = (TextView) convertView
					.findViewById(R.id.equip_name_tv);
			holder.equip_total_tv = (TextView) convertView
					.findViewById(R.id.equip_total_tv);
			holder.icon_iv = (ImageView) convertView
					.findViewById(R.id.icon_iv);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.equip_name_tv.setText(repairDatas.get(groupPosition)
				.getEquip_name());
		// A unit suffix follows the count, so a total of 3 shows as 3个.
		holder.equip_total_tv
				.setText(repairDatas.get(groupPosition).getEquip_total()
						+ "个");
		// Abnormal groups show the count, while other groups hide it with INVISIBLE, which keeps
		// its space in the layout. Visibility is set in both branches because a recycled row keeps
		// its old state.
		if (repairDatas.get(groupPosition).isAbnormal()) {// 异常信息
			holder.icon_iv.setImageResource(R.drawable.yuan1_44);
			holder.equip_total_tv.setVisibility(View.VISIBLE);
		} else {// 安全预警信息
			if (showTag == TAG_MAINTENANCE) {
				holder.icon_iv.setImageResource(R.drawable.yuan_green2_44);
			} else {
				holder.icon_iv.setImageResource(R.drawable.yuan2_44);
			}
			holder.equip_total_tv.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_checkrepair_child,
					null);
			holder = new ChildViewHolder();
			holder.repair_time_tv = (TextView) convertView
					.findViewById(R.id.repair_time_tv);
			holder.position_tv = (TextView) convertView
					.findViewById(R.id.position_tv);
			holder.repair_reason_tv = (TextView) convertView
					.findViewById(R.id.repair_reason_tv);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// repair_time is in seconds and becomes milliseconds in long arithmetic before formatting;
		// for example, 90 becomes 90000.
		holder.repair_time_tv
				.setText("报修时间："
						+ sdf.format(new Date(repairDatas.get(groupPosition)
								.getRepairDataInfos().get(childPosition)
								.getRepair_time() * 1000L)));
		holder.position_tv.setText("位       置："
				+ repairDatas.get(groupPosition).getRepairDataInfos()
						.get(childPosition).getPosition());
		holder.repair_reason_tv.setText("异常说明："
				+ repairDatas.get(groupPosition).getRepairDataInfos()
						.get(childPosition).getRepair_reason());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The fields are private, but the enclosing adapter can still read and write them because this
	 * class is nested inside it.
	 */
	private final class GroupViewHolder {
		private TextView equip_total_tv; // 消防设施数量
		private TextView equip_name_tv; // 消防设施名称
		private ImageView icon_iv; // 安全预警标识
	}

	/**
	 * Filled once per inflated child row; rebinding only resets the three texts.
	 */
	private final class ChildViewHolder {
		private TextView repair_time_tv; // 报修时间
		private TextView position_tv; // 报修位置
		private TextView repair_reason_tv; // 报修原因
	}
}
