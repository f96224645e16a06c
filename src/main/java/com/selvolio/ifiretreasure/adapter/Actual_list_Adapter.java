/*
 * Renders water-level history rows: the time of day taken from add_time in seconds, and the level
 * truncated to an int with "cm". A row turns red when the level lies outside the limits given at
 * construction.
 */
package com.selvolio.ifiretreasure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.Deviceinfo_List;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 水位历史列表：时间和水位（cm，调用方已把米换算成厘米）。
 * 上下限与水位同单位；只有 upper > lower 时才认为设置了上下限，超出的行标红。
 */
public class Actual_list_Adapter extends YJBaseAdapter<Deviceinfo_List> {

	/**
	 * Fixed at construction; when upper <= lower (for example both 0), no row is ever highlighted.
	 */
	private float upper, lower;
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

	public Actual_list_Adapter(List<Deviceinfo_List> list, float upper, float lower) {
		super(list);
		this.upper = upper;
		this.lower = lower;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_water_level, null);
			holderView.water_time = (TextView) convertView.findViewById(R.id.water_time);
			holderView.water_level = (TextView) convertView.findViewById(R.id.water_level);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		Deviceinfo_List item = getItem(position);
		// Seconds are converted to milliseconds; the 1000L literal forces long multiplication so
		// that seconds values do not overflow int. Only the time of day is shown, not the date.
		holderView.water_time.setText(sdf.format(new Date(item.add_time * 1000L)));
		// 与图表相同，取整显示
		holderView.water_level.setText((int) item.water_level + "cm");
		boolean out = upper > lower && (item.water_level > upper || item.water_level < lower);
		// Both colors are set on every bind, so a recycled row never keeps the red of a previous
		// item.
		holderView.water_level.setTextColor(out ? 0xFFFF0000 : 0xFF333333);
		return convertView;
	}

	class HolderView {
		TextView water_time;
		TextView water_level;
	}
}
