/*
 * Shows the check items of one device taken from the static Polling_Doing.date. Polling_Doing.date
 * must therefore be loaded, and position valid, before construction. Each row renders its result
 * according to select_type. OnLoadOverListenner is notified once, when the last row is built for
 * the first time.
 */
package com.selvolio.ifiretreasure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.polling.Polling_index;
import com.selvolio.ifiretreasure.module.home.polling.Polling_Doing;

/**
 * 一台设备的检查项（Polling_Doing.date.table.devices 中第 position 台的 indexs）。
 * 每行显示检查项和当前结果：填写项为 input_value + 单位，选择项为 正常/异常（+描述）。
 */
public class Polling_Doing_Adapter extends YJBaseAdapter<Polling_index> {

	private OnLoadOverListenner overlistenner;
	/**
	 * Set once and never reset, so the callback fires at most once per adapter instance.
	 */
	private boolean loadover = false;

	public Polling_Doing_Adapter(int position) {
		super(Polling_Doing.date.table.devices.get(position).indexs);
	}

	public void setOverlistenner(OnLoadOverListenner overlistenner) {
		this.overlistenner = overlistenner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_polling_devices, null);
			holderView.indexname = (TextView) convertView.findViewById(R.id.indexname);
			holderView.index_result = (TextView) convertView.findViewById(R.id.index_result);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		Polling_index index = getItem(position);
		holderView.indexname.setText(index.item_title);
		// select_type 1 is a fill-in item: input "35" with unit "℃" gives "35℃". Any other type is
		// treated as a choice, where radio_value 1 means abnormal: selection "漏水" gives "异常(漏水)".
		if (index.select_type == 1) {
			if (index.input_value == null || index.input_value.length() == 0) {
				holderView.index_result.setText("未填写");
				holderView.index_result.setTextColor(0xFF999999);
			} else {
				holderView.index_result.setText(index.input_value + (index.maintain_unit == null ? "" : index.maintain_unit));
				holderView.index_result.setTextColor(0xFF333333);
			}
		} else if (index.radio_value == 1) {
			String selection = index.selection == null || index.selection.length() == 0 ? "" : "(" + index.selection + ")";
			holderView.index_result.setText("异常" + selection);
			holderView.index_result.setTextColor(0xFFFF0000);
		} else {
			holderView.index_result.setText("正常");
			holderView.index_result.setTextColor(0xFF009900);
		}
		// 最后一行第一次生成后通知一次
		if (!loadover && position == getCount() - 1) {
			loadover = true;
			if (overlistenner != null) {
				overlistenner.loadover();
			}
		}
		return convertView;
	}

	class HolderView {
		TextView indexname, index_result;
	}

	public interface OnLoadOverListenner {
		void loadover();
	}
}
