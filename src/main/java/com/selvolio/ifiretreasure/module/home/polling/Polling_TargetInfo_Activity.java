/*
 * Shows the inspection results for one point of a check table as an expandable list. table_id,
 * point_id and an optional array of record ids from the bundle are posted to
 * BaseUrl.inspection_result. On a 200 reply, maintain_hash feeds a PollingWorkTraget_Adapter,
 * every group is expanded, and group clicks are then consumed so the list stays fully open.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.polling.PollingWorkTraget_Adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.polling.ResultMaintain;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.HashMap;
import java.util.Map;

public class Polling_TargetInfo_Activity extends BaseFragmentActivity {

	private ExpandableListView expandableListView;
	private int table_id;
	private int point_id;
	private String[] record_ids;
	private Map<String, String> mMap = new HashMap<String, String>();
	private ParamStringResquest inresultParamStringResquest;
	private PollingWorkTraget_Adapter pollingWorkTraget_Adapter;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_polling_targetinfo);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		table_id = getbundle().getInt("table_id");
		point_id = getbundle().getInt("point_id");
		record_ids = getbundle().getStringArray("record_ids");

		mMap.put("table_id", table_id + "");
		mMap.put("point_id", point_id + "");
		// Each record id goes under its own indexed key; for example, {"7","9"} gives
		// record_id[0]=7 and record_id[1]=9. When the array is null, only table_id and point_id
		// are sent.
		if (record_ids != null) {
			for (int i = 0; i < record_ids.length; i++) {
				mMap.put("record_id[" + i + "]", record_ids[i]);
			}
		}

		mMap.put("table_id", table_id + "");
		inresultParamStringResquest = new ParamStringResquest(BaseUrl.inspection_result, mMap, listener, errorListener);
		IFireApplication.rq.add(inresultParamStringResquest);

	}

	ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// Returning true marks the click as handled, so the ExpandableListView never toggles
			// the group closed.
			return true;
		}
	};

	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			ResultMaintain maintain = IFireApplication.gson.fromJson(response, ResultMaintain.class);
			if (maintain.code == 200) {
				pollingWorkTraget_Adapter = new PollingWorkTraget_Adapter(maintain.maintain_hash);
				expandableListView.setAdapter(pollingWorkTraget_Adapter);
				// Groups start collapsed after setAdapter, so each index from 0 to
				// getGroupCount()-1 is expanded here.
				for (int i = 0; i < pollingWorkTraget_Adapter.getGroupCount(); i++) {
					expandableListView.expandGroup(i);
				}
				// The listener is installed only after a successful load, once all groups are
				// open.
				expandableListView.setOnGroupClickListener(onGroupClickListener);
			} else {
				// On failure the list keeps no adapter and only the server message is shown.
				toast(maintain.msg);
			}

		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			toast("网络异常");
		}
	};

	@Override
	public void onClick(View v) {
	}
}
