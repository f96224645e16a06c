/*
 * Shows the details of one check table. onCreateActivity reads table_id, the patrol type name,
 * type_id and a title from the incoming bundle, then requests the table's template from
 * BaseUrl.templateinfo. onStart sends the same request again. mListener handles every response: on
 * code 200 it rebuilds the expandable list of maintenance items and fills the name, remark, type
 * and cycle texts. onClick passes table_id on to the edit screen and the NFC binding screen, and
 * table_logs forwards the texts on screen to the log screen.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.Polling_ExAdapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.Polling_List_info_bean;
import com.selvolio.ifiretreasure.dialog.Polling_Adddevices_Dialog;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

/* 检查表详情界面 */
public class Check_Table_Polling extends BaseFragmentActivity {
	private ExpandableListView el_index;
	private Map<String, String> mMap;
	private Button table_bind_nfcs;
	private LinearLayout change_check_table;
	private TextView tv_polling_name;
	private TextView polling_type;
	private TextView tv_remark;
	private TextView polling_cycle;
	private TextView check_table_name;
	private Polling_ExAdapter polling_exadapter;
	Polling_List_info_bean repair_respone;
	Polling_Adddevices_Dialog polling_adddevices_dialog;
	ParamStringResquest repairrequest;
	private Bundle bundle;
	/**
	 * Static, so every instance shares it and other classes can read it; each onCreateActivity
	 * overwrites it with its bundle value.
	 */
	public static int table_id;
	private long type_id;
	private String name;

	Response.Listener<String> mListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// Code 200 is success. Any other code shows msg and is passed to
			// UserLoader.TurnToLogin to decide on re-login.
			repair_respone = IFireApplication.gson.fromJson(response,Polling_List_info_bean.class);
			if(repair_respone.code==200){
				// A new adapter is set on each successful response, so the repeated requests from
				// onCreateActivity and onStart replace the rows rather than add to them.
				polling_exadapter = new Polling_ExAdapter(repair_respone.template_info.table_maintain_list);
				el_index.setAdapter(polling_exadapter);
				tv_polling_name.setText(repair_respone.template_info.table_name);
				tv_remark.setText(repair_respone.template_info.remark);
				polling_type.setText(name+"");
				String[] s = {"小时","天","星期","月","年"};
				String cyclename = "小时";
				// cycle_unit values 1 to 5 map to hour, day, week, month and year; any other value
				// keeps the default "小时". Example: cycle 2 with cycle_unit 3 shows "2星期".
				switch ( repair_respone.template_info.cycle_unit) {
				case 1:
					cyclename = "小时";
					break;
				case 2:
					cyclename = "天";
					break;
				case 3:
					cyclename = "星期";
					break;
				case 4:
					cyclename = "月";
					break;
				case 5:
					cyclename = "年";
					break;
				default:
					break;
				}
				polling_cycle.setText(repair_respone.template_info.cycle+cyclename);	
			}else{
				toast(repair_respone.msg);
				UserLoader.TurnToLogin(repair_respone.code, Check_Table_Polling.this);
			}
			// Runs on both branches, so the dialog from whichever request produced this response
			// is always closed.
			dismissProgressDialog();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_check_table:
			bundle = new Bundle();
			bundle.putInt("table_id", table_id);
			bundle.putLong("type_id", type_id);
			// The edit screen receives both table_id and type_id; the binding screen below
			// receives only table_id.
			ChangeActivity(Power.base, Add_Polling.class,bundle);
			break;
		case R.id.table_bind_nfcs:
			bundle = new Bundle();
			bundle.putInt("table_id", table_id);
			ChangeActivity(Power.base, Table_Bind_NFC.class,bundle);
			break;
		default:
			break;
		}
	}

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			// Only a message is shown; views keep whatever they showed before.
			toast("请检查网络");
		}
	};

	@Override
	protected void onStart() {
		// onStart runs each time the activity becomes visible again, so returning from the edit or
		// binding screen reloads the template with the current table_id.
		mMap = new HashMap<String, String>();
		mMap.put("table_id", table_id + "");
		repairrequest = new ParamStringResquest(BaseUrl.templateinfo, mMap,
				mListener, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...", null);
		super.onStart();
	}

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_check_table);
		init();
		// Hides the default expand/collapse arrow on group rows.
		el_index.setGroupIndicator(null);

		// The bundle must be read before the request below, because table_id is the request
		// parameter.
		table_id = getbundle().getInt("table_id");
		name=getbundle().getString("polling_type");
		type_id = getbundle().getLong("type_id");
		check_table_name.setText(getbundle().getString("title"));
		
		// These are the two views whose ids onClick handles.
		setOnclick(table_bind_nfcs, change_check_table);
		mMap = new HashMap<String, String>();
		mMap.put("table_id", table_id + "");
		repairrequest = new ParamStringResquest(BaseUrl.templateinfo, mMap,
				mListener, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...", null);

	}
	

	/* 初始化 */
	private void init() {
		// Views must be found before any request is sent, since mListener writes to them directly.
		table_bind_nfcs = (Button) findViewById(R.id.table_bind_nfcs);
		change_check_table = (LinearLayout) findViewById(R.id.change_check_table);

		tv_polling_name = (TextView) findViewById(R.id.tv_polling_name);
		check_table_name = (TextView) findViewById(R.id.check_table_name);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		polling_type = (TextView) findViewById(R.id.polling_type);
		el_index = (ExpandableListView) findViewById(R.id.el_index);
		polling_cycle = (TextView) findViewById(R.id.polling_cycle);

	}

	/**
	 * Copies the texts currently displayed into the bundle, so the log screen receives the same
	 * header values without fetching them itself; before a response arrives these are the layout's
	 * initial texts.
	 */
	public void table_logs(View v) {
		bundle = new Bundle();
		bundle.putInt("table_id", table_id);
		puvalue("polling_name", tv_polling_name);
		puvalue("remark", tv_remark);
		puvalue("polling_type", polling_type);
		puvalue("polling_cycle", polling_cycle);
		ChangeActivity(Power.base, Polling_Logs_Activity.class,bundle);
	}

	/**
	 * Writes into the shared bundle field, so it must be called after table_logs has created a
	 * fresh bundle.
	 */
	public void puvalue(String name, TextView tv) {
		if (tv.getText().toString() != null) {
			bundle.putString(name, tv.getText().toString());
		}
	}

}
