/*
 * Lists the inspection results of one patrol task that are still unhandled, grouped in an
 * ExpandableListView. It reads polling_id, start_at and end_at from the bundle and shows the time
 * range. It then queues a Volley request to miss_errorinfo with the id. On code 200 the adapter is
 * built from error_inspection_info, given the item click listener, set on the list, and every
 * group is expanded. Group header clicks are consumed so the groups never collapse. A click on an
 * item opens an InputUndoPolling dialog for the clicked view's id.
 */
package com.selvolio.ifiretreasure.module.firefraction.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.firefraction.UndoPollingInfoAdapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.firefraction.ResponseUndoPollingInfo;
import com.selvolio.ifiretreasure.module.firefraction.InputUndoPolling;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UndoPollingListActivity extends BaseFragmentActivity {

	private ResponseUndoPollingInfo responseUndoPollingInfo;

	private ExpandableListView pollinglist;

	private TextView time, nodate_msg;

	private Map<String, String> mMap = new HashMap<String, String>();

	private ParamStringResquest missrequest;

	private UndoPollingInfoAdapter undoPollingInfoAdapter;

	private SimpleDateFormat sdftimes = new SimpleDateFormat("HH:mm");

	private int polling_id;

	private LinearLayout has_no_data;

	private long start_at;

	private long end_at;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_undopollinglist);

		time = (TextView) findViewById(R.id.time);

		has_no_data = (LinearLayout) findViewById(R.id.has_no_data);
		nodate_msg = (TextView) findViewById(R.id.nodate_msg);
		pollinglist = (ExpandableListView) findViewById(R.id.pollinglist);
		polling_id = getbundle().getInt("polling_id", 0);
		start_at = getbundle().getLong("start_at", 0l);

		end_at = getbundle().getLong("end_at", 0l);

		// Seconds are converted to milliseconds before formatting, in the device's local time
		// zone.
		time.setText(sdftimes.format(new Date(start_at * 1000L)) + "~" + sdftimes.format(new Date(end_at * 1000L)));

		mMap.put("id", "" + polling_id);

		missrequest = new ParamStringResquest(BaseUrl.miss_errorinfo, mMap, listener, errorListener);

		IFireApplication.rq.add(missrequest);

		// Hiding the group indicator removes the expand arrow, which would have no use because
		// groups can't be collapsed.
		pollinglist.setGroupIndicator(null);

		pollinglist.setOnGroupClickListener(onGroupClickListener);

	}

	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {

			// Parsed on the main thread, since Volley delivers responses there.
			responseUndoPollingInfo = IFireApplication.gson.fromJson(response, ResponseUndoPollingInfo.class);
			if (responseUndoPollingInfo.code == 200) {
				undoPollingInfoAdapter = new UndoPollingInfoAdapter(responseUndoPollingInfo.error_inspection_info);
				// The click listener is handed to the adapter before it is attached to the list,
				// so item views can receive it as they are created.
				undoPollingInfoAdapter.setOnclick(onclick);
				pollinglist.setAdapter(undoPollingInfoAdapter);
				// expandGroup needs the adapter already set, so this loop must come after
				// setAdapter; one call per entry expands every group.
				for (int i = 0; i < responseUndoPollingInfo.error_inspection_info.size(); i++) {
					pollinglist.expandGroup(i);
				}
			} else {
				// On a non-200 code the list keeps no adapter and only the server message is
				// shown.
				toast(responseUndoPollingInfo.msg);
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

	private InputUndoPolling inputUndoPolling;

	/**
	 * Uses the clicked view's id as the InputUndoPolling argument, so the adapter must set an id
	 * on each clickable item. A new dialog is made on each click and replaces the stored
	 * reference.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			inputUndoPolling = new InputUndoPolling(context, v.getId());
			inputUndoPolling.show();
		}
	};

	// Groups stay expanded; clicks on a group header are swallowed
	ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			return true;
		}
	};

}
