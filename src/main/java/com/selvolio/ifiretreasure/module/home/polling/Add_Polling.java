/*
 * Form for creating or editing an inspection table: name, cycle count and unit, reference time,
 * chosen devices and remark. On creation it always requests the devices selectable for type_id.
 * When a table_id is given, it also requests the table's current contents, which infolistener
 * copies into the fields. cycle, cycle_unit and the two reference times are shared state: the
 * cycle dialog resets the times when the unit changes, the time pickers overwrite them, and
 * showcycle renders both labels from them. submit posts every field to addtemplate, and delete
 * posts table_id to del_table and then returns to Polling_List.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.bean.Polling_List_info_bean;
import com.selvolio.ifiretreasure.bean.polling.Polling_devices;
import com.selvolio.ifiretreasure.bean.polling.Polling_type;
import com.selvolio.ifiretreasure.dialog.PolingHourTime_Dialog;
import com.selvolio.ifiretreasure.dialog.PollingCycle_Dialog;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增/修改检查表：名称、周期、巡检时间、设备、备注；修改时可删除检查表。
 * 新增时传入 polling_type、type_id；修改时传入 table_id、type_id。
 */
public class Add_Polling extends BaseFragmentActivity {

	/**
	 * Labels for a weekly cycle. Index 0 is Monday, which is stored as reference_time_1 = 1.
	 */
	private static final String[] weeks = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	/**
	 * Indexed by cycle_unit - 1, so units[0] is unit 1 (hour) and units[4] is unit 5 (year).
	 */
	private static final String[] units = { "小时", "天", "星期", "月", "年" };

	private TextView title, polling_type, polling_cycle, reference_time, devices;
	private EditText table_name, remark;
	private Button submit, delete_table;

	/**
	 * A value of -1 means a new table. It decides the edit title, whether the delete button shows,
	 * and whether submit sends table_id.
	 */
	private int table_id;
	private long type_id;
	private String type_name;
	/** 周期数与单位（1小时 2天 3星期 4月 5年） */
	private int cycle = 1, cycle_unit = 2;
	/** 按小时为开始、结束小时；按天为小时；按周为星期几(1-7)；按月、年为几号 */
	private long reference_time_1 = 8, reference_time_2 = 0;
	/** 可选设备（maintainlist）与已选设备 id→名称 */
	private List<Polling_devices> alldevices;
	/**
	 * Keeps insertion order, so showdevices and submit list devices in the order they were put.
	 * Keys are device ids, so one device cannot appear twice.
	 */
	private Map<Integer, String> chosen = new LinkedHashMap<Integer, String>();
	/**
	 * One parameter map is reused for every request here, and each sender clears it before filling
	 * it.
	 */
	private Map<String, String> mMap = new HashMap<String, String>();

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_polling);
		title = (TextView) findViewById(R.id.title);
		polling_type = (TextView) findViewById(R.id.polling_type);
		polling_cycle = (TextView) findViewById(R.id.polling_cycle);
		reference_time = (TextView) findViewById(R.id.reference_time);
		devices = (TextView) findViewById(R.id.devices);
		table_name = (EditText) findViewById(R.id.table_name);
		remark = (EditText) findViewById(R.id.remark);
		submit = (Button) findViewById(R.id.submit);
		delete_table = (Button) findViewById(R.id.delete_table);
		setOnclick(polling_cycle, reference_time, devices, submit, delete_table);

		// The -1 default marks add mode when the bundle carries no table_id.
		table_id = getbundle().getInt("table_id", -1);
		type_id = getbundle().getLong("type_id");
		type_name = getbundle().getString("polling_type");
		// When polling_type is absent, as in edit mode, the name is looked up from the locally
		// stored types by id.
		if (type_name == null)
			type_name = Polling_type.GetTypeName(type_id);
		polling_type.setText(type_name);
		// Until any table info arrives, this shows the defaults: cycle 1 of unit 2 (day), giving
		// units[1], and reference_time_1 of 8, giving list item 8, "8:00".
		showcycle();

		mMap.clear();
		mMap.put("type_id", type_id + "");
		IFireApplication.rq.add(new ParamStringResquest(BaseUrl.maintainlist, mMap, deviceslistener, errorListener));
		if (table_id != -1) {
			title.setText("修改检查表");
			delete_table.setVisibility(View.VISIBLE);
			mMap.clear();
			mMap.put("table_id", table_id + "");
			IFireApplication.rq.add(new ParamStringResquest(BaseUrl.templateinfo, mMap, infolistener, errorListener));
			showProgressDialog("数据加载中...", null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.polling_cycle:
			new PollingCycle_Dialog(this, cyclelistenner).show();
			break;
		case R.id.reference_time:
			// Hourly cycles pick a start and an end hour. Every other unit picks a single value
			// from a list.
			if (cycle_unit == 1) {
				new PolingHourTime_Dialog(this, hourlistenner).show();
			} else {
				new AlertDialog.Builder(this).setItems(reference_items(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Daily values are the hour 0-23, exactly the item index. Week, month and
						// year values are 1-based, so the first item (Monday, or the 1st) stores
						// 1.
						reference_time_1 = cycle_unit == 2 ? which : which + 1;
						showcycle();
					}
				}).show();
			}
			break;
		case R.id.devices:
			choosedevices();
			break;
		case R.id.submit:
			submit();
			break;
		case R.id.delete_table:
			new AlertDialog.Builder(this).setMessage("确定删除该检查表?").setNegativeButton("取消", null)
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mMap.clear();
							mMap.put("table_id", table_id + "");
							IFireApplication.rq.add(new ParamStringResquest(BaseUrl.del_table, mMap, deletelistener,
									errorListener));
							showProgressDialog(null, null);
						}
					}).show();
			break;
		}
	}

	/**
	 * 按天为0-23点，按周为周一到周日，按月、年为1-28号
	 */
	private String[] reference_items() {
		// The list length depends on the unit: 24 hours for days, 7 weekdays for weeks, and 28
		// days for months and years.
		String[] items = new String[cycle_unit == 2 ? 24 : cycle_unit == 3 ? 7 : 28];
		for (int i = 0; i < items.length; i++) {
			items[i] = cycle_unit == 2 ? i + ":00" : cycle_unit == 3 ? weeks[i] : (i + 1) + "号";
		}
		return items;
	}

	/**
	 * 换了周期单位后的默认巡检时间
	 */
	private void defaultreference() {
		// Hour and day units start at 8, while week, month and year start at their first item.
		// Only the hourly end time defaults to 18, giving 8:00-18:00.
		reference_time_1 = cycle_unit <= 2 ? 8 : 1;
		reference_time_2 = cycle_unit == 1 ? 18 : 0;
	}

	private void showcycle() {
		// For example, cycle 2 with unit 3 shows "2" followed by units[2].
		polling_cycle.setText(cycle + units[cycle_unit - 1]);
		if (cycle_unit == 1) {
			reference_time.setText(reference_time_1 + ":00-" + reference_time_2 + ":00");
		} else {
			// Turns the stored value back into a list index. Days use the hour directly and the
			// other units subtract 1, so a weekly value of 3 shows weeks[2]. This needs
			// reference_time_1 in 0-23 for days, 1-7 for weeks and 1-28 for months and years.
			reference_time.setText(reference_items()[(int) (cycle_unit == 2 ? reference_time_1 : reference_time_1 - 1)]);
		}
	}

	/**
	 * 第一个参数是周期数，第二个是单位
	 */
	PollingCycle_Dialog.OnCycleChangeListenner cyclelistenner = new PollingCycle_Dialog.OnCycleChangeListenner() {

		@Override
		public void getCyclevalues(int cyclevalue, int cyclebean, String unit) {
			cycle = cyclevalue;
			// The reference times are reset only on a real unit change, so changing just the count
			// keeps the chosen time.
			if (cycle_unit != cyclebean) {
				cycle_unit = cyclebean;
				defaultreference();
			}
			showcycle();
		}
	};

	PolingHourTime_Dialog.OnHourChangeListenner hourlistenner = new PolingHourTime_Dialog.OnHourChangeListenner() {

		@Override
		public void getHourvalues(int startTime, int overTime) {
			reference_time_1 = startTime;
			reference_time_2 = overTime;
			showcycle();
		}
	};

	private void choosedevices() {
		// Devices arrive asynchronously from maintainlist. Until then, or after a failed or empty
		// reply, there is nothing to pick.
		if (alldevices == null || alldevices.isEmpty()) {
			toast("没有可选择的设备");
			return;
		}
		String[] names = new String[alldevices.size()];
		// Pre-checked from chosen, so reopening the dialog shows the current selection. The item
		// listener edits this array in place.
		final boolean[] checked = new boolean[alldevices.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = alldevices.get(i).maintain_name;
			checked[i] = chosen.containsKey(alldevices.get(i).id);
		}
		new AlertDialog.Builder(this).setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				checked[which] = isChecked;
			}
		}).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The selection is committed only on confirm, and cancelling leaves chosen
						// as it was. It is rebuilt only from alldevices, so a chosen id that is
						// not in alldevices is dropped here.
						chosen.clear();
						for (int i = 0; i < checked.length; i++) {
							if (checked[i])
								chosen.put(alldevices.get(i).id, alldevices.get(i).maintain_name);
						}
						showdevices();
					}
				}).show();
	}

	private void showdevices() {
		StringBuilder s = new StringBuilder();
		for (String name : chosen.values()) {
			// Joins the names with the Chinese enumeration comma. An empty selection shows the
			// prompt text instead.
			s.append(s.length() > 0 ? "、" : "").append(name);
		}
		devices.setText(s.length() > 0 ? s.toString() : "请选择设备");
	}

	private void submit() {
		String name = table_name.getText().toString().trim();
		// The name is trimmed first, so whitespace-only input counts as empty.
		if (name.length() == 0) {
			toast("请输入检查表名称");
			return;
		}
		if (chosen.isEmpty()) {
			toast("请选择设备");
			return;
		}
		StringBuilder ids = new StringBuilder();
		// For example, chosen ids 4 then 9 give maintain_ids "4,9".
		for (Integer id : chosen.keySet()) {
			ids.append(ids.length() > 0 ? "," : "").append(id);
		}
		mMap.clear();
		// Only an edit sends table_id. The same addtemplate endpoint handles both add and edit.
		if (table_id != -1)
			mMap.put("table_id", table_id + "");
		mMap.put("type_id", type_id + "");
		mMap.put("table_name", name);
		mMap.put("cycle", cycle + "");
		mMap.put("cycle_unit", cycle_unit + "");
		mMap.put("reference_time_1", reference_time_1 + "");
		mMap.put("reference_time_2", reference_time_2 + "");
		mMap.put("remark", remark.getText().toString());
		mMap.put("maintain_ids", ids.toString());
		IFireApplication.rq.add(new ParamStringResquest(BaseUrl.addtemplate, mMap, submitlistener, errorListener));
		showProgressDialog("提交中...", null);
	}

	/** maintainlist 的返回：该类型可选的设备 */
	static class DevicesResponse extends BaseResponse {
		public List<Polling_devices> maintain_list;
	}

	Response.Listener<String> deviceslistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			DevicesResponse devicesresponse = IFireApplication.gson.fromJson(response, DevicesResponse.class);
			if (devicesresponse.code == 200) {
				// This may be null if the reply has no list, and choosedevices then treats it like
				// an empty list.
				alldevices = devicesresponse.maintain_list;
			} else {
				toast(devicesresponse.msg);
				UserLoader.TurnToLogin(devicesresponse.code, Add_Polling.this);
			}
		}
	};

	/**
	 * 修改时填入检查表原有内容
	 */
	Response.Listener<String> infolistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			dismissProgressDialog();
			Polling_List_info_bean info = IFireApplication.gson.fromJson(response, Polling_List_info_bean.class);
			if (info.code == 200) {
				table_name.setText(info.template_info.table_name);
				remark.setText(info.template_info.remark);
				// The cycle and times are taken only when the unit is 1-5, the range that units
				// and reference_items can index. Otherwise the current values stay.
				if (info.template_info.cycle_unit >= 1 && info.template_info.cycle_unit <= 5) {
					cycle = info.template_info.cycle;
					cycle_unit = info.template_info.cycle_unit;
					reference_time_1 = info.template_info.reference_time_1;
					reference_time_2 = info.template_info.reference_time_2;
				}
				// The server's device list replaces any selection made before this reply arrived.
				chosen.clear();
				if (info.template_info.table_maintain_list != null) {
					for (Polling_devices d : info.template_info.table_maintain_list) {
						chosen.put(d.id, d.maintain_name);
					}
				}
				showcycle();
				showdevices();
			} else {
				toast(info.msg);
				UserLoader.TurnToLogin(info.code, Add_Polling.this);
			}
		}
	};

	Response.Listener<String> submitlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			dismissProgressDialog();
			BaseResponse baseresponse = IFireApplication.gson.fromJson(response, BaseResponse.class);
			toast(baseresponse.msg);
			if (baseresponse.code == 200) {
				finish();
			} else {
				UserLoader.TurnToLogin(baseresponse.code, Add_Polling.this);
			}
		}
	};

	/**
	 * 删除后回到该类型的检查表列表，关闭已删除检查表的详情页
	 */
	Response.Listener<String> deletelistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			dismissProgressDialog();
			BaseResponse baseresponse = IFireApplication.gson.fromJson(response, BaseResponse.class);
			toast(baseresponse.msg);
			if (baseresponse.code == 200) {
				Bundle bundle = new Bundle();
				bundle.putLong("id", type_id);
				bundle.putString("name", type_name);
				gointent = new Intent(Add_Polling.this, Polling_List.class);
				// With CLEAR_TOP, an existing Polling_List on the stack is brought forward and the
				// screens above it are closed. The id and name keys match what Polling_Gridtype
				// passes to Polling_List.
				gointent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				gointent.putExtra("bundle", bundle);
				startActivity(gointent);
				finish();
			} else {
				UserLoader.TurnToLogin(baseresponse.code, Add_Polling.this);
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Shared by all four requests, including the devices request, which shows no dialog of
			// its own.
			dismissProgressDialog();
			toast("请检查网络");
		}
	};
}
