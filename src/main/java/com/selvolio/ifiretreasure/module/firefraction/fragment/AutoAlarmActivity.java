/*
 * Shows the unhandled alarm records of one of four kinds and opens a notification screen for the
 * tapped record. An int type picks the kind. Its 2 bit chooses independent smoke detector records
 * over automatic fire alarm system records, and its 1 bit chooses fault records over fire records,
 * so the values 0 to 3 map to four server endpoints. onResume, onNewIntent and a radio change each
 * call request(). Its response listener parses the list for the current type, keeps the parsed
 * response and installs an adapter built from it. The click listener then reads the tapped entry
 * by position from that same stored response.
 */
package com.selvolio.ifiretreasure.module.firefraction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.firefraction.UndoRlarmAdapter;
import com.selvolio.ifiretreasure.adapter.firefraction.UndoSmokeAdapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.bean.firefraction.ResponseUndoRlarm;
import com.selvolio.ifiretreasure.bean.firefraction.ResponseUndoSmoke;
import com.selvolio.ifiretreasure.bean.firefraction.UndoRlarm;
import com.selvolio.ifiretreasure.bean.firefraction.UndoSmoke;
import com.selvolio.ifiretreasure.bean.msgNotification.MessageInfo;
import com.selvolio.ifiretreasure.module.msgNotification.Activity_Notification;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.Map;

public class AutoAlarmActivity extends BaseFragmentActivity {

	private ListView alarm_devices;
	private LinearLayout has_no_data;
	private TextView alarm_title, nodate_msg;
	/**
	 * The request last sent. request() cancels it before queuing a replacement, so Volley does not
	 * deliver a late reply from an earlier type to the listener.
	 */
	private ParamStringResquest undoRequest;
	private RadioButton undo_firealarm, undo_fault;
	private UndoRlarmAdapter rlarmAdapter;
	private UndoSmokeAdapter smokeAdapter;
	/**
	 * Bit 1 (value 2) selects smoke detector records and bit 0 (value 1) selects fault records, so
	 * 3 means smoke detector faults. It is 0 when the launching bundle has no "type".
	 */
	private int type = 0;
	private Map<String, String> mMap;
	/**
	 * Last parsed responses. The click listener indexes into the same lists the adapters were
	 * built from, so row positions line up.
	 */
	private ResponseUndoRlarm responseUndoRlarm;
	private ResponseUndoSmoke responseUndoSmoke;
	private Bundle bundle;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_auto_alarm_info);
		init();
	}

	protected void init() {
		alarm_devices = (ListView) findViewById(R.id.alarm_devices);
		has_no_data = (LinearLayout) findViewById(R.id.has_no_data);
		alarm_title = (TextView) findViewById(R.id.alarm_title);
		nodate_msg = (TextView) findViewById(R.id.nodate_msg);
		undo_firealarm = (RadioButton) findViewById(R.id.undo_firealarm);
		undo_fault = (RadioButton) findViewById(R.id.undo_fault);
		undo_firealarm.setOnCheckedChangeListener(oncheck);
		undo_fault.setOnCheckedChangeListener(oncheck);
		// The title depends only on the category bit. The radio buttons change only the fault bit,
		// so the title set here still matches after switching.
		type = getbundle().getInt("type", 0);
		if ((type & 2) > 0) {
			alarm_title.setText("独立感烟探测器");
		} else {
			alarm_title.setText("火灾自动报警系统");
		}
		alarm_devices.setOnItemClickListener(onitem);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		// Loading happens on every resume, including the first, so the list is fetched here rather
		// than in init().
		request();
		super.onResume();
	}

	private void request() {
		if (undoRequest != null) {
			undoRequest.cancel();
		}
		// Types 0 to 3 each map to one endpoint. Any other value falls back to the fire alarm
		// system fire endpoint.
		switch (type) {
		case 0:
			// 未处理火警自动报警记录
			undoRequest = new ParamStringResquest(BaseUrl.fire_safe_alarm, mMap, listener, errorListener);
			break;
		case 1:
			// 未处理故障自动报警记录
			undoRequest = new ParamStringResquest(BaseUrl.fire_safe_error, mMap, listener, errorListener);
			break;
		case 2:
			// 未处理火警独立感烟探测器
			undoRequest = new ParamStringResquest(BaseUrl.fire_stwe_alarm, mMap, listener, errorListener);
			break;
		case 3:
			// 未处理故障独立感烟探测器
			undoRequest = new ParamStringResquest(BaseUrl.fire_stwe_error, mMap, listener, errorListener);
			break;
		default:
			undoRequest = new ParamStringResquest(BaseUrl.fire_safe_alarm, mMap, listener, errorListener);
			break;
		}
		IFireApplication.rq.add(undoRequest);
		// Either listener dismisses the dialog.
		showProgressDialog(null, null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		request();
		super.onNewIntent(intent);
	}

	/**
	 * Installs the adapter and shows the empty placeholder when it has no rows. For a 400 reply
	 * the listener shows the placeholder itself instead of calling this.
	 */
	private void setadapter(BaseAdapter adapter) {
		alarm_devices.setAdapter(adapter);
		if (adapter.getCount() == 0) {
			has_no_data.setVisibility(View.VISIBLE);
		} else {
			has_no_data.setVisibility(View.GONE);
		}
	}

	/**
	 * Only stores the value. The next request() uses it, and the title set in init() is not
	 * updated.
	 */
	public void setType(int type) {
		this.type = type;
	}

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Message type codes 4, 5, 7 and 8 stand for the four record kinds. brand_type is 1
			// for alarm system records and 2 for smoke detector records. Both values go to the
			// notification screen with the record's fields, and is_handle is 1 for every record.
			int xfb_msg_type = 0;
			bundle = new Bundle();
			MessageInfo info = new MessageInfo();
			info.is_handle = 1;
			switch (type) {
			case 0:
				xfb_msg_type = 4;
				UndoRlarm undoRlarm = responseUndoRlarm.no_handle_fire_alarm.get(position);
				info.info_id = (int) undoRlarm.id;
				info.project_name = undoRlarm.project_name;
				info.building_name = undoRlarm.building_name;
				info.acquisition_time = undoRlarm.acquisition_time;
				info.device_type_name = undoRlarm.device_type_name;
				info.alarm_where_desc = undoRlarm.alarm_where_desc;
				info.position = undoRlarm.position;
				info.brand_type = 1;
				break;
			case 1:
				undoRlarm = responseUndoRlarm.no_handle_error_alarm.get(position);
				info.info_id = (int) undoRlarm.id;
				info.project_name = undoRlarm.project_name;
				info.building_name = undoRlarm.building_name;
				info.acquisition_time = undoRlarm.acquisition_time;
				info.device_type_name = undoRlarm.device_type_name;
				info.alarm_where_desc = undoRlarm.alarm_where_desc;
				info.position = undoRlarm.position;
				xfb_msg_type = 5;
				info.brand_type = 1;
				break;
			case 2:
				info.brand_type = 2;
				xfb_msg_type = 7;
				// Smoke detector records carry different fields from alarm system records. Here
				// device name and creation time are copied instead of acquisition time, device
				// type and location description.
				UndoSmoke undoSmoke = responseUndoSmoke.no_handle_fire_alarm.get(position);
				info.info_id = (int) undoSmoke.id;
				info.project_name = undoSmoke.project_name;
				info.building_name = undoSmoke.building_name;
				info.device_name = undoSmoke.device_name;
				info.position = undoSmoke.position;
				info.created_at = undoSmoke.created_at;

				break;
			case 3:
				xfb_msg_type = 8;
				undoSmoke = responseUndoSmoke.no_handle_error_alarm.get(position);
				info.info_id = (int) undoSmoke.id;
				info.project_name = undoSmoke.project_name;
				info.building_name = undoSmoke.building_name;
				info.device_name = undoSmoke.device_name;
				info.position = undoSmoke.position;
				info.created_at = undoSmoke.created_at;
				info.brand_type = 2;

				break;
			default:
				break;
			}
			bundle.putInt("msg_type", xfb_msg_type);
			bundle.putSerializable("info", info);
			ChangeActivity(Power.base, Activity_Notification.class, bundle);
		}
	};
	CompoundButton.OnCheckedChangeListener oncheck = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				// Keeps the category bit, clears the fault bit, then sets the fault bit again only
				// for the fault button. From type 3, checking the fire button gives 2; from 0,
				// checking the fault button gives 1. The unchecked button's callback is ignored,
				// so one switch sends one request.
				type = type & 2;
				if (buttonView.getId() == R.id.undo_fault) {
					type = type | 1;
				}
				request();
				System.out.println("type\t" + type);
			}
		}
	};
	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			dismissProgressDialog();
			// Clearing both adapters lets the check below tell which kind this reply built.
			rlarmAdapter = null;
			smokeAdapter = null;
			// The reply is first parsed as the common envelope to read code and msg before the
			// type-specific parse.
			BaseResponse baseResponse = IFireApplication.gson.fromJson(response, BaseResponse.class);
			if (baseResponse.code == 400) {
				alarm_devices.setVisibility(View.GONE);
				has_no_data.setVisibility(View.VISIBLE);
				nodate_msg.setText(baseResponse.msg);
			} else {
				alarm_devices.setVisibility(View.VISIBLE);
				switch (type) {
				case 0:
					responseUndoRlarm = IFireApplication.gson.fromJson(response, ResponseUndoRlarm.class);
					// The second argument is the fault bit, so it is 0 in the fire cases and 1 in
					// the fault cases.
					rlarmAdapter = new UndoRlarmAdapter(responseUndoRlarm.no_handle_fire_alarm, type & 1);
					break;
				case 1:
					responseUndoRlarm = IFireApplication.gson.fromJson(response, ResponseUndoRlarm.class);
					rlarmAdapter = new UndoRlarmAdapter(responseUndoRlarm.no_handle_error_alarm, type & 1);
					break;
				case 2:
					responseUndoSmoke = IFireApplication.gson.fromJson(response, ResponseUndoSmoke.class);
					smokeAdapter = new UndoSmokeAdapter(responseUndoSmoke.no_handle_fire_alarm, type & 1);
					break;
				case 3:
					responseUndoSmoke = IFireApplication.gson.fromJson(response, ResponseUndoSmoke.class);
					smokeAdapter = new UndoSmokeAdapter(responseUndoSmoke.no_handle_error_alarm, type & 1);
					break;
				default:
					break;
				}
				// Types 0 and 1 fill rlarmAdapter; types 2 and 3 fill smokeAdapter.
				if (rlarmAdapter != null) {
					setadapter(rlarmAdapter);
				} else {
					setadapter(smokeAdapter);
				}
			}
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// The list from the previous load stays on screen.
			toast("网络异常，请检查网络是否正常！");
			dismissProgressDialog();
		}
	};
}
