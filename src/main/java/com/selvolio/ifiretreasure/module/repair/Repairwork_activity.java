/*
 * Shows a repair order passed as the serializable "repair" extra: its location, equipment, last
 * update time and log nodes. For an order that is not finished, the user can post a description.
 * Submitting posts repair_id, an optional type and the text to the OwerRepairing endpoint. On code
 * 200 the screen closes; otherwise the code goes to UserLoader.TurnToLogin. The server message is
 * shown in both cases.
 */
package com.selvolio.ifiretreasure.module.repair;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.repair.Repair_log_adpater;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.bean.repair.Repair_info;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 维修工单：显示工单（bundle "repair"）和它的日志；未完成的工单可填写说明，提交进度
 */
public class Repairwork_activity extends BaseFragmentActivity {

	private TextView project_name, building_name, floor_name, position, equip_name, repair_time;
	private ListView loglist;
	private LinearLayout layout_execute;
	private EditText repair_describe;
	private Button submit;
	private Repair_info repair;
	private BaseResponse response;
	private Map<String, String> mMap = new HashMap<String, String>();
	/**
	 * The pattern renders year, month and day with Chinese unit characters, followed by a 24-hour
	 * time with seconds.
	 */
	public SimpleDateFormat sdftime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_repairwork);
		project_name = (TextView) findViewById(R.id.project_name);
		building_name = (TextView) findViewById(R.id.building_name);
		floor_name = (TextView) findViewById(R.id.floor_name);
		position = (TextView) findViewById(R.id.position);
		equip_name = (TextView) findViewById(R.id.equip_name);
		repair_time = (TextView) findViewById(R.id.repair_time);
		loglist = (ListView) findViewById(R.id.loglist);
		layout_execute = (LinearLayout) findViewById(R.id.layout_execute);
		repair_describe = (EditText) findViewById(R.id.repair_describe);
		submit = (Button) findViewById(R.id.submit);
		setOnclick(submit);

		repair = (Repair_info) getbundle().getSerializable("repair");
		project_name.setText(repair.project_name);
		building_name.setText(repair.building_name);
		floor_name.setText(repair.floor_name);
		position.setText(repair.position);
		equip_name.setText(repair.equip_name);
		// updated_at holds seconds, and multiplying by 1000L turns it into the milliseconds Date
		// expects. The L keeps the product in long arithmetic, so a seconds value around 1.5
		// billion cannot overflow an int.
		repair_time.setText(sdftime.format(new Date(repair.updated_at * 1000L)));
		loglist.setAdapter(new Repair_log_adpater(repair.node_hash));
		// 状态 2 是已完成的工单，不再提交
		layout_execute.setVisibility(repair.status == 2 ? View.GONE : View.VISIBLE);
	}

	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			response = IFireApplication.gson.fromJson(arg0, BaseResponse.class);
			// The message is shown for success and failure alike, so the user sees the server's
			// wording before the screen closes.
			toast(response.msg);
			if (response.code == 200) {
				finish();
			} else {
				// A non-200 code leaves the screen open with the typed description still in place,
				// and the code is handed to UserLoader.TurnToLogin.
				UserLoader.TurnToLogin(response.code, context);
			}
			dismissProgressDialog();
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// The map is reused across taps, so it is cleared first; each request then carries
			// only the keys put below.
			mMap.clear();
			mMap.put("repair_id", repair.id + "");
			// 和列表打开工单时一样，只有自动工单带 type
			if (repair.type == 2) {
				mMap.put("type", repair.type + "");
			}
			// The text is sent as typed; an empty field goes out as an empty string.
			mMap.put("describe", repair_describe.getText().toString());
			IFireApplication.rq.add(new ParamStringResquest(BaseUrl.OwerRepairing, mMap, listener, errorListener));
			// Both listeners close this dialog: the success listener does so after its toast and
			// navigation, the error listener before its toast.
			showProgressDialog(null, null);
			break;
		default:
			break;
		}
	}
}
