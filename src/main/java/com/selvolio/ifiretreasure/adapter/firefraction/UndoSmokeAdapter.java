/*
 * Shows pending smoke detector records, one row per UndoSmoke with a fixed device label, creation
 * time and location path, recycling rows through a tagged HolderView. Item ids come from each
 * record's id.
 */
package com.selvolio.ifiretreasure.adapter.firefraction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.firefraction.UndoSmoke;
import com.selvolio.ifiretreasure.util.DateUtil;

import java.util.Date;
import java.util.List;

public class UndoSmokeAdapter extends YJBaseAdapter<UndoSmoke>
{
	/**
	 * Defaults to 0 with the one-argument constructor and can be changed through setType.
	 */
	private int type = 0;

	public UndoSmokeAdapter(List<UndoSmoke> list)
	{
		super(list);
	}

	public UndoSmokeAdapter(List<UndoSmoke> list, int type)
	{
		super(list);
		this.type = type;
	}

	@Override
	public long getItemId(int position)
	{
		// A record's own id stays with its row even if positions shift.
		return getItem(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HolderView holderView = null;
		if (convertView == null)
		{
			holderView = new HolderView();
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

		UndoSmoke item = getItem(position);

		// Every row gets the same fixed device label rather than a per-item name.
		holderView.devices_name.setText("独立感烟探测器");
		// created_at is in seconds; multiplying by 1000L in long arithmetic gives milliseconds, so
		// 1600000000 becomes 1600000000000.
		holderView.time.setText(DateUtil.time.format(new Date(item.created_at * 1000L)));
		holderView.position.setText(item.project_name + ">" + item.building_name + ">" + item.position);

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
