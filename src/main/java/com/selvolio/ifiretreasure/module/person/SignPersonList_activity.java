/*
 * Shows the sign-in history of one person. The uid from the launching bundle is posted to the
 * sign-list endpoint through the shared Volley queue. A code 200 reply fills the list through
 * Sign_histroy_Adapter; any other code shows the server message and hands the code to
 * UserLoader.TurnToLogin. A progress dialog covers the request, and both listeners close it.
 */
package com.selvolio.ifiretreasure.module.person;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.maintenance.Sign_histroy_Adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.aintenancesign.SignhirstroyResponse;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 人员签到记录：地图人员弹窗传入 uid，按时间轴显示该人员的签到
 */
public class SignPersonList_activity extends BaseFragmentActivity {

	private ListView sign_list;
	private TextView no_data;
	private Map<String, String> mMap = new HashMap<String, String>();

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sign_personlist);
		sign_list = (ListView) findViewById(R.id.sign_list);
		no_data = (TextView) findViewById(R.id.no_data);
		// AdapterView shows the empty view while the list has no adapter or an empty one, so
		// no_data stays visible until a non-empty reply arrives.
		sign_list.setEmptyView(no_data);
		// getInt gives 0 when the bundle has no uid, so the request then carries "0".
		mMap.put("uid", getbundle().getInt("uid") + "");
		IFireApplication.rq.add(new ParamStringResquest(BaseUrl.sign_list, mMap, mListener, errorListener));
		// Volley delivers callbacks on the main thread, and this method is already running there,
		// so the dialog is up before either listener can run and dismiss it.
		showProgressDialog("数据加载中...", null);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Field initialisers run at construction, so both listeners exist before onCreateActivity
	 * enqueues the request that uses them.
	 */
	Response.Listener<String> mListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			dismissProgressDialog();
			SignhirstroyResponse signresponse = IFireApplication.gson.fromJson(response, SignhirstroyResponse.class);
			if (signresponse.code == 200) {
				sign_list.setAdapter(new Sign_histroy_Adapter(signresponse.sign_in_hash));
			} else {
				toast(signresponse.msg);
				UserLoader.TurnToLogin(signresponse.code, SignPersonList_activity.this);
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			toast("请检查网络");
		}
	};
}
