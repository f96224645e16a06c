/*
 * Fragment form of the message list: it syncs messages from the server into the local database and
 * shows them from there page by page, with no type filter. init builds the list, sends the first
 * sync and registers a receiver for broadcasts whose action is this class's full name; onDestroy
 * unregisters it. Each sync response saves returned messages and reloads from the first database
 * page, and pull-up reads further database pages. A received broadcast deletes every stored
 * message, empties the list and syncs again. startanimation lets callers fade the rows in.
 */
package com.selvolio.ifiretreasure.module.msgNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.msgNotification.MsgNotification_adapter;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Base_Fragment;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.msgNotification.MsgNotification;
import com.selvolio.ifiretreasure.bean.msgNotification.Reponse_NotificationList;
import com.selvolio.ifiretreasure.util.ListViewAnimUtil;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Notification_Fragment extends Base_Fragment {

	private static final long serialVersionUID = 1L;
	private Bundle bundle;
	private PullToRefreshListView notification_list;
	private MsgNotification_adapter messageadapter;
	private RefreshTask task;
	private int pageNum = 1;
	private List<MsgNotification> list = new ArrayList<MsgNotification>();
	private ParamStringResquest notificationrequest;
	private Map<String, String> mMap = new HashMap<String, String>();
	private Reponse_NotificationList reponse_notification;
	private LinearLayout has_nodate;

	@Override
	protected void init() {
		has_nodate = (LinearLayout) findView(R.id.has_no_data);
		notification_list = (PullToRefreshListView) findView(R.id.notification_list);
		notification_list.getRefreshableView().setDividerHeight((int) this
				.getResources().getDimension(R.dimen.notification_list_dividerheight));
		notification_list.setMode(PullToRefreshBase.Mode.BOTH);
		notification_list.setOnRefreshListener(refresh);
		notification_list.setOnItemClickListener(onitem);
		messageadapter = new MsgNotification_adapter(list);
		notification_list.setAdapter(messageadapter);
		sendRequest();
		// The receiver calls notifyDataSetChanged on messageadapter, so registering it after the
		// adapter is set up keeps that field non-null when a broadcast arrives.
		this.getActivity().registerReceiver(br, filter);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected int getFragmentid() {
		return R.layout.fragment_notification;
	}

	PullToRefreshBase.OnRefreshListener2<ListView> refresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Unlike the activity version, pageNum is not reset here; the response listener sets
			// it back to 1 before reloading.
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
			// position - 1 maps the clicked row to list. Status 2 is set only on the in-memory
			// item before the detail screen opens with its id and xfb_msg_type.
			list.get(position - 1).status = 2;
			messageadapter.notifyDataSetChanged();
			bundle.putInt("msg_id", list.get(position - 1).id);
			bundle.putInt("msg_type", list.get(position - 1).xfb_msg_type);
			Notification_Fragment.this.ChangeActivity(Power.base,
					Activity_Notification.class, bundle);
		}
	};

	private void getdata(int pagenum) {
		List<MsgNotification> tempdata = MsgNotification
				.getMsgnByPageNum(pagenum);
		if (tempdata != null) {
			list.addAll(tempdata);
			messageadapter.notifyDataSetChanged();
			// The empty-data panel is updated only when a page is returned; a null page leaves it
			// as it was.
			has_nodate.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
		} else {
			// Step back so a later pull-up retries the same database page: from page 2 with no
			// result, pageNum returns to 1.
			pageNum = pageNum - 1;
		}
		task = new RefreshTask();
		task.execute(0);
	}

	Response.Listener<String> notificationlistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			reponse_notification = IFireApplication.gson.fromJson(response,
					Reponse_NotificationList.class);
			if (reponse_notification.code == 200) {
				if (reponse_notification.message_list != null) {// 有数据的情况下
					reponse_notification.saveAll();// 将数据保存到DB
				}
			}
			// The list is rebuilt from the DB from its first page even when the code is not 200
			// (the tab switch also refetches, after pull-ups may have moved pageNum).
			pageNum = 1;
			list.clear();
			getdata(pageNum);
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			// On a network failure the shown list and pageNum stay as they were; only the pull
			// indicator is stopped.
			task = new RefreshTask();
			task.execute(0);
		}
	};

	public void startanimation() {
		// Applies R.anim.anim_alpha with 0.5f through ListViewAnimUtil to the inner ListView and
		// starts it at once, so the rows run that animation on the next layout.
		ListViewAnimUtil.listview_addAnimation(
				notification_list.getRefreshableView(), R.anim.anim_alpha, 0.5f);
		notification_list.getRefreshableView().startLayoutAnimation();
	}

	public void sendRequest() {
		mMap.put("updated_at",
				new StringBuilder(String.valueOf(MsgNotification.getLasetTime())).toString());
		notificationrequest = new ParamStringResquest(BaseUrl.message, mMap,
				notificationlistener, errorListener);

		IFireApplication.rq.add(notificationrequest);

	}

	IntentFilter filter = new IntentFilter(Notification_Fragment.class.getName());

	BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Wiping the database first means the sync below and the reload after it start from an
			// empty store. The cleared list is redrawn at once so stale rows disappear.
			MsgNotification.deleteAll();
			pageNum = 1;
			list.clear();
			messageadapter.notifyDataSetChanged();
			sendRequest();
		}
	};

	@Override
	public void onDestroy() {
		this.getActivity().unregisterReceiver(br);
		super.onDestroy();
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
