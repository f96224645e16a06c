/*
 * Binds each missed-inspection record to a row with two text fields. Both TextViews are cached in
 * a HolderView stored as the row's tag, so a recycled row is rebound without another findViewById.
 */
package com.selvolio.ifiretreasure.adapter.firefraction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.firefraction.MissPollingInfo;

import java.util.List;

/**
 * Each row shows a missed inspection point: its building and its position.
 */
public class MissPollingInfoAdapter extends YJBaseAdapter<MissPollingInfo>
{

	public MissPollingInfoAdapter(List<MissPollingInfo> list)
	{
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HolderView holderView = null;
		if (convertView == null)
		{
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_miss_polling_info, null);
			holderView.building_name = ((TextView) convertView.findViewById(R.id.building_name));
			holderView.position = ((TextView) convertView.findViewById(R.id.position));
			convertView.setTag(holderView);
		}
		else
		{
			// A recycled convertView can only come from the branch above, so its tag is always a
			// HolderView.
			holderView = (HolderView) convertView.getTag();
		}
		// getItem reads the list by position, so the list must still hold that position when the
		// row is drawn.
		holderView.building_name.setText(getItem(position).building_name);
		holderView.position.setText(getItem(position).position);
		return convertView;
	}

	class HolderView
	{
		TextView building_name;
		TextView position;
	}
}
