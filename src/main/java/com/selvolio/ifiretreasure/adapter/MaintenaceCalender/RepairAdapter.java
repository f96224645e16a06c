/*
 * Feeds a list of Repair records to an AdapterView, one row per record showing building name,
 * floor plus point name, and the update time formatted by DateUtil. Rows reuse recycled views
 * through a HolderView stored as the view's tag.
 */
package com.selvolio.ifiretreasure.adapter.MaintenaceCalender;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.Repair;
import com.selvolio.ifiretreasure.util.DateUtil;

import java.util.List;

/**
 * 送修走访适配
 */
public class RepairAdapter extends BaseAdapter
{

	/**
	 * Held by reference; a null list is treated as empty by getCount.
	 */
	private List<Repair> repairlist;

	public RepairAdapter(List<Repair> repairlist)
	{
		this.repairlist = repairlist;
	}

	@Override
	public int getCount()
	{
		return repairlist == null ? 0 : repairlist.size();
	}

	@Override
	public Repair getItem(int position)
	{
		// Callers must pass a position below getCount, since the list is indexed directly.
		return repairlist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HolderView holderview = null;
		// Recycled rows skip inflation and the findViewById lookups, reusing the holder kept in
		// the tag instead.
		if (convertView == null)
		{
			holderview = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maintenacecalender_repair, null);
			holderview.build_name = (TextView) convertView.findViewById(R.id.build_name);
			holderview.location = (TextView) convertView.findViewById(R.id.location);
			holderview.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holderview);
		}
		else
		{
			holderview = (HolderView) convertView.getTag();
		}
		holderview.build_name.setText(getItem(position).building_name);
		holderview.location.setText(getItem(position).floor_name + "" + getItem(position).point_name);
		// updated_at is in seconds; multiplying by 1000L gives milliseconds in long arithmetic, so
		// 1500000000 becomes 1500000000000.
		holderview.time.setText(DateUtil.gettimeBycurrents(getItem(position).updated_at * 1000L));
		return convertView;
	}

	class HolderView
	{
		public TextView build_name;
		public TextView location;
		public TextView time;
	}

}
