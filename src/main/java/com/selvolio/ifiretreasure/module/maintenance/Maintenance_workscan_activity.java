/*
 * Lets a maintainer scan a device point by NFC or QR code, fetch that point's work items, fill
 * them in and submit them. Both scan callbacks record the code and its kind in shared fields
 * before getworks requests equip_worklist. The reply is kept in workresponse, and its groups are
 * shown expanded. The submit click walks the same workresponse objects the adapter displays, then
 * posts the results to commitplan with the same scan code and keep_id.
 */
package com.selvolio.ifiretreasure.module.maintenance;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.maintenance.Submitwork_adapter;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Base_NFC_FragmentActivity;
import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.bean.maintenance.Maintenance_Equip;
import com.selvolio.ifiretreasure.bean.maintenance.Standard_Equip_work;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 维保：扫描设备点（NFC 贴它或二维码），加载该点的保养工作表，逐项填写后提交
 */
public class Maintenance_workscan_activity extends Base_NFC_FragmentActivity {

	/**
	 * 工作表的返回：保养计划 id 和按设备分组的工作项
	 */
	public static class WorkResponse extends BaseResponse {
		/**
		 * Sent back with the submission to tie the results to this plan.
		 */
		public int keep_id;
		public List<Maintenance_Equip> equip_hash;
	}

	private TextView scan_hint;
	private ExpandableListView worklist;
	private Button submit;
	private int type;// 0 NFC，1 二维码
	/**
	 * The raw NFC id or QR content, kept so the submission sends the same code that loaded the
	 * work.
	 */
	private String code;
	private WorkResponse workresponse;
	private BaseResponse submitresponse;
	private Map<String, String> mMap = new HashMap<String, String>();

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_maintenance_workscan);
		scan_hint = (TextView) findViewById(R.id.scan_hint);
		worklist = (ExpandableListView) findViewById(R.id.worklist);
		submit = (Button) findViewById(R.id.submit);
		setOnclick(submit);
	}

	@Override
	protected void process(String NFCID) {
		type = 0;
		code = NFCID;
		getworks();
	}

	@Override
	protected void getcameraid(String cameraid) {
		type = 1;
		code = cameraid;
		getworks();
	}

	private void putcode() {
		// Picks the parameter name from type. Callers clear mMap before calling this.
		if (type == 0) {
			mMap.put("nfc_code", code);
		} else {
			mMap.put("qr_code", code);
		}
	}

	private void getworks() {
		// The old reply is cleared and the button hidden, so a new scan cannot submit the previous
		// point's items while its request is pending.
		workresponse = null;
		submit.setVisibility(View.GONE);
		mMap.clear();
		putcode();
		IFireApplication.rq.add(new ParamStringResquest(BaseUrl.equip_worklist, mMap, worklistener, errorListener));
		showProgressDialog(null, null);
	}

	Response.Listener<String> worklistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			workresponse = IFireApplication.gson.fromJson(response, WorkResponse.class);
			// A 200 reply with a null equip_hash is treated as a failure, and its msg is toasted.
			if (workresponse.code == 200 && workresponse.equip_hash != null) {
				worklist.setAdapter(new Submitwork_adapter(workresponse.equip_hash));
				// Expands every group so all work items are visible at once.
				for (int i = 0; i < workresponse.equip_hash.size(); i++) {
					worklist.expandGroup(i);
				}
				scan_hint.setVisibility(View.GONE);
				submit.setVisibility(View.VISIBLE);
			} else {
				toast(workresponse.msg);
				UserLoader.TurnToLogin(workresponse.code, context);
			}
			dismissProgressDialog();
		}
	};

	Response.Listener<String> submitlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			submitresponse = IFireApplication.gson.fromJson(response, BaseResponse.class);
			toast(submitresponse.msg);
			if (submitresponse.code == 200) {
				finish();
			} else {
				UserLoader.TurnToLogin(submitresponse.code, context);
			}
			dismissProgressDialog();
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			if (workresponse == null || workresponse.equip_hash == null) {
				return;
			}
			// 每个工作项一条：数值型（result_type 1）交填写的值，其他交 1 是 / 0 否
			JSONArray works = new JSONArray();
			try {
				for (Maintenance_Equip equip : workresponse.equip_hash) {
					// Each work item becomes one object. For example, equip 5 with a numeric item
					// of 0.4 and an unticked yes/no item gives two objects, with results 0.4 and
					// 0.
					for (Standard_Equip_work work : equip.equipworks) {
						JSONObject jsonobject = new JSONObject();
						jsonobject.put("equip_id", equip.equip_id);
						jsonobject.put("work_id", work.id);
						if (work.result_type == 1) {
							// An unfilled numeric item is sent as an empty string rather than left
							// out.
							jsonobject.put("result", work.inputvalues == null ? "" : work.inputvalues);
						} else {
							jsonobject.put("result", work.check1 ? "1" : "0");
						}
						works.put(jsonobject);
					}
				}
			} catch (JSONException e) {
			}
			mMap.clear();
			putcode();
			// keep_id comes from the work-list reply for the same scan.
			mMap.put("keep_id", workresponse.keep_id + "");
			mMap.put("works", works.toString());
			IFireApplication.rq.add(new ParamStringResquest(BaseUrl.commitplan, mMap, submitlistener, errorListener));
			showProgressDialog(null, null);
			break;
		default:
			break;
		}
	}
}
