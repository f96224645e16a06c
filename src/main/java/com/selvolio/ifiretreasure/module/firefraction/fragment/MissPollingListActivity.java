/*
 * Lists the missed inspection points of one patrol task. onCreateActivity reads polling_id,
 * start_at and end_at from the bundle, shows the time range as HH:mm~HH:mm, and queues a
 * POST-style Volley request to miss_pollinginfo with the id. The listener parses the reply with
 * Gson. A code of 200 fills the list from miss_point_info, any other code toasts the server's msg,
 * and a network failure toasts a fixed error text.
 */
package com.selvolio.ifiretreasure.module.firefraction.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.firefraction.MissPollingInfoAdapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.firefraction.ResponseMissPollingInfo;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MissPollingListActivity extends BaseFragmentActivity {

	ResponseMissPollingInfo responseMissPollingInfo;

	private ListView pollinglist;

	private TextView time, nodate_msg;

	private Map<String, String> mMap = new HashMap<String, String>();

	private ParamStringResquest missrequest;

	private MissPollingInfoAdapter missPollingInfoAdapter;

	private SimpleDateFormat sdftimes = new SimpleDateFormat("HH:mm");

	private int polling_id;

	private LinearLayout has_no_data;

	private long start_at;

	private long end_at;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_misspollinglist);

		time = (TextView) findViewById(R.id.time);

		has_no_data = (LinearLayout) findViewById(R.id.has_no_data);
		nodate_msg = (TextView) findViewById(R.id.nodate_msg);
		pollinglist = (ListView) findViewById(R.id.pollinglist);
		// Missing keys fall back to 0, so an absent id is still sent as "0".
		polling_id = getbundle().getInt("polling_id", 0);
		start_at = getbundle().getLong("start_at", 0l);

		end_at = getbundle().getLong("end_at", 0l);

		// The timestamps are in seconds and are multiplied by 1000 for Date. A value of 0 formats
		// as the epoch in the device's local time zone, which is what SimpleDateFormat uses by
		// default.
		time.setText(sdftimes.format(new Date(start_at * 1000L)) + "~" + sdftimes.format(new Date(end_at * 1000L)));

		// Parameters travel as strings, so the int is concatenated onto "".
		mMap.put("id", "" + polling_id);

		missrequest = new ParamStringResquest(BaseUrl.miss_pollinginfo, mMap, listener, errorListener);

		// The request goes to the app-wide queue; Volley delivers the listener callbacks on the
		// main thread, so they may update views directly.
		IFireApplication.rq.add(missrequest);
	}

	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// The listener fields are initialised with the instance, before onCreateActivity runs,
			// so they already exist when the request is built.
			responseMissPollingInfo = IFireApplication.gson.fromJson(response, ResponseMissPollingInfo.class);
			// Only code 200 is treated as success; the list is left empty otherwise.
			if (responseMissPollingInfo.code == 200) {
				missPollingInfoAdapter = new MissPollingInfoAdapter(responseMissPollingInfo.miss_point_info);
				pollinglist.setAdapter(missPollingInfoAdapter);
			} else {
				toast(responseMissPollingInfo.msg);
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			toast("网络异常");
		}
	};

	@Override
	public void onClick(View v) {

	}

}
