/*
 * Shows two lists of inspection records, missed inspections and error inspections, with two radio
 * buttons switching which list is visible, and opens a detail screen for a tapped row. Both lists
 * come from replies of the same shape. The first load asks the missed endpoint, and switching to a
 * list whose adapter is still null asks that list's endpoint. The shared listener fills every list
 * a reply contains, so a list loaded once is not fetched again while the activity lives. Taps pass
 * the row's inspection id and time window on to the detail screen.
 */
package com.selvolio.ifiretreasure.module.firefraction.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.firefraction.MissPollingAdapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.firefraction.MissUndoPolling;
import com.selvolio.ifiretreasure.bean.firefraction.ReponseMissUndo;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.HashMap;
import java.util.Map;

public class FireSafeInfoActivity extends BaseFragmentActivity {
	// 漏检记录列表
	private ListView polling_list_miss;

	private LinearLayout has_no_data;
	// 漏检未处理 故障 单选按钮
	private RadioButton polling_miss, undo_expetion;
	private ParamStringResquest miss_undorequest;
	/**
	 * No entries are added here, so requests go out with an empty parameter map.
	 */
	private Map<String, String> mMap = new HashMap<String, String>();
	private int miss_pagenum;
	private int undo_pagenum;
	private ReponseMissUndo reponseMissUndo;
	/**
	 * Each is built when a reply contains the matching list. While one is null, selecting its list
	 * triggers a fetch.
	 */
	private MissPollingAdapter missPollingAdapter, undoPollingAdapter;
	private Bundle bundle;
	private ListView polling_list_undo;
	private TextView nodate_msg;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {

		setContentView(R.layout.activity_fire_safe_polling_info);
		init();
	}

	protected void init() {

		polling_miss = (RadioButton) findViewById(R.id.polling_miss);
		// The error inspection button uses the id undo_fault, which the change listener switches
		// on.
		undo_expetion = (RadioButton) findViewById(R.id.undo_fault);
		has_no_data = (LinearLayout) findViewById(R.id.has_no_data);
		nodate_msg = (TextView) findViewById(R.id.nodate_msg);
		polling_list_miss = (ListView) findViewById(R.id.polling_list_miss);
		polling_list_undo = (ListView) findViewById(R.id.polling_list_undo);

		// The first load happens here once; later loads come only from the radio buttons.
		miss_undorequest = new ParamStringResquest(BaseUrl.miss_pooling, mMap, listener, errorListener);
		IFireApplication.rq.add(miss_undorequest);

		polling_miss.setOnCheckedChangeListener(oncheckchange);
		undo_expetion.setOnCheckedChangeListener(oncheckchange);
		polling_list_miss.setOnItemClickListener(onitem);
		polling_list_undo.setOnItemClickListener(onitem);
	}

	@Override
	public void onClick(View v) {
	}

	private void itemMiss(MissUndoPolling missUndoPolling) {
		bundle = new Bundle();
		// The detail screens receive the inspection id and its start and end times as longs.
		bundle.putInt("polling_id", missUndoPolling.id);
		bundle.putLong("start_at", missUndoPolling.start_at);
		bundle.putLong("end_at", missUndoPolling.end_at);
		ChangeActivity(Power.base, MissPollingListActivity.class, bundle);

	}

	private void itemUndo(MissUndoPolling missUndoPolling) {
		bundle = new Bundle();
		bundle.putInt("polling_id", missUndoPolling.id);
		bundle.putLong("start_at", missUndoPolling.start_at);
		bundle.putLong("end_at", missUndoPolling.end_at);
		ChangeActivity(Power.base, UndoPollingListActivity.class, bundle);
	}

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The clicked list's id chooses the detail screen; the row comes from that list's own
			// adapter, as the last parsed response may belong to the other list.
			switch (parent.getId()) {
			case R.id.polling_list_miss:
				itemMiss((MissUndoPolling) parent.getItemAtPosition(position));
				break;
			case R.id.polling_list_undo:
				itemUndo((MissUndoPolling) parent.getItemAtPosition(position));
				break;

			default:
				break;
			}
		}
	};

	CompoundButton.OnCheckedChangeListener oncheckchange = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Cleared so that only a request built in this call is queued.
			miss_undorequest = null;
			switch (buttonView.getId()) {
			case R.id.polling_miss:
				// The unchecked button and the checked button both call this, and each sets the
				// two lists to the same state. When switching to the error list, both calls leave
				// the missed list gone and the error list visible, so their order does not matter.
				polling_list_miss.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				polling_list_undo.setVisibility(isChecked ? View.GONE : View.VISIBLE);
				// Only the checked call fetches or updates the placeholder. It fetches when the
				// list was never loaded; otherwise the placeholder follows the cached adapter's
				// row count.
				if (isChecked && missPollingAdapter == null) {
					miss_undorequest = new ParamStringResquest(BaseUrl.miss_pooling, mMap, listener, errorListener);
				} else if (isChecked && missPollingAdapter != null) {
					has_no_data.setVisibility(missPollingAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
				}
				break;
			case R.id.undo_fault:
				polling_list_miss.setVisibility(isChecked ? View.GONE : View.VISIBLE);
				polling_list_undo.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				if (isChecked && undoPollingAdapter == null) {
					miss_undorequest = new ParamStringResquest(BaseUrl.undo_pooling, mMap, listener, errorListener);
				} else if (isChecked && undoPollingAdapter != null) {
					has_no_data.setVisibility(undoPollingAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
				}
				break;

			default:
				break;
			}
			if (miss_undorequest != null) {
				IFireApplication.rq.add(miss_undorequest);
			}
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Failure shows the placeholder without changing its message text.
			has_no_data.setVisibility(View.VISIBLE);
			toast("加载失败");
		}
	};
	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// The whole reply is parsed into one class holding the code, the message and both
			// optional lists.
			reponseMissUndo = IFireApplication.gson.fromJson(response, ReponseMissUndo.class);
			if (reponseMissUndo.code == 400) {
				has_no_data.setVisibility(View.VISIBLE);
				nodate_msg.setText(reponseMissUndo.msg);
				toast(reponseMissUndo.msg);
			} else if (reponseMissUndo.code == 200) {
				if (reponseMissUndo.miss_inspection_hash != null) {
					missPollingAdapter = new MissPollingAdapter(reponseMissUndo.miss_inspection_hash);
					polling_list_miss.setAdapter(missPollingAdapter);
					has_no_data.setVisibility(View.GONE);
				}
				if (reponseMissUndo.error_inspection_hash != null) {
					undoPollingAdapter = new MissPollingAdapter(reponseMissUndo.error_inspection_hash);
					// The error list shares the adapter class and differs only by setMode(1).
					undoPollingAdapter.setMode(1);
					polling_list_undo.setAdapter(undoPollingAdapter);
					has_no_data.setVisibility(View.GONE);
				}
				// With neither list in a 200 reply the placeholder stays visible. Codes other than
				// 200 and 400 change nothing.
				if (reponseMissUndo.error_inspection_hash == null && reponseMissUndo.miss_inspection_hash == null) {
					has_no_data.setVisibility(View.VISIBLE);
				}
			}
		}
	};

}
