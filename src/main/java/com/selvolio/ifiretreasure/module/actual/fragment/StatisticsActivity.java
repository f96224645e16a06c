/*
 * Requests statistics for the unit_id in the launching bundle and shows fault and fire-alarm
 * counts with their rates. The counts are the sizes of the returned data lists, not a server-side
 * total. Both the success and failure paths close the progress dialog opened in onCreateActivity.
 * A failing code shows the message and goes to UserLoader.TurnToLogin.
 */
package com.selvolio.ifiretreasure.module.actual.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.Statistical_Bean;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 报警主机统计：一台主机（unit_id）的故障、火警次数和比率
 */
public class StatisticsActivity extends BaseFragmentActivity {

	private TextView fault_num, fault_rate, fire_num, fire_rate;
	private Map<String, String> mMap = new HashMap<String, String>();
	private Statistical_Bean statistical;
	/**
	 * 比率是 0~1 的小数，显示为百分比
	 */
	NumberFormat nf = NumberFormat.getPercentInstance();

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_statistics);
		fault_num = (TextView) findViewById(R.id.fault_num);
		fault_rate = (TextView) findViewById(R.id.fault_rate);
		fire_num = (TextView) findViewById(R.id.fire_num);
		fire_rate = (TextView) findViewById(R.id.fire_rate);
		mMap.put("unit_id", getbundle().getString("unit_id"));
		IFireApplication.rq.add(new ParamStringResquest(BaseUrl.statistical, mMap, listener, errorListener));
		showProgressDialog(null, null);
	}

	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			statistical = IFireApplication.gson.fromJson(arg0, Statistical_Bean.class);
			if (statistical.code == 200) {
				// A null list counts as 0; three fault entries show as 3 followed by the count
				// suffix.
				fault_num.setText((statistical.fault_data == null ? 0 : statistical.fault_data.size()) + "次");
				fire_num.setText((statistical.fire_alarm_data == null ? 0 : statistical.fire_alarm_data.size()) + "次");
				fault_rate.setText(nf.format(statistical.fault_rate));
				fire_rate.setText(nf.format(statistical.fire_alarm_rate));
			} else {
				toast(statistical.msg);
				UserLoader.TurnToLogin(statistical.code, context);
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

	}
}
