/*
 * Lists the devices at an inspection point by maintain_name, each with a checked or unchecked
 * label. A device counts as checked as soon as either of its result fields is set.
 */
package com.selvolio.ifiretreasure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.polling.Polling_devices;

import java.util.List;

/**
 * 巡检点上的设备列表，按列表顺序（行号即 date.table.devices 的下标）。
 * 已提交检查结果（overs 或 offilen 不为空）的设备显示“已检查”。
 */
public class Doing_devices_List_Adapter extends YJBaseAdapter<Polling_devices> {

	public Doing_devices_List_Adapter(List<Polling_devices> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doing_device, null);
			holderView.device_name = (TextView) convertView.findViewById(R.id.device_name);
			holderView.device_state = (TextView) convertView.findViewById(R.id.device_state);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		Polling_devices device = getItem(position);
		holderView.device_name.setText(device.maintain_name);
		// Either condition alone is enough: overs true, or any non-null offilen whatever its
		// content.
		if (device.overs || device.offilen != null) {
			holderView.device_state.setText("已检查");
			// Text and color are set in both branches so that recycled rows never mix up states.
			holderView.device_state.setTextColor(0xFF009900);
		} else {
			holderView.device_state.setText("未检查");
			holderView.device_state.setTextColor(0xFFFF0000);
		}
		return convertView;
	}

	class HolderView {
		TextView device_name, device_state;
	}
}
