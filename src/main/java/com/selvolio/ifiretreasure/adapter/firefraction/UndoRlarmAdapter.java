/*
 * Shows pending alarm records, one row per UndoRlarm with device type name, acquisition time and a
 * location path, recycling rows through a tagged HolderView. Item ids come from each record's id
 * rather than its position.
 */
package com.selvolio.ifiretreasure.adapter.firefraction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.firefraction.UndoRlarm;
import com.selvolio.ifiretreasure.util.DateUtil;

import java.util.Date;
import java.util.List;

public class UndoRlarmAdapter extends YJBaseAdapter<UndoRlarm>
{
	/**
	 * Defaults to 0 when the one-argument constructor is used.
	 */
	private int type = 0;

	public UndoRlarmAdapter(List<UndoRlarm> list)
	{
		super(list);
	}

	public UndoRlarmAdapter(List<UndoRlarm> list, int type)
	{
		super(list);
		this.type = type;
	}

	@Override
	public long getItemId(int position)
	{
		// Uses the record's own id, so a row keeps its id when the list is reordered.
		return getItem(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HolderView holderView = null;
		if (convertView == null)
		{
			holderView = new HolderView();
			// The same row layout is inflated by UndoSmokeAdapter.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_undoalarm_smoke, null);
			holderView.devices_name = (TextView) convertView.findViewById(R.id.devices_name);
			holderView.time = (TextView) convertView.findViewById(R.id.time);
			holderView.position = (TextView) convertView.findViewById(R.id.position);
			holderView.exe_show = (TextView) convertView.findViewById(R.id.exe_show);

			convertView.setTag(holderView);
		}
		else
		{
			holderView = (HolderView) convertView.getTag();
		}

		UndoRlarm item = getItem(position);

		holderView.devices_name.setText(item.device_type_name);
		// acquisition_time is in seconds, scaled to milliseconds with 1000L before DateUtil.time
		// formats it.
		holderView.time.setText(DateUtil.time.format(new Date(item.acquisition_time * 1000L)));
		// Location reads project>building>alarm place description.
		holderView.position.setText(item.project_name + ">" + item.building_name + ">" + item.alarm_where_desc);

		return convertView;
	}

	class HolderView
	{
		TextView devices_name;
		TextView time;
		TextView position;
		TextView exe_show;

	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}
}
