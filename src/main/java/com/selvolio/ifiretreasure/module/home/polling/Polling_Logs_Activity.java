/*
 * Shows the inspection logs for one check table. table_id and four display strings come from the
 * launching bundle. table_id is posted to BaseUrl.pollinglogs_list; a 200 reply's
 * inspection_task_hash feeds a Polling_logsAdapter, and any other code only toasts the server
 * message. Tapping a log opens PollingWorkInfo with that row's id as task_id.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.polling.Polling_logsAdapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.polling.ResponsePollingLogs;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.view.AllListView;

import java.util.HashMap;
import java.util.Map;

public class Polling_Logs_Activity extends BaseFragmentActivity {

	private TextView tv_polling_name, tv_remark, polling_type, polling_cycle;
	private AllListView list_logs;
	private Map<String, String> mMap = new HashMap<String, String>();
	private ParamStringResquest polinglogsrequest;
	private int table_id;
	ResponsePollingLogs pollingLogs;
	private Polling_logsAdapter logsAdapter;
	private Bundle bundle;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_polling_logs);
		init();
		table_id = getbundle().getInt("table_id");
		// With a default of "", a missing key leaves the label empty instead of showing null.
		tv_polling_name.setText(getbundle().getString("polling_name", ""));
		tv_remark.setText(getbundle().getString("remark", ""));
		polling_type.setText(getbundle().getString("polling_type", ""));
		polling_cycle.setText(getbundle().getString("polling_cycle", ""));

		// mMap is a field created once with the activity, so it is cleared before table_id is
		// added and only one key is sent.
		mMap.clear();
		mMap.put("table_id", table_id + "");
		polinglogsrequest = new ParamStringResquest(BaseUrl.pollinglogs_list, mMap, listener, errorListener);
		IFireApplication.rq.add(polinglogsrequest);
		list_logs.setOnItemClickListener(onitem);
	}

	@Override
	public void onClick(View v) {
		
	}

	private void init() {
		tv_polling_name = (TextView) findViewById(R.id.tv_polling_name);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		polling_type = (TextView) findViewById(R.id.polling_type);
		polling_cycle = (TextView) findViewById(R.id.polling_cycle);
		list_logs = (AllListView) findViewById(R.id.list_logs);
	}

	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			pollingLogs = IFireApplication.gson.fromJson(response, ResponsePollingLogs.class);

			if (pollingLogs.code == 200) {
				logsAdapter = new Polling_logsAdapter(pollingLogs.inspection_task_hash);
				list_logs.setAdapter(logsAdapter);
			} else {
				// A non-200 reply leaves any earlier adapter in place and only shows msg.
				toast(pollingLogs.msg);
			}
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// This screen opens no progress dialog, so the error listener has only a toast to
			// show.
			toast("网络异常请检查网络");
		}
	};

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			bundle = new Bundle();
			// id is the item id the adapter reports for the row, not its position; it is narrowed
			// to int for the task_id extra.
			bundle.putInt("task_id", (int)id);
			ChangeActivity(Power.base, PollingWorkInfo.class, bundle);

		}
	};

}
