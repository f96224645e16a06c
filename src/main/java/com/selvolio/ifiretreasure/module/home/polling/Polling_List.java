/*
 * Shows the list of check tables for one inspection type, whose id and name come from the
 * launching bundle. The type id is posted to BaseUrl.templatelist through the shared Volley queue.
 * mListener parses the reply into repair_respone and either fills the ListView or shows the empty
 * view; every request opens a progress dialog, and both listeners close it. Tapping a row opens
 * Check_Table_Polling, and the add button opens Add_Polling; both carry the type name and id.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.Polling_List_Adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.Polling_List_bean;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

public class Polling_List extends BaseFragmentActivity{
	private ListView lv_polling;

	private TextView title_polling;
	private LinearLayout ll_nomore_polling,add_polling;
	private Bundle bundle;
	ParamStringResquest repairrequest;
	private Map<String, String> mMap;
	/**
	 * Last parsed reply. The item click listener reads rows from its maintain_type_list by
	 * position, so it must be the same reply whose list built the current adapter.
	 */
	Polling_List_bean repair_respone;
	private long id;
	private String name;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The add button forwards only the type name and id, under polling_type and type_id, so
		// Add_Polling gets no table data.
		case R.id.add_polling:
			bundle = new Bundle();
			bundle.putString("polling_type",name);
			bundle.putLong("type_id",id);
			ChangeActivity(Power.base, Add_Polling.class, bundle);
			break;
		}
		
		
	}

	
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_polling_list);
		lv_polling = (ListView) findViewById(R.id.lv_polling);
		ll_nomore_polling = (LinearLayout) findViewById(R.id.ll_nomore_polling);
		add_polling = (LinearLayout) findViewById(R.id.add_polling);
		title_polling = (TextView) findViewById(R.id.title_polling);
		lv_polling.setOnItemClickListener(this.itemlist);
		id = getbundle().getLong("id");
		name = getbundle().getString("name");
		title_polling.setText(name+"");
		setOnclick(add_polling);
		mMap = new HashMap<String, String>();
		// Request params are strings, so the long id is sent as text; for example, 12 becomes
		// "12".
		mMap.put("type_id", id+"");
		repairrequest = new ParamStringResquest(BaseUrl.templatelist, mMap, mListener, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...", null);
		
	}
	Polling_List_Adapter polling_list_adapter ;
	AdapterView.OnItemClickListener itemlist  =new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			bundle = new Bundle();
			bundle.putString("polling_type",name);
			// position indexes maintain_type_list directly, which matches the row order of the
			// adapter built from that same list in mListener.
			bundle.putInt("table_id",repair_respone.maintain_type_list.get(position).table_id);
			bundle.putLong("type_id",id);
			bundle.putString("title",repair_respone.maintain_type_list.get(position).table_name);
			ChangeActivity(Power.base, Check_Table_Polling.class, bundle);
		}
	};

	Response.Listener<String> mListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			repair_respone = IFireApplication.gson.fromJson(response,Polling_List_bean.class);

			// A 200 with a null list empties the list and shows the empty view.
			if (repair_respone.code==200) {
				if (repair_respone.maintain_type_list!=null) {
					ll_nomore_polling.setVisibility(View.GONE);
					polling_list_adapter = new Polling_List_Adapter(repair_respone.maintain_type_list);
					lv_polling.setAdapter(polling_list_adapter);
				} else {
					polling_list_adapter = new Polling_List_Adapter(null);
					lv_polling.setAdapter(polling_list_adapter);
					ll_nomore_polling.setVisibility(View.VISIBLE);
				}
			} else {
				// Any code other than 200 clears the list by installing an adapter over null, so
				// rows from an earlier successful load do not stay on screen.
				polling_list_adapter = new Polling_List_Adapter(null);
				lv_polling.setAdapter(polling_list_adapter);
				// Only code 401 (login expired) is shown as a message and handed to UserLoader.TurnToLogin.
				if (repair_respone.code==401) {
					toast(repair_respone.msg);
					UserLoader.TurnToLogin(repair_respone.code, Polling_List.this);
				}
				ll_nomore_polling.setVisibility(View.VISIBLE);
			}
			
			// The dialog is dismissed after every branch, so a non-200 code without a toast still
			// ends the loading state.
			dismissProgressDialog();
		}

		
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// A network failure closes the dialog but keeps whatever adapter was already set.
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

	@Override
	protected void onResume() {
		// onResume rebuilds the params and request exactly as onCreateActivity does. The list is
		// therefore fetched again each time the activity returns to the foreground, including
		// after coming back from the screens it opens.
		mMap = new HashMap<String, String>();
		mMap.put("type_id", id+"");
		repairrequest = new ParamStringResquest(BaseUrl.templatelist, mMap, mListener, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...", null);
		super.onResume();
	}
	
	
}
