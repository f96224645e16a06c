/*
 * Fills a list with one text row per maintenance standard work item. Each row's TextView is kept
 * as the view tag, so a recycled row skips the inflate and the lookup.
 */
package com.selvolio.ifiretreasure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.Equip;
import com.selvolio.ifiretreasure.bean.maintenance.Standard_Equip_work;

import java.util.List;

/**
 * 保养标准列表：每行一项工作（有 title2 时显示 title2，否则 title1）。
 * equip 和 listenner 由 Standardwork_Dialog 传入，这里不读取。
 */
public class Standardwork_Adapter extends YJBaseAdapter<Standard_Equip_work> {

	public Standardwork_Adapter(List<Standard_Equip_work> works, Equip equip, StandardListenner listenner) {
		super(works);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string, null);
			text = (TextView) convertView.findViewById(R.id.item);
			// The TextView itself is the tag, so the else branch can cast getTag straight back to
			// it.
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		Standard_Equip_work work = getItem(position);
		// A title2 of length zero is treated like null, so title1 is shown instead.
		text.setText(work.title2 != null && work.title2.length() > 0 ? work.title2 : work.title1);
		return convertView;
	}

	public interface StandardListenner {
	}
}
