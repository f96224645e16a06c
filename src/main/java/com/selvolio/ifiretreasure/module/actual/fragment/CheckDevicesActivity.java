/*
 * Shows one alarm device's type, location and source taken from the launching Intent, and lists
 * its records fetched from the device-record endpoint. The same location and source strings, plus
 * unit_id, are sent as request parameters, so the header and the list describe one device. The
 * response callback chooses between the list and the no-data panel and closes the progress dialog
 * opened in onCreateActivity.
 */
package com.selvolio.ifiretreasure.module.actual.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.AlarMainFramAdapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.Alren_Brean;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看报警设备：显示设备信息和它的记录（由 AlarmMainHandleDialog 以 Intent extras 打开，不用 "bundle"）
 */
public class CheckDevicesActivity extends BaseFragmentActivity {

	private TextView device_type_name, alarm_where_desc, alarm_source_desc;
	private ListView devicelist;
	private LinearLayout has_no_data;
	private TextView nodate_msg;
	private Map<String, String> mMap = new HashMap<String, String>();
	private Alren_Brean response;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_checkdevices);
		device_type_name = (TextView) findViewById(R.id.device_type_name);
		alarm_where_desc = (TextView) findViewById(R.id.alarm_where_desc);
		alarm_source_desc = (TextView) findViewById(R.id.alarm_source_desc);
		devicelist = (ListView) findViewById(R.id.devicelist);
		has_no_data = (LinearLayout) findViewById(R.id.has_no_data);
		nodate_msg = (TextView) findViewById(R.id.nodate_msg);

		// Header text comes straight from the extras, so a missing extra leaves that TextView
		// empty.
		device_type_name.setText(getIntent().getStringExtra("device_type_name"));
		alarm_where_desc.setText(getIntent().getStringExtra("alarm_where_desc"));
		alarm_source_desc.setText(getIntent().getStringExtra("alarm_source_desc"));

		mMap.put("unit_id", extra("unit_id"));
		mMap.put("alarm_where_desc", extra("alarm_where_desc"));
		mMap.put("alarm_source_desc", extra("alarm_source_desc"));
		IFireApplication.rq.add(new ParamStringResquest(BaseUrl.devicerecord, mMap, listener, errorListener));
		showProgressDialog(null, null);
	}

	/**
	 * 没有的 extra 按空串发送
	 */
	private String extra(String key) {
		String value = getIntent().getStringExtra(key);
		return value == null ? "" : value;
	}

	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			response = IFireApplication.gson.fromJson(arg0, Alren_Brean.class);
			// The list shows only for code 200 with at least one record. A 200 reply with a null
			// or empty record list shows the no-data panel with the layout's own message.
			if (response.code == 200 && response.record != null && response.record.size() > 0) {
				devicelist.setAdapter(new AlarMainFramAdapter(response.record));
				has_no_data.setVisibility(View.GONE);
			} else {
				has_no_data.setVisibility(View.VISIBLE);
				// Only a failing code replaces the message and passes that code to
				// UserLoader.TurnToLogin.
				if (response.code != 200) {
					nodate_msg.setText(response.msg);
					UserLoader.TurnToLogin(response.code, context);
				}
			}
			dismissProgressDialog();
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Transport errors show the no-data panel without calling TurnToLogin.
			has_no_data.setVisibility(View.VISIBLE);
			nodate_msg.setText("加载失败");
			dismissProgressDialog();
		}
	};

	@Override
	public void onClick(View v) {

	}
}
