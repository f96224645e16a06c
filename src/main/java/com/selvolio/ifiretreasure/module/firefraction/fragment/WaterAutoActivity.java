/*
 * Shows the monitoring nodes of the fire extinguishing system that reported abnormal data.
 * onCreateActivity sets the layout and calls init, which finds the views and queues a Volley
 * request to safe_error_node. On code 200 the list adapter is built from water_system_error_node,
 * and the empty-state layout is shown if that list has no entries. A non-200 code shows the empty
 * state with the server's msg and a toast. A network error shows the empty state with a fixed
 * failure text.
 */
package com.selvolio.ifiretreasure.module.firefraction.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.firefraction.FireSafeWaterAdapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.firefraction.ResponseFireSafeWater;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.view.AllListView;

import java.util.Map;

/**
 * 消防灭火系统检查
 */

public class WaterAutoActivity extends BaseFragmentActivity {

	private Map<String, String> mMap;

	private ParamStringResquest waterResquest;

	private ResponseFireSafeWater fireSafeWater;

	private FireSafeWaterAdapter fireSafeWaterAdapter;

	private LinearLayout has_no_data;

	private TextView nodate_msg;

	private AllListView lv_exption_list;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {

		setContentView(R.layout.fragment_water_auto_info);
		// init must run after setContentView, because it looks up views in that layout.
		init();
	}

	protected void init() {
		nodate_msg=(TextView) findViewById(R.id.nodate_msg);
		has_no_data = (LinearLayout) findViewById(R.id.has_no_data);
		lv_exption_list = (AllListView) findViewById(R.id.lv_exption_list);

		waterResquest = new ParamStringResquest(BaseUrl.safe_error_node, mMap, listener, errorListener);
		// Callbacks arrive on the main thread, so the listeners below update views directly.
		IFireApplication.rq.add(waterResquest);
	}

	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			fireSafeWater = IFireApplication.gson.fromJson(response, ResponseFireSafeWater.class);
			if (fireSafeWater.code == 200) {
				fireSafeWaterAdapter = new FireSafeWaterAdapter(fireSafeWater.water_system_error_node);
				lv_exption_list.setAdapter(fireSafeWaterAdapter);
				// An empty result shows the placeholder but leaves nodate_msg unchanged, so the
				// layout's own text is displayed.
				if(fireSafeWaterAdapter.getCount()==0){
					has_no_data.setVisibility(View.VISIBLE);
				}
			} else {
				// The server's msg is shown both in the placeholder and as a toast.
				has_no_data.setVisibility(View.VISIBLE);
				nodate_msg.setText(fireSafeWater.msg);
				toast(fireSafeWater.msg);
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// The same placeholder covers network failures, with a fixed failure text instead of a
			// server message.
			has_no_data.setVisibility(View.VISIBLE);
			nodate_msg.setText("加载失败");
			toast("加载失败");
		}
	};

	@Override
	public void onClick(View v) {

	}

}
