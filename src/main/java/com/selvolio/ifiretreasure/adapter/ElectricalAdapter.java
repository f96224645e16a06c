/*
 * Renders electrical-fire devices: name, position, a four-line block of phase voltages, phase
 * currents and five channels, an alarm summary and the update time. getView builds the block with
 * channel, and alarmtext merges a lookup of the current-alarm code with voltage bit flags. An
 * empty alarm string means normal. A device with no current_data shows a placeholder and blank
 * alarm and time fields.
 */
package com.selvolio.ifiretreasure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.electrical.ElectricalData;
import com.selvolio.ifiretreasure.bean.electrical.ElectricalFire;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 电气火灾设备列表：名称、位置和当前数据（三相电压电流、各通道、报警类型、上传时间）
 */
public class ElectricalAdapter extends YJBaseAdapter<ElectricalFire> {

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	/**
	 * Indexed by current_alarm_type. Index 0 means normal, but alarmtext never reads it because a
	 * zero code is skipped.
	 */
	private static final String[] CURRENT_ALARMS = { "正常", "设备未注册或己注销", "剩余电流小于设置值", "剩余电流大于设置最大值",
			"参数没有配置", "设备偏移错误", "设备初始化错误" };
	/**
	 * VOLTAGE_BITS[i] pairs with VOLTAGE_ALARMS[i], so both arrays must keep the same length and
	 * order.
	 */
	private static final int[] VOLTAGE_BITS = { 1, 4, 16, 256, 65536 };
	private static final String[] VOLTAGE_ALARMS = { "A相欠压", "C相欠压", "B相过压", "A相过压", "C相过压" };

	public ElectricalAdapter(List<ElectricalFire> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_electrical, null);
			holderView.device_name = (TextView) convertView.findViewById(R.id.device_name);
			holderView.position = (TextView) convertView.findViewById(R.id.position);
			holderView.current_data = (TextView) convertView.findViewById(R.id.current_data);
			holderView.alarm = (TextView) convertView.findViewById(R.id.alarm);
			holderView.updated_at = (TextView) convertView.findViewById(R.id.updated_at);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		ElectricalFire item = getItem(position);
		holderView.device_name.setText(item.device_name);
		holderView.position.setText(item.position);
		ElectricalData data = item.current_data;
		// Blanking alarm and updated_at matters because a recycled row may still show another
		// device's values; the early return skips all formatting.
		if (data == null) {
			holderView.current_data.setText("暂无数据");
			holderView.alarm.setText("");
			holderView.updated_at.setText("");
			return convertView;
		}
		holderView.current_data.setText("电压 A:" + data.A_phase_voltage + "V  B:" + data.B_phase_voltage + "V  C:"
				+ data.C_phase_voltage + "V\n电流 A:" + data.A_phase_current + "A  B:" + data.B_phase_current + "A  C:"
				+ data.C_phase_current + "A\n" + channel(1, data.channel_1_type, data.channel_1_value)
				+ channel(2, data.channel_2_type, data.channel_2_value) + channel(3, data.channel_3_type, data.channel_3_value)
				+ "\n" + channel(4, data.channel_4_type, data.channel_4_value)
				+ channel(5, data.channel_5_type, data.channel_5_value));
		String alarm = alarmtext(data);
		// An empty result shows "正常" in green; anything else is shown in red.
		holderView.alarm.setText(alarm.length() == 0 ? "正常" : alarm);
		holderView.alarm.setTextColor(alarm.length() == 0 ? 0xFF009900 : 0xFFFF0000);
		// updated_at is in seconds and is multiplied into milliseconds as a long before
		// formatting.
		holderView.updated_at.setText("更新时间:" + sdf.format(new Date(data.updated_at * 1000L)));
		return convertView;
	}

	private String channel(int n, int type, float value) {
		// For example, channel(2, 3, 1.5f) returns "通道2(类型3):1.5  ".
		return "通道" + n + "(类型" + type + "):" + value + "  ";
	}

	/**
	 * 电流报警按类型号，电压报警按位组合（17 = A相欠压 + B相过压）；都正常时为空串
	 */
	private String alarmtext(ElectricalData data) {
		StringBuilder sb = new StringBuilder();
		// A current_alarm_type of 3 gives "剩余电流大于设置最大值". A value of 9, or any negative value, is
		// outside 1..6 and gives "电流报警9" style text.
		if (data.current_alarm_type != 0) {
			sb.append(data.current_alarm_type > 0 && data.current_alarm_type < CURRENT_ALARMS.length
					? CURRENT_ALARMS[data.current_alarm_type] : "电流报警" + data.current_alarm_type);
		}
		// For example, 257 = 1 + 256 adds "A相欠压" and then "A相过压". Each entry is separated by a
		// space from whatever came before, including the current-alarm text. Bits such as 2 or 8
		// are not in the table and are ignored.
		for (int i = 0; i < VOLTAGE_BITS.length; i++) {
			if ((data.voltage_alarm_type & VOLTAGE_BITS[i]) != 0) {
				sb.append(sb.length() > 0 ? " " : "").append(VOLTAGE_ALARMS[i]);
			}
		}
		return sb.toString();
	}

	class HolderView {
		TextView device_name, position, current_data, alarm, updated_at;
	}
}
