/*
 * Shows one inspection point's devices and when it is due, and saves the device checks before
 * starting a background upload. The Poing_point from the "date" extra is kept in a public static
 * field, and onResume reloads it and rebuilds the adapter each time the screen returns. Tapping a
 * device opens Change_Check_Table_Polling with its position and the launch "time" value. The save
 * button needs every device to carry an offilen record, saves them in list order, then starts
 * MainActivity.upfilebinder and finishes.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.Doing_devices_List_Adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.Polling_Table_Pointinfo;
import com.selvolio.ifiretreasure.bean.polling.Poing_point;

import java.util.Calendar;

/**
 * 
 * 此类描述的是：巡检设备列表
 * 
 */

public class Polling_Doing extends BaseFragmentActivity {

	private TextView doing_polling_name;
	private TextView doing_building_floor;

	private LinearLayout change_check_table;

	private TextView doing_posiion;
	private TextView doing_remark;
	private TextView doing_point_time;

	private ListView doing_list_index;

	/**
	 * Public and static, so this point is reachable outside this activity instance.
	 */
	public static Poing_point date;

	private Calendar calendar = Calendar.getInstance();
	/**
	 * These values are taken once when the activity is constructed; MONTH gets 1 added because
	 * Calendar months start at 0, and hour runs 0 to 23.
	 */
	int year = calendar.get(Calendar.YEAR);
	int month = calendar.get(Calendar.MONTH) + 1;
	int day = calendar.get(Calendar.DAY_OF_MONTH);
	int hour = calendar.get(Calendar.HOUR_OF_DAY);

	Doing_devices_List_Adapter doing_devices_list_adapter;

	Bundle bundle;

	Polling_Table_Pointinfo polling_table_pointinfo;

	private long time;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_doing_polling);
		doing_polling_name = (TextView) findViewById(R.id.doing_polling_name);
		doing_building_floor = (TextView) findViewById(R.id.doing_building_floor);
		change_check_table = (LinearLayout) findViewById(R.id.change_check_table);
		doing_posiion = (TextView) findViewById(R.id.doing_posiion);
		doing_remark = (TextView) findViewById(R.id.doing_remark);
		doing_point_time = (TextView) findViewById(R.id.doing_point_time);
		date = (Poing_point) getbundle().getSerializable("date");
		doing_list_index = (ListView) findViewById(R.id.doing_list_index);
		doing_devices_list_adapter = new Doing_devices_List_Adapter(
				date.table.devices);
		// The hourly branch below declares a local time that shadows this field, so the value
		// passed on to device screens is always this bundle value.
		time = getbundle().getLong("time");
		doing_list_index.setAdapter(doing_devices_list_adapter);

		setOnclick(change_check_table);

		doing_polling_name.setText(date.table_name);
		doing_building_floor.setText(date.building_name + "-" + date.floor_name);
		doing_posiion.setText(date.position);

		doing_remark.setText(date.table.remark);

		switch (date.table.cycle_unit) {
		case 1:// 按小时
			long times;
			// Number of cycle steps between the two reference hours, e.g. reference 8 and 18 with
			// cycle 2 gives 5.
			times = (date.table.reference_time_2 - date.table.reference_time_1)
					/ date.table.cycle;

			long time = date.table.reference_time_1;
			long time2 = date.table.reference_time_1 + date.table.cycle;
			// Each slot is the half-open window [time, time2) one cycle long; if the current hour
			// is inside it, the slot start is shown.
			if (hour >= time && hour < time2) {
				doing_point_time.setText(time + ":00");
			}

			// With 8, 18, cycle 2 and hour 13, the slots 8–10 and 10–12 miss and 12–14 matches, so
			// "12:00" is shown; the last slot checked starts at 18.
			for (int i = 0; i < times; i++) {
				time = time + date.table.cycle;
				time2 = time2 + date.table.cycle;
				if (hour >= time && hour < time2) {
					doing_point_time.setText(time + ":00");
				}

			}
			// These two checks run after the loop, so an hour before the first slot or after the
			// last reference hour is pinned to that reference hour.
			if (hour < date.table.reference_time_1) {
				doing_point_time.setText(date.table.reference_time_1
						+ ":00");
			}

			if (hour > date.table.reference_time_2) {
				doing_point_time.setText(date.table.reference_time_2
						+ ":00");
			}
			break;
		case 2:// 按天
			doing_point_time.setText(date.table.reference_time_1 + ":00");
			break;
		case 3:// 按周
			// reference_time_1 is read as a weekday from 1 for Monday to 7 for Sunday; any other
			// value leaves the text as it was.
			switch ((int) date.table.reference_time_1) {
			case 1:
				doing_point_time.setText("周一");
				break;
			case 2:
				doing_point_time.setText("周二");
				break;

			case 3:
				doing_point_time.setText("周三");
				break;
			case 4:
				doing_point_time.setText("周四");
				break;
			case 5:
				doing_point_time.setText("周五");
				break;
			case 6:
				doing_point_time.setText("周六");
				break;
			case 7:
				doing_point_time.setText("周日");
				break;

			default:
				break;
			}
			break;

		case 4:// 按月
			doing_point_time.setText(date.table.reference_time_1 + "号");
			break;
		case 5:// 按年
			// Shows the current month with the reference day, e.g. March and 15 gives "3月15号".
			doing_point_time.setText(month + "月" + date.table.reference_time_1 + "号");
			break;

		default:
			break;
		}

		doing_list_index.setOnItemClickListener(itemlist);

	}

	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_check_table:// 保存已检查的设备并在后台提交
			// An empty device list means nothing was checked, so nothing is saved.
			if (date.table.devices.size() > 0) {

				for (int i = 0; i < date.table.devices.size(); i++) {

					// A null offilen marks an unchecked device; the loop stops there, but devices
					// before it have already been saved by saveone.
					if (date.table.devices.get(i).offilen == null) {
						devices_status = false;
						toast("还有设备未检查");
						break;
					}else{
						date.table.devices.get(i).offilen.saveone();
					}
				}
				// The upload starts only when no unchecked device was found.
				if (devices_status) {
					MainActivity.upfilebinder.start();
					toast("后台提交中");
					finish();
				}
				// Reset after every press, because an unchecked device leaves the flag false.
				devices_status = true;
			} else {
				toast("您当前未做任何检查");
			}

			break;
		default:
			break;
		}
	}

	AdapterView.OnItemClickListener itemlist = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putLong("time", time);
			ChangeActivity(Power.base, Change_Check_Table_Polling.class, bundle);
		}
	};

	/**
	 * Stays true except during a save press that finds an unchecked device.
	 */
	private boolean devices_status = true;

	@Override
	protected void onResume() {

		// Re-reading the point and making a new adapter on each resume makes the list show the
		// device records as they are when the screen comes back.
		date = (Poing_point) getbundle().getSerializable("date");
		doing_devices_list_adapter = new Doing_devices_List_Adapter(
				date.table.devices);
		doing_list_index.setAdapter(doing_devices_list_adapter);
		super.onResume();
	}
}
