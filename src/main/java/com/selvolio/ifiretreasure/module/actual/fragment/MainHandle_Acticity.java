/*
 * Lets the user submit a handling remark for one alarm record. The record, brand_type and type
 * come from the bundle, and type picks the screen title. A false alarm (type 2) also shows a radio
 * group, and the checked button's tag is sent as false_fire_type. Submit posts the remark to
 * BaseUrl.sidifeedback, and the screen closes once the server returns code 200.
 */
package com.selvolio.ifiretreasure.module.actual.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.bean.Record_List_Bean;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.HashMap;
import java.util.Map;

public class MainHandle_Acticity extends BaseFragmentActivity {

	private Button submit;
	private Map<String, String> mMap;
	private EditText remark;
	private ParamStringResquest alarrequest;

	private RadioGroup wfire_type;
	private TextView title;

	/**
	 * Sent as-is if the user never changes the radio selection.
	 */
	private String false_fire_type = "1";
	/**
	 * 消息内容
	 */
	private Record_List_Bean record;
	private int type;
	/**
	 * 品牌id 识别品牌
	 */
	private int brand_type;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mainhandle);
		wfire_type = (RadioGroup) findViewById(R.id.wfire_type);
		title = (TextView) findViewById(R.id.title);
		remark = (EditText) findViewById(R.id.remark);
		submit = (Button) findViewById(R.id.submit);
		wfire_type.setOnCheckedChangeListener(onchange);
		setOnclick(submit);
		record = (Record_List_Bean) getbundle().get("record");
		if (record == null) {
			// finish only schedules the close, so the setup below still runs.
			finish();
		}
		brand_type = getbundle().getInt("brand_type");
		type = getbundle().getInt("type");
		// Types 0 to 8 each get a title; any other value closes the screen.
		switch (type) {
		case 0:
			title.setText("故障");
			break;
		case 1:
			title.setText("真实火警");
			break;
		case 2:
			title.setText("误报");
			wfire_type.setVisibility(View.VISIBLE);
			break;
		case 3:
			title.setText("检测");
			break;
		case 4:
			title.setText("施工不慎");
			break;
		case 5:
			title.setText("员工作业不慎");
			break;
		case 6:
			title.setText("设备损坏");
			break;
		case 7:
			title.setText("维修测试引起");
			break;
		case 8:
			title.setText("其他");
			break;
		default:
			finish();
			break;
		}
	}

	RadioGroup.OnCheckedChangeListener onchange = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each radio button's tag must be a String, or this cast throws.
			false_fire_type = (String) group.findViewById(checkedId).getTag();
		}
	};
	Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			baseresponse = IFireApplication.gson.fromJson(response,
					BaseResponse.class);
			toast(baseresponse.msg);
			dismissProgressDialog();
			// The server's message is shown whatever the code; the screen closes only on 200.
			if (baseresponse.code == 200) {
				finish();
			}
		}
	};

	BaseResponse baseresponse;

	@Override
	public void onClick(View v) {
		mMap = new HashMap<String, String>();
		String value_remark = remark.getText().toString();
		// An empty remark returns silently, with no request and no feedback to the user.
		if (value_remark == null || value_remark.length() <= 0) {
			return;
		}
		mMap.put("info_id", record.info_id + "");
		mMap.put("remark", value_remark);
		mMap.put("fire_type", type + "");
		mMap.put("brand_type", brand_type + "");
		// false_fire_type is sent only for false alarms.
		if (type == 2) {
			mMap.put("false_fire_type", false_fire_type);
		}
		alarrequest = new ParamStringResquest(BaseUrl.sidifeedback, mMap,
				listener, errorListener);
		IFireApplication.rq.add(alarrequest);
		showProgressDialog(null, null);
	}

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// On a network error the screen stays open, so the user can submit again.
			toast("网络异常");
			dismissProgressDialog();
		}
	};

}
