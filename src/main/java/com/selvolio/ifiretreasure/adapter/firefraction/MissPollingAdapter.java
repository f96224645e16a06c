/*
 * Lists missed or abnormal inspection tasks: each row shows the table name, maintenance type, a
 * start-end time window and a count whose meaning depends on mode. With mode 0 the count is
 * miss_num, otherwise error_num, and setMode switches between them for rows bound afterwards.
 */
package com.selvolio.ifiretreasure.adapter.firefraction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.firefraction.MissUndoPolling;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MissPollingAdapter extends YJBaseAdapter<MissUndoPolling>
{

	/**
	 * 0 selects the missed-count view; any other value selects the abnormal-device view.
	 */
	private int mode=0;
	public MissPollingAdapter(List<MissUndoPolling> list)
	{
		super(list);
	}

	/**
	 * One formatter serves both ends of the task window, printing hours and minutes in the
	 * device's default time zone.
	 */
	private SimpleDateFormat sdftimes = new SimpleDateFormat("HH:mm");
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HolderView holderView = null;
		if (convertView == null)
		{
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fire_safe_miss, null);
			holderView.tabale_name = ((TextView) convertView.findViewById(R.id.tabale_name));
			holderView.tabale_time = ((TextView) convertView.findViewById(R.id.tabale_time));
			holderView.missnum = ((TextView) convertView.findViewById(R.id.missnum));
			holderView.mode = ((TextView) convertView.findViewById(R.id.mode));
			holderView.type = ((TextView) convertView.findViewById(R.id.type));
			convertView.setTag(holderView);
		}
		else
		{
			holderView = (HolderView) convertView.getTag();
		}

		holderView.tabale_name.setText(getItem(position).table_name);
		holderView.type.setText(getItem(position).maintain_type_name);
		// start_at and end_at are seconds, scaled to milliseconds with 1000L before formatting, so
		// a window of 3600 to 7200 spans one hour.
		holderView.tabale_time.setText("任务时间:"+sdftimes.format(new Date(getItem(position).start_at*1000L))+"-"+sdftimes.format(new Date(getItem(position).end_at*1000L)));

		if (mode==0)
		{
			holderView.missnum.setText(getItem(position).miss_num+"");
			holderView.mode.setText("处遗漏");
		}
		else
		{
			holderView.missnum.setText(getItem(position).error_num+"");
			holderView.mode.setText("个设备异常");
		}
		return convertView;
	}

	class HolderView
	{
		TextView tabale_name;
		TextView tabale_time;
		TextView missnum;
		TextView type;
		TextView mode;
	}

	/**
	 * Rows already on screen keep their text until the list calls getView for them again.
	 */
	public void setMode(int mode)
	{
		this.mode = mode;
	}
}
