/*
 * Shows a repair tab and a hidden-danger tab, switched by radio buttons that set mode and swap
 * which layout is visible. On each resume it requests the repair list with the last stored time
 * and the full danger list. The repair response is saved through save(), then loaddate pages rows
 * through OwnerRepair.findRepairList into the adapter, fifteen at a time. Tapping a repair row
 * fetches its details before opening the repair work screen, while tapping a danger row opens its
 * detail screen directly. A shared Handler ends the pull-to-refresh animation on both lists.
 */
package com.selvolio.ifiretreasure.module.owner_repair;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.ownerrepair.DanagerAdapter;
import com.selvolio.ifiretreasure.adapter.ownerrepair.OwnerRepairV3_adpater;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.owner_repair.HiddenDanager;
import com.selvolio.ifiretreasure.bean.owner_repair.OwnerRepair;
import com.selvolio.ifiretreasure.bean.owner_repair.OwnerResponse_repairlist;
import com.selvolio.ifiretreasure.bean.owner_repair.ResponseHiddenDanager;
import com.selvolio.ifiretreasure.bean.repair.Response_RepairInfo;
import com.selvolio.ifiretreasure.module.repair.Repairwork_activity;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OwnerRepairMain_activity extends BaseFragmentActivity {
	private PullToRefreshListView listrepair;
	private PullToRefreshListView dangerlist;
	private Button nfc_repair;
	private Button hand_repair;
	private OwnerRepairV3_adpater adapter;
	private Bundle bundle;
	private OwnerResponse_repairlist response_repairlist;
	private ParamStringResquest repairlistrequest;
	private ParamStringResquest danagerrequest;
	/**
	 * 0 means the repair tab and 1 the danger tab; onitem reads it to decide which list a tapped
	 * position indexes.
	 */
	private int mode=0;
	private Map<String, String> repairMap = new HashMap<String, String>();
	private Map<String, String> danagerMap = new HashMap<String, String>();
	private List<OwnerRepair> repairs = new ArrayList<OwnerRepair>();
	private List<HiddenDanager> danagers = new ArrayList<HiddenDanager>();
	/**
	 * Zero-based page index passed to findRepairList; pull-up increments it and loaddate steps it
	 * back when a later page comes back empty.
	 */
	private int repair_pagenum = 0;
	private int repair_pagesize = 15;
	private int danager_pagenum = 0;
	private int danager_pagesize = 15;
	private LinearLayout has_nodate;
	private Handler handler;
	private TextView title;
	private RadioButton radio_danger;
	private RadioButton radio_repair;
	/**
	 * Only the checked event acts: switching tabs also fires an unchecked event on the other
	 * button, and that event must not reset mode or visibility.
	 */
	CompoundButton.OnCheckedChangeListener onchange = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.radio_repair:
					mode = 0;
					hidden_danger.setVisibility(View.GONE);
					repair.setVisibility(View.VISIBLE);
					title.setText("维修");
					break;
				case R.id.radio_danger:
					mode = 1;
					hidden_danger.setVisibility(View.VISIBLE);
					repair.setVisibility(View.GONE);
					title.setText("隐患");
					break;
				default:
					break;
				}
			}

		}
	};
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// the pull-to-refresh header occupies position 0
			switch (mode) {
			case 0:
				repairMap.clear();
				repairMap.put("repair_id", repairs.get(position - 1).repair_id + "");
				// The type parameter is sent only for type 2 rows, but repairtype is kept for
				// every row so infolistener can stamp it onto the returned repair_info.
				if (repairs.get(position - 1).type == 2) {
					repairMap.put("type", repairs.get(position - 1).type + "");
				}
				repairtype = repairs.get(position - 1).type;
				repairMap.put("repair_id", repairs.get(position - 1).repair_id + "");
				itemrepairrequest = new ParamStringResquest(BaseUrl.ovenrepairinfo, repairMap, infolistener, dismissErrorListener);
				IFireApplication.rq.add(itemrepairrequest);
				showProgressDialog(null, null);
				break;
			case 1:
				// A fresh Bundle replaces the shared one here, so the danger detail screen
				// receives only the id.
				bundle = new Bundle();
				bundle.putInt("id", danagers.get(position - 1).id);
				ChangeActivity(Power.base, DanagerInfoActivity.class, bundle);
				break;
			default:
				break;
			}

		}
	};
	private ParamStringResquest itemrepairrequest;
	private int repairtype;
	Response.Listener<String> infolistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			Response_RepairInfo info = IFireApplication.gson.fromJson(response, Response_RepairInfo.class);
			// On any code other than 200 no screen opens; the dialog still closes below.
			if (info.code == 200) {
				// The shared bundle is cleared so keys from earlier navigation are not carried
				// into the repair work screen.
				bundle.clear();
				info.repair_info.type = OwnerRepairMain_activity.this.repairtype;
				bundle.putSerializable("repair", info.repair_info);
				ChangeActivity(Power.base, Repairwork_activity.class, bundle);
			}
			dismissProgressDialog();
		}
	};
	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			response_repairlist = IFireApplication.gson.fromJson(response, OwnerResponse_repairlist.class);
			// The null check covers a body that Gson parses to null; a non-200 code shows the
			// server's msg instead of saving.
			if (response_repairlist != null && response_repairlist.code == 200) {
				response_repairlist.save();
			} else if (response_repairlist != null) {
				toast(response_repairlist.msg);
			}
			// loaddate runs whatever the outcome, so stored rows still appear when the server
			// returns an error code.
			loaddate();
			dismissProgressDialog();
		}
	};
	private LinearLayout repair;
	private LinearLayout hidden_danger;
	private RadioGroup radioGroup1;
	ResponseHiddenDanager responseHiddenDanager;
	Response.Listener<String> danagerlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			responseHiddenDanager = IFireApplication.gson.fromJson(response, ResponseHiddenDanager.class);
			// Whether the radio group is visible depends only on hidden_trouble_feedback being 2,
			// and it is decided before the response code is checked.
			if (responseHiddenDanager.hidden_trouble_info!= null && responseHiddenDanager.hidden_trouble_info.hidden_trouble_feedback == 2) {
				radioGroup1.setVisibility(View.VISIBLE);
			} else {
				radioGroup1.setVisibility(View.GONE);
			}
			if (responseHiddenDanager.code == 200 && responseHiddenDanager.hidden_trouble_info!= null && responseHiddenDanager.hidden_trouble_info.hidden_trouble_hash != null) {
				// Rows are appended to danagers, which onResume clears first; the adapter is
				// created once and stays bound to that same list, so later loads only need
				// notifyDataSetChanged.
				danagers.addAll(responseHiddenDanager.hidden_trouble_info.hidden_trouble_hash);
				if(danagerAdapter == null){
					danagerAdapter= new DanagerAdapter(danagers);
					dangerlist.setAdapter(danagerAdapter);
				}else{
					danagerAdapter.notifyDataSetChanged();
				}
			}
			dismissProgressDialog(); 
			// Message 0 ends the refresh animation; the handler ignores the message content.
			handler.sendEmptyMessage(0);
		}
	};
	DanagerAdapter danagerAdapter;
	/**
	 * Used by requests other than the repair list; on failure only the dialog is closed.
	 */
	Response.ErrorListener dismissErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
		}
	};
	/**
	 * Used by the repair list request; on failure the repair list falls back to locally stored rows.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			loaddate();
			dismissProgressDialog();
		}
	};
	PullToRefreshBase.OnRefreshListener2<ListView> refresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Only listrepair reacts to pull-down, since dangerlist has pulling disabled; the
			// dialog is shown for any id and closed by listener or errorListener.
			switch (refreshView.getId()) {
			case R.id.listrepair:
				repair_pagenum = 0;
				repairMap.clear();
				repairs.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// A pull-down resets paging the same way onResume does, so the reply is read again
				// from page 0.
				repairMap.put("last_time", OwnerRepair.getlasttime() + "");
				repairlistrequest = new ParamStringResquest(BaseUrl.ownrepairlist, repairMap, listener, errorListener);
				IFireApplication.rq.add(repairlistrequest);
				break;
			default:
				break;
			}
			showProgressDialog(null, null);

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up fetches nothing from the network; it only reads the next stored page.
			switch (refreshView.getId()) {
			case R.id.listrepair:
				repair_pagenum++;
				loaddate();
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_repair_mainv3);
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		has_nodate = (LinearLayout) findViewById(R.id.has_no_data);
		title = (TextView) findViewById(R.id.title);
		repair = (LinearLayout) findViewById(R.id.repair);
		hidden_danger = (LinearLayout) findViewById(R.id.hidden_danger);
		radio_repair = (RadioButton) findViewById(R.id.radio_repair);
		radio_danger = (RadioButton) findViewById(R.id.radio_danger);
		radio_repair.setOnCheckedChangeListener(onchange);
		radio_danger.setOnCheckedChangeListener(onchange);
		listrepair = (PullToRefreshListView) findViewById(R.id.listrepair);
		// BOTH enables pull-down for a reload and pull-up for the next page.
		listrepair.setMode(PullToRefreshBase.Mode.BOTH);
		listrepair.setOnRefreshListener(refresh);
		listrepair.setOnItemClickListener(onitem);
		dangerlist = (PullToRefreshListView) findViewById(R.id.dangerlist);
		// The danger list is always loaded whole in onResume, so pulling is turned off for it.
		dangerlist.setMode(PullToRefreshBase.Mode.DISABLED);
		dangerlist.setOnRefreshListener(refresh);
		dangerlist.setOnItemClickListener(onitem);
		nfc_repair = (Button) findViewById(R.id.nfc_repair);
		hand_repair = (Button) findViewById(R.id.hand_repair);
		setOnclick(nfc_repair, hand_repair);
		bundle = new Bundle();
		// The handler is created here, before onResume sends any request, because loaddate and
		// danagerlistener post to it.
		inithandler();
	}

	@Override
	protected void onResume() {
		// loaddate appends from page 0 again, so the shown rows and the item click's params go first
		repair_pagenum = 0;
		repairs.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		repairMap.clear();
		repairMap.put("last_time", OwnerRepair.getlasttime() + "");
		repairlistrequest = new ParamStringResquest(BaseUrl.ownrepairlist, repairMap, listener, errorListener);
		IFireApplication.rq.add(repairlistrequest);
		// The danger list is emptied and then requested again in full with no parameters, so rows
		// from earlier loads are not duplicated.
		danagers.clear();
		if (danagerAdapter != null) {
			danagerAdapter.notifyDataSetChanged();
		}
		danagerMap.clear();
		danagerrequest = new ParamStringResquest(BaseUrl.hidden_danagerlist, danagerMap, danagerlistener, dismissErrorListener);
		IFireApplication.rq.add(danagerrequest);
		showProgressDialog(null, null);

		super.onResume();
	}

	public void inithandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Both lists are completed on every message, whichever one started a refresh.
				listrepair.onRefreshComplete();
				dangerlist.onRefreshComplete();

				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nfc_repair:
			toCallrepair(0);
			break;
		case R.id.hand_repair:
			toCallrepair(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Type 0 opens the NFC scan screen and any other value opens the manual call form.
	 */
	private void toCallrepair(int type) {
		bundle.clear();
		bundle.putInt("type", type);
		if (type == 0) {
			ChangeActivity(Power.base, OwnerScan_NFCRepair.class);
		} else {
			ChangeActivity(Power.base, OwnerCallRepairByHand_activity.class);
		}
	}

	private void loaddate() {
		// Reads one page of repair_pagesize rows at offset repair_pagenum, for example 15 rows for
		// page 1.
		List<OwnerRepair> temppair = OwnerRepair.findRepairList(repair_pagenum, repair_pagesize);
		has_nodate.setVisibility(repairs.size() == 0 ? View.VISIBLE : View.GONE);
		// nothing more to load: step the page counter back
		if (temppair == null || (repair_pagenum > 0 && temppair.size() == 0)) {
			repair_pagenum--;
			// The refresh animation is ended 500 ms later through the handler instead of directly.
			handler.sendEmptyMessageDelayed(0, 500);
			return;
		}
		repairs.addAll(temppair);
		if (adapter == null) {
			adapter = new OwnerRepairV3_adpater(repairs);
			listrepair.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// This is checked again after appending, so the no-data view matches the final row count.
		has_nodate.setVisibility(repairs.size() == 0 ? View.VISIBLE : View.GONE);
		handler.sendEmptyMessageDelayed(0, 500);
	}

}
