/*
 * Shows a paged list of fire-alarm or device-fault messages fetched from the server, chosen by the
 * type extra. Each onResume runs the pull-down handler, which cancels any pending request, resets
 * to page 1, clears data and calls sendRequest; a pull-up asks for the next page instead. The
 * response listener appends that page's items to data and builds the adapter on first use. Both it
 * and the error listener start a RefreshTask that ends the pull animation and toggles the empty
 * view. Clicking a row opens Activity_Notification with the item and a msg_type derived from type
 * and the item's brand_type.
 */
package com.selvolio.ifiretreasure.module.msgNotification;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.msgNotification.MsgNotificationExecute_adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.home.FireStatisticsResponse;
import com.selvolio.ifiretreasure.bean.msgNotification.MessageInfo;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExecuteNotificationType_Acivity extends BaseFragmentActivity {

	private TextView title;
	private Bundle bundle;
	private PullToRefreshListView notification_list;
	private MsgNotificationExecute_adapter messageadapter;
	private LinearLayout has_nodata;
	private RefreshTask task;
	/**
	 * Page asked for by the next sendRequest; pull-up raises it before the request, and a failed
	 * page lowers it again, never below 1.
	 */
	private int pageNum = 1;
	private String titlename;
	private ParamStringResquest firealarmrequest;
	private Map<String, String> mMap = new HashMap<String, String>();
	FireStatisticsResponse fireStatisticsResponse;

	/**
	 * The adapter is built on this same list, so updates are made in place and followed by
	 * notifyDataSetChanged.
	 */
	public List<MessageInfo> data = new ArrayList<MessageInfo>();
	private int type;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notification_type);
		title = (TextView) findViewById(R.id.title);
		has_nodata = (LinearLayout) findViewById(R.id.has_no_data);
		notification_list = (PullToRefreshListView) findViewById(R.id.notification_list);
		titlename = this.getbundle().getString("titlename", "消息");
		type = this.getbundle().getInt("type", 2);// 接口类型（2:火警火情,3:设备故障）
		title.setText(titlename);
		notification_list.getRefreshableView().setDividerHeight((int) this
				.getResources().getDimension(R.dimen.notification_list_dividerheight));
		notification_list.setMode(PullToRefreshBase.Mode.BOTH);
		notification_list.setOnRefreshListener(refresh);
		notification_list.setOnItemClickListener(onitem);
	}

	@Override
	public void onClick(View v) {
	}

	Response.Listener<String> fire_alarm_failurelistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			fireStatisticsResponse = IFireApplication.gson.fromJson(response,
					FireStatisticsResponse.class);
			if (fireStatisticsResponse.code == 200) {
				if (type == 2) {
					data.addAll(fireStatisticsResponse.fire_data);
				} else {
					data.addAll(fireStatisticsResponse.fault_data);
				}
				// Created lazily on the first successful page; until then messageadapter stays
				// null, which is why the pull-down handler checks it.
				if (messageadapter == null) {
					messageadapter = new MsgNotificationExecute_adapter(data);
					notification_list.setAdapter(messageadapter);
				} else {
					messageadapter.notifyDataSetChanged();
				}

			} else {
				ExecuteNotificationType_Acivity.this
						.toast(fireStatisticsResponse.msg);
				// Undo the pull-up increment so the failed page is asked for again: at pageNum 3 a
				// failure leaves 2, and the next pull-up requests 3 once more.
				if (pageNum > 1) {
					pageNum -= 1;
				}
			}

			// Runs on success and on an error code alike, so the pull indicator stops and the
			// empty view reflects the current data size.
			task = new RefreshTask();
			task.execute(0);
			dismissProgressDialog();

		}
	};

	public void sendRequest() {
		mMap.clear();
		mMap.put("data_type", type + "");
		mMap.put("page_num", pageNum + "");
		firealarmrequest = new ParamStringResquest(BaseUrl.fire_alarm_failure,
				mMap, fire_alarm_failurelistener, errorListener);

		IFireApplication.rq.add(firealarmrequest);

	}

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			if (pageNum > 1) {
				pageNum -= 1;
			}
			task = new RefreshTask();
			task.execute(0);
			dismissProgressDialog();
		}
	};

	PullToRefreshBase.OnRefreshListener2<ListView> refresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Cancelling the pending page keeps its late response from being appended to the list
			// that is cleared just below.
			if (firealarmrequest != null) {
				firealarmrequest.cancel();
			}
			pageNum = 1;
			data.clear();
			if (messageadapter != null) {
				messageadapter.notifyDataSetChanged();
			}
			sendRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			pageNum += 1;
			sendRequest();
		}
	};

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			bundle = new Bundle();
			messageadapter.notifyDataSetChanged();
			// The clicked row is read from data at position - 1. With type 2 and brand_type 1,
			// msg_type becomes 4, and with type 3 it becomes 5. With brand_type 2 it becomes 7 or
			// 8. Any other combination leaves msg_type unset.
			if (type == 2 && data.get(position - 1).brand_type == 1) {
				bundle.putInt("msg_type", 4);

			} else if (type == 3 &&data.get(position - 1).brand_type == 1) {
				bundle.putInt("msg_type", 5);

			} else if (type == 2 && data.get(position - 1).brand_type == 2) {
				bundle.putInt("msg_type", 7);
			} else if (type == 3 && data.get(position - 1).brand_type == 2) {
				bundle.putInt("msg_type", 8);
			}
			bundle.putSerializable("info", data.get(position - 1));
			ExecuteNotificationType_Acivity.this.ChangeActivity(Power.base,
					Activity_Notification.class, bundle);
		}
	};

	@Override
	protected void onResume() {
		// Every return to this screen reloads from page 1, for example after coming back from the
		// detail screen.
		refresh.onPullDownToRefresh(notification_list);
		super.onResume();
	}

	/**
	 * 刷新数据
	 * 
	 */
	class RefreshTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// Half-second pause off the UI thread before onPostExecute finishes the pull
				// gesture back on the UI thread.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			has_nodata.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
			notification_list.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

}
