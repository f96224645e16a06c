/*
 * Shows stored messages of one notification type, page by page, after syncing them from the server
 * into the local database. sendRequest posts the latest stored update time. The response listener
 * saves any returned message_list, then clears the list and reloads the current page from the
 * database. Pull-down resets to page 1 and syncs again, while pull-up only reads the next database
 * page through getdata. Every path ends by starting a RefreshTask that stops the pull indicator.
 */
package com.selvolio.ifiretreasure.module.msgNotification;

import android.os.AsyncTask;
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
import com.selvolio.ifiretreasure.adapter.msgNotification.MsgNotification_adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.msgNotification.MsgNotification;
import com.selvolio.ifiretreasure.bean.msgNotification.Reponse_NotificationList;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationType_Acivity extends BaseFragmentActivity {

	private TextView title;
	private Bundle bundle;
	private PullToRefreshListView notification_list;
	private MsgNotification_adapter messageadapter;
	private RefreshTask task;
	private String titlename;
	private int pageNum = 1;
	private String notificationtype;
	private List<MsgNotification> list = new ArrayList<MsgNotification>();
	private ParamStringResquest notificationrequest;
	private Map<String, String> mMap = new HashMap<String, String>();
	private Reponse_NotificationList reponse_notification;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notification_type);
		title = (TextView) findViewById(R.id.title);
		notification_list = (PullToRefreshListView) findViewById(R.id.notification_list);
		titlename = this.getbundle().getString("titlename", "消息");
		// Type filter passed to MsgNotification.getMsgnByPageNum; it defaults to "*" when the
		// extra is absent.
		notificationtype = this.getbundle().getString("notificationtype", "*");
		title.setText(titlename);
		notification_list.getRefreshableView().setDividerHeight((int) this
				.getResources().getDimension(R.dimen.notification_list_dividerheight));
		notification_list.setMode(PullToRefreshBase.Mode.BOTH);
		notification_list.setOnRefreshListener(refresh);
		notification_list.setOnItemClickListener(onitem);
		messageadapter = new MsgNotification_adapter(list);
		notification_list.setAdapter(messageadapter);
		sendRequest();

	}

	@Override
	public void onClick(View v) {
	}

	Response.Listener<String> notificationlistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			reponse_notification = IFireApplication.gson.fromJson(response,
					Reponse_NotificationList.class);
			// Saving happens only for code 200 with a non-null message_list, but the list below is
			// rebuilt from the database in every case, so a failed sync still shows stored
			// messages.
			if (reponse_notification.code == 200) {
				if (reponse_notification.message_list != null) {// 有数据的情况下
					reponse_notification.saveAll();// 将数据保存到DB
				}
			}
			list.clear();
			getdata(pageNum);
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			// A failed sync leaves list and pageNum unchanged and only ends the pull gesture.
			task = new RefreshTask();
			task.execute(0);
		}
	};

	PullToRefreshBase.OnRefreshListener2<ListView> refresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			pageNum = 1;
			sendRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			pageNum += 1;
			getdata(pageNum);

		}
	};

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			bundle = new Bundle();
			// Sets status 2 only on the in-memory item and redraws the row before opening the
			// detail screen with its id and xfb_msg_type.
			list.get(position - 1).status = 2;
			messageadapter.notifyDataSetChanged();
			bundle.putInt("msg_id", list.get(position - 1).id);
			bundle.putInt("msg_type", list.get(position - 1).xfb_msg_type);
			NotificationType_Acivity.this.ChangeActivity(Power.base,
					Activity_Notification.class, bundle);
		}
	};

	private void getdata(int pagenum) {
		List<MsgNotification> tempdata = MsgNotification
				.getMsgnByPageNum(pagenum, notificationtype);
		if (tempdata != null) {
			list.addAll(tempdata);
			messageadapter.notifyDataSetChanged();
		} else {
			// When the database returns null for a page, pageNum steps back so the next pull-up
			// asks for the same page; for example, page 4 with no result returns pageNum to 3.
			pageNum = pageNum - 1;
		}
		task = new RefreshTask();
		task.execute(0);
	}

	public void sendRequest() {
		// Sends the value of MsgNotification.getLasetTime() as updated_at; the same map is reused,
		// so this key is overwritten on each call.
		mMap.put("updated_at",
				new StringBuilder(String.valueOf(MsgNotification.getLasetTime()))
						.toString());
		notificationrequest = new ParamStringResquest(BaseUrl.message, mMap,
				notificationlistener, errorListener);

		IFireApplication.rq.add(notificationrequest);

	}

	class RefreshTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			notification_list.onRefreshComplete();
			super.onPostExecute(result);
		}

	}
}
