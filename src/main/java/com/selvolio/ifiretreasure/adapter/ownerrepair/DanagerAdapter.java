/*
 * Shows HiddenDanager records as item_danager rows with building and floor, feedback date,
 * description and an emergency icon. getView inflates a row and caches its four views in a tagged
 * HalderView, or reuses the holder of a recycled row. It then sets every field again. The date
 * goes through the shared sdfdate formatter, and emergency_degree selects one of three drawables.
 */
package com.selvolio.ifiretreasure.adapter.ownerrepair;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.owner_repair.HiddenDanager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DanagerAdapter extends YJBaseAdapter<HiddenDanager> {
	/**
	 * The pattern stops at the day, so the time of day in feedback_time is dropped from the row.
	 */
	public SimpleDateFormat sdfdate = new SimpleDateFormat("yyyy-MM-dd");

	public DanagerAdapter(List<HiddenDanager> data) {
		super(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HalderView halderView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_danager, null);
			halderView = new HalderView();
			halderView.buildingfloor = (TextView) convertView
					.findViewById(R.id.buildingfloor);
			halderView.time = (TextView) convertView.findViewById(R.id.time);
			halderView.describe = (TextView) convertView
					.findViewById(R.id.describe);
			halderView.state = (ImageView) convertView.findViewById(R.id.state);
			convertView.setTag(halderView);
		} else {
			halderView = (HalderView) convertView.getTag();
		}
		halderView.buildingfloor.setText(getItem(position).building_floor);
		// feedback_time is in seconds
		halderView.time.setText(sdfdate.format(new Date(getItem(position).feedback_time * 1000L)));
		halderView.describe.setText(getItem(position).describe);
		// Degrees 1 to 3 map to danager_1, danager_2 and danager_3. Any other degree, such as 0,
		// also gets danager_1, so every branch sets an image.
		switch (getItem(position).emergency_degree) {
		case 1:
			halderView.state.setImageResource(R.drawable.danager_1);
			break;
		case 2:
			halderView.state.setImageResource(R.drawable.danager_2);
			break;
		case 3:
			halderView.state.setImageResource(R.drawable.danager_3);
			break;
		default:
			halderView.state.setImageResource(R.drawable.danager_1);
			break;
		}
		return convertView;
	}

	/**
	 * Each field is looked up once, when the row is inflated.
	 */
	class HalderView {
		public TextView buildingfloor;
		public TextView time;
		public TextView describe;
		public ImageView state;
	}
}
