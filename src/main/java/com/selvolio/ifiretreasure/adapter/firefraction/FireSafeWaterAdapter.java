/*
 * Renders FireSafeWater items from the list handed to YJBaseAdapter, showing each item's type and
 * a location path. Row views are recycled through a HolderView kept as the view's tag.
 */
package com.selvolio.ifiretreasure.adapter.firefraction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.firefraction.FireSafeWater;

import java.util.List;

public class FireSafeWaterAdapter extends YJBaseAdapter<FireSafeWater>
{

	public FireSafeWaterAdapter(List<FireSafeWater> list)
	{
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HolderView holderView = null;
		// A new row is inflated and its two text views cached only when no recycled view is
		// offered.
		if (convertView == null)
		{
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fire_safe_water, null);
			holderView.devices_name = ((TextView) convertView.findViewById(R.id.devices_name));
			holderView.position = ((TextView) convertView.findViewById(R.id.position));
			convertView.setTag(holderView);
		}
		else
		{
			holderView = (HolderView) convertView.getTag();
		}

		FireSafeWater item = getItem(position);

		holderView.devices_name.setText(item.type);
		// The location reads project>building>floor>position; for example project A, building 1,
		// floor 2 and position X give A>1>2>X.
		holderView.position.setText(item.project_name + ">" + item.building_name + ">" + item.floor_name + ">" + item.position);

		return convertView;
	}

	class HolderView
	{
		TextView devices_name;
		TextView position;
	}
}
