/*
 * Shows one patrol task: its table header and a paged list of points. task_id comes from the
 * bundle, and sendrequest posts task_id, page_num and limit to BaseUrl.pollingworklist. Each
 * successful response appends its points to point_list and refreshes the header texts. Pull-down
 * resets to page 1 and clears the list; pull-up requests the next page. Tapping a point opens its
 * target details.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.polling.PollingWorkInfoPoint_Adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.polling.PointResponse;
import com.selvolio.ifiretreasure.bean.polling.Polling_point;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* 任务详细 */
public class PollingWorkInfo extends BaseFragmentActivity {

	private PullToRefreshListView pointlist;
	private PointResponse workReponse;
	private TextView tablename, tablecycle, tabletime, tableprogress,
			tableremaker;
	private PollingWorkInfoPoint_Adapter infoPoint_Adapter;
	private Bundle bundle;
	/**
	 * Pages are numbered from 1 with a fixed size of 15 points.
	 */
	private int page_num = 1, limit = 15;
	private int task_id;
	private Map<String, String> mMap = new HashMap<String, String>();
	/**
	 * Percent format; with the two minimum fraction digits set in onCreateActivity, 0.25 formats
	 * as "25.00%".
	 */
	private NumberFormat nf = NumberFormat.getPercentInstance();
	private ParamStringResquest workinforequest;
	private List<Polling_point> point_list = new ArrayList<Polling_point>();
	private String reference_time;
	private String strcycle;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_polling_workinfo);
		nf.setMinimumFractionDigits(2);
		tablename = (TextView) findViewById(R.id.tablename);
		tablecycle = (TextView) findViewById(R.id.tablecycle);
		tabletime = (TextView) findViewById(R.id.tabletime);
		tableremaker = (TextView) findViewById(R.id.tableremaker);
		tableprogress = (TextView) findViewById(R.id.tableprogress);

		pointlist = (PullToRefreshListView) findViewById(R.id.pointlist);
		// BOTH enables pull-down refresh and pull-up loading.
		pointlist.setMode(PullToRefreshBase.Mode.BOTH);
		pointlist.setOnItemClickListener(onitem);
		pointlist.setOnRefreshListener(onrefresh);
		task_id = getbundle().getInt("task_id");

		infoPoint_Adapter = new PollingWorkInfoPoint_Adapter(point_list);
		pointlist.setAdapter(infoPoint_Adapter);
		// Loads the first page; the progress dialog is shown only for this initial load, while
		// later loads rely on the pull indicator.
		sendrequest();
		showProgressDialog(null, null);
	}

	/* 刷新 */
	PullToRefreshBase.OnRefreshListener2<ListView> onrefresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Page and list are reset before sending, so the response appends to an empty list.
			page_num = 1;
			point_list.clear();
			infoPoint_Adapter.notifyDataSetChanged();
			sendrequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Asks for the next page; its points are appended after those already shown.
			page_num++;
			sendrequest();
		}
	};

	private void sendrequest() {
		// One map is reused for every request: it is cleared and refilled with the current
		// task_id, page_num and limit.
		mMap.clear();
		mMap.put("task_id", task_id + "");
		mMap.put("page_num", page_num + "");
		mMap.put("limit", limit + "");
		workinforequest = new ParamStringResquest(BaseUrl.pollingworklist, mMap,
				listener, errorListener);
		IFireApplication.rq.add(workinforequest);
	}

	/* 返回数据 */
	Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			workReponse = IFireApplication.gson.fromJson(response,
					PointResponse.class);
			// A reply without point_list is forced to code 400, so addAll never receives null and
			// the reply's msg is shown instead.
			if (workReponse != null && workReponse.point_list == null) {
				workReponse.code = 400;
			}
			if (workReponse != null && workReponse.code == 200) {
				point_list.addAll(workReponse.point_list);
				infoPoint_Adapter.notifyDataSetChanged();
				tablename.setText(workReponse.table_name);
				// Text is the cycle number plus a unit phrase. Example: cycle 3, unit 2 gives
				// "3天一次". Units 1, 4 and 5 also extend the reference time to "time1~time2", units
				// 2 and 3 show only reference_time_1, and any other unit shows "无".
				strcycle = "";
				strcycle += workReponse.cycle;
				reference_time = workReponse.reference_time_1;
				switch (workReponse.cycle_unit) {
				case 1:
					strcycle += "小时一次";
					reference_time += "~" + workReponse.reference_time_2;
					break;
				case 2:
					strcycle += "天一次";
					break;
				case 3:
					strcycle += "周一次";
					break;
				case 4:
					strcycle += "月一次";
					reference_time += "~" + workReponse.reference_time_2;
					break;
				case 5:
					strcycle += "年一次";
					reference_time += "~" + workReponse.reference_time_2;
					break;
				default:
					strcycle="无";
					break;
				}
				tablecycle.setText(strcycle);
				tabletime.setText(reference_time);
				tableremaker.setText(workReponse.remark);	
				try {
					// Any exception while dividing has_num by all_num or formatting the result is
					// caught, and "无" is shown instead.
					tableprogress.setText(nf.format(workReponse.has_num
							/ workReponse.all_num));
				} catch (Exception e) {
					tableprogress.setText("无");
				}
			} else if (workReponse != null) {
				toast(workReponse.msg);
			}
			// Runs on every path, so the pull indicator and dialog always close after a response.
			pointlist.onRefreshComplete();
			dismissProgressDialog();
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// On network failure only the indicators are stopped; no message is shown.
			pointlist.onRefreshComplete();
			dismissProgressDialog();
		}
	};

	@Override
	public void onClick(View v) {
	}

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			bundle = new Bundle();
			// The pull-to-refresh list counts its header as position 0, so position - 1 indexes
			// point_list.
			bundle.putStringArray("record_ids",
					point_list.get(position - 1).record_ids);
			bundle.putInt("point_id", point_list.get(position - 1).point_id);
			bundle.putInt("table_id", point_list.get(position - 1).table_id);
			ChangeActivity(Power.base, Polling_TargetInfo_Activity.class,
					bundle);
		}
	};
}
