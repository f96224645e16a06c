/*
 * Shows a paged, pull-to-refresh list of messages loaded from the server with Volley.
 * onCreateActivity wires the list, adapter and listeners, then queues the request for the first
 * page. Pull-down resets a page counter and drops cached items before asking for page 1 again, and
 * pull-up raises the counter and asks for the next page. The response listeners parse the JSON
 * into MessageResponse, append the items to the list the adapter shares, and pass the combined
 * items to NewMessage_Util. mMap is one parameter map reused by every request, so it is cleared
 * and refilled before each one; every request opens a progress dialog that the listeners close.
 */
package com.selvolio.ifiretreasure.module.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.MessageAdapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.Auto_Bean;
import com.selvolio.ifiretreasure.bean.MessageResponse;
import com.selvolio.ifiretreasure.util.NewMessage_Util;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @des 消息主界面
 *
 */
public class MessageCenterActivity extends BaseFragmentActivity {
	/**
	 * Backing list for the adapter: messageadapter is built on this same instance, so adding to or
	 * clearing it and then calling notifyDataSetChanged changes what the list shows.
	 */
	private List<Auto_Bean> all_meslist = new ArrayList<Auto_Bean>();

	private List<Auto_Bean> repair_meslist = new ArrayList<Auto_Bean>();
	/**
	 * Combined items from both request kinds, handed to NewMessage_Util after every response;
	 * pull-down removes the matching list's items from it so a reloaded page 1 is not counted
	 * twice.
	 */
	private List<Auto_Bean> all_list_new = new ArrayList<Auto_Bean>();
	/**
	 * Page numbers start at 1 and are sent as page_num; pull-down resets to 1 and pull-up adds
	 * one.
	 */
	private int all_page_num = 1;
	private int repair_page_num = 1;
	private MessageAdapter messageadapter = new MessageAdapter(all_meslist);
	/**
	 * Chooses which list onItemClick reads: 0 reads all_meslist and 2 reads repair_meslist. It is
	 * also sent as message_type in the first request.
	 */
	private int message_type = 0;
	private MessageResponse messageresponse;
	private Map<String, String> mMap;
	private ParamStringResquest messagerequest;
	private Bundle bundle;
	private PullToRefreshListView messagelist;
	private RelativeLayout ll_no_date;
	/**
	 * Branches on the list view's id; onCreateActivity sets it to 0, which selects the
	 * all-messages branch.
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> refresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			switch (refreshView.getId()) {

			case 0:
				// 全部消息
				all_page_num = 1;
				mMap.clear();
				// The items must be removed from all_list_new before the clear below, because
				// removeAll needs them still in all_meslist to know what to drop.
				all_list_new.removeAll(all_meslist);
				all_meslist.clear();
				// The adapter is told about the emptied list at once, so stale rows are not shown
				// while the new page 1 loads.
				messageadapter.notifyDataSetChanged();
				mMap.put("message_type", "0");
				mMap.put("page_num", all_page_num + "");
				messagerequest = new ParamStringResquest(
						BaseUrl.message, mMap, all_messagelistenner,
						errorListener);
				IFireApplication.rq.add(messagerequest);
				showProgressDialog("正在加载中", null);
				break;
			case 1:
				// 维修消息
				repair_page_num = 1;
				mMap.clear();
				all_list_new.removeAll(repair_meslist);
				repair_meslist.clear();
				// The server code for repair messages is "2", not the branch number 1.
				mMap.put("message_type", "2");
				mMap.put("page_num", repair_page_num + "");
				messagerequest = new ParamStringResquest(
						BaseUrl.message, mMap, repair_messagelistenner,
						errorListener);
				IFireApplication.rq.add(messagerequest);
				showProgressDialog("正在加载中", null);
				break;
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			switch (refreshView.getId()) {
			case 0:
				// 全部消息
				all_page_num++;
				mMap.clear();
				mMap.put("message_type", "0");
				mMap.put("page_num", all_page_num + "");
				messagerequest = new ParamStringResquest(
						BaseUrl.message, mMap, all_messagelistenner,
						errorListener);
				IFireApplication.rq.add(messagerequest);
				showProgressDialog("正在加载中", null);
				break;

			case 1:
				// 维修消息
				repair_page_num++;
				mMap.clear();
				mMap.put("message_type", "2");
				mMap.put("page_num", repair_page_num + "");
				messagerequest = new ParamStringResquest(
						BaseUrl.message, mMap, repair_messagelistenner,
						errorListener);
				IFireApplication.rq.add(messagerequest);
				showProgressDialog("正在加载中", null);
				break;
			}
		}

	};
	/**
	 * Parses into a local variable; on code 200 it appends to repair_meslist and all_list_new,
	 * otherwise it toasts the server msg. Either way it then updates the empty-state view.
	 */
	Response.Listener<String> repair_messagelistenner = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			MessageResponse messageresponse = IFireApplication.gson.fromJson(response,
					MessageResponse.class);
			if (messageresponse.code == 200) {
				repair_meslist.addAll(messageresponse.message_list);
				all_list_new.addAll(messageresponse.message_list);
			} else {
				toast(messageresponse.msg);
			}
			NewMessage_Util.IsNewMessage(MessageCenterActivity.this, all_list_new);
			cotrul();
			dismissProgressDialog();
		}
	};
	/**
	 * Keeps the parsed response in the field. On 200 it appends the page and redraws, and
	 * onRefreshComplete ends the pull spinner whether or not the call succeeded.
	 */
	Response.Listener<String> all_messagelistenner = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			messageresponse = IFireApplication.gson.fromJson(response,
					MessageResponse.class);
			if (messageresponse.code == 200) {
				all_meslist.addAll(messageresponse.message_list);
				all_list_new.addAll(messageresponse.message_list);
				messageadapter.notifyDataSetChanged();
			} else {
				toast(messageresponse.msg);
			}
			NewMessage_Util.IsNewMessage(MessageCenterActivity.this, all_list_new);
			messagelist.onRefreshComplete();
			dismissProgressDialog();
		}
	};

	/**
	 * Volley failure: ends the pull gesture and the dialog so the screen is not left waiting. The
	 * page counter that was already raised stays raised.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			messagelist.onRefreshComplete();
			dismissProgressDialog();
			toast("请检查网络");
		}
	};
	/**
	 * Opens MessageInfoActivity for the tapped message, passing its id in the bundle.
	 */
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
		private int message_id;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				bundle = new Bundle();			
				Auto_Bean auto_Bean=null;
				// 列表带有下拉刷新头部，位置需减一
				switch (message_type) {
				    case 0:
						auto_Bean = all_meslist.get(position-1);
						break;
				    case 2:
						auto_Bean = repair_meslist.get(position-1);
						break;
				}
				if (auto_Bean!=null) {
					message_id = auto_Bean.id;
					bundle.putInt("message_id", message_id);
					ChangeActivity(Power.base, MessageInfoActivity.class, bundle);
					// Sets the tapped item's status to 2 in the local list and redraws, so the row
					// updates without a new request.
					auto_Bean.status=2;
					messageadapter.notifyDataSetChanged();
				}

		}
	};

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message);
		init();
		// Id 0 is the value the refresh listener's switch checks to take the all-messages branch.
		messagelist.setId(0);
		mMap = new HashMap<String, String>();
		// BOTH enables pull-down (reload) and pull-up (next page) on the same list.
		messagelist.setMode(PullToRefreshBase.Mode.BOTH);
		messagelist.setOnRefreshListener(refresh);
		messagelist.setOnItemClickListener(onitem);
		messagelist.setAdapter(messageadapter);
		mMap.put("message_type", message_type + "");
		mMap.put("page_num", all_page_num + "");
		messagerequest = new ParamStringResquest(BaseUrl.message, mMap,
				all_messagelistenner, errorListener);
		IFireApplication.rq.add(messagerequest);
		showProgressDialog("正在加载中", null);
	}

	private void init() {
		ll_no_date = (RelativeLayout) findViewById(R.id.ll_no_date);
		messagelist = (PullToRefreshListView) findViewById(R.id.messagelist);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Requests message_type "1" for the current all_page_num only when all_meslist is empty, then
	 * updates the empty-state view.
	 */
	private void adddata(int message_type) {
		mMap.clear();
		if (all_meslist.size() == 0) {
			mMap.put("message_type", "1");
			mMap.put("page_num", all_page_num + "");
			messagerequest = new ParamStringResquest(
					BaseUrl.message, mMap, all_messagelistenner,
					errorListener);
			IFireApplication.rq.add(messagerequest);
			showProgressDialog("正在加载中", null);
		}
		cotrul();
	}

	/**
	 * Shows the ll_no_date placeholder when all_meslist has no items and hides it otherwise.
	 */
	private void cotrul() {
		if (all_meslist != null && all_meslist.size() > 0) {
			ll_no_date.setVisibility(View.GONE);
		} else {
			ll_no_date.setVisibility(View.VISIBLE);
		}
	}
}
