/*
 * One activity serves two levels of the smoke-detector screens, chosen by whether the launching
 * bundle carries concentrator_id. Without it, the activity requests the concentrator list and
 * enables row taps. With it, the activity requests that concentrator's nodes and titles the page
 * with its position. Both replies fill the shared names list and go through show or shownodata,
 * and one error listener covers either request. Tapping a concentrator opens this same activity
 * again with its id and position.
 */
package com.selvolio.ifiretreasure.module.actual.smoke;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.smoke.Smoke;
import com.selvolio.ifiretreasure.bean.smoke.SmokeNetResponse;
import com.selvolio.ifiretreasure.bean.smoke.SmokeResponse;
import com.selvolio.ifiretreasure.bean.smoke.Smoke_Net;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 无线独立烟感：不带 bundle 时列出集中器；点一个集中器，再打开本页（bundle concentrator_id、position）列出它的烟感节点
 */
public class SmokeNetList_Activity extends BaseFragmentActivity {

	private TextView title;
	private ListView smokelist;
	private LinearLayout has_no_data;
	private TextView nodate_msg;
	private Map<String, String> mMap = new HashMap<String, String>();
	private SmokeNetResponse netresponse;
	private SmokeResponse smokeresponse;
	/**
	 * Shared by both listeners and cleared at the start of each reply; in concentrator mode, its
	 * indexes match netresponse.concentrator_hash.
	 */
	private List<String> names = new ArrayList<String>();

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_smokenetlist);
		title = (TextView) findViewById(R.id.title);
		smokelist = (ListView) findViewById(R.id.smokelist);
		has_no_data = (LinearLayout) findViewById(R.id.has_no_data);
		nodate_msg = (TextView) findViewById(R.id.nodate_msg);
		Bundle bundle = getbundle();
		// Only this branch attaches the item listener, so node rows are not clickable.
		if (bundle == null || !bundle.containsKey("concentrator_id")) {
			smokelist.setOnItemClickListener(onitem);
			IFireApplication.rq.add(new ParamStringResquest(BaseUrl.smoke_netlist, null, netlistener, errorListener));
		} else {
			title.setText(bundle.getString("position"));
			// The id is stored as an int in the bundle and sent as its decimal string, so 12
			// becomes "12".
			mMap.put("concentrator_id", bundle.getInt("concentrator_id") + "");
			IFireApplication.rq.add(new ParamStringResquest(BaseUrl.smoke_list, mMap, smokelistener, errorListener));
		}
		showProgressDialog(null, null);
	}

	Response.Listener<String> netlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			netresponse = IFireApplication.gson.fromJson(arg0, SmokeNetResponse.class);
			names.clear();
			if (netresponse.code == 200) {
				if (netresponse.concentrator_hash != null) {
					for (Smoke_Net net : netresponse.concentrator_hash) {
						names.add(net.position);
					}
				}
				show();
			} else {
				shownodata(netresponse.msg);
				// A failing code is also passed to UserLoader.TurnToLogin.
				UserLoader.TurnToLogin(netresponse.code, context);
			}
			dismissProgressDialog();
		}
	};

	Response.Listener<String> smokelistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			smokeresponse = IFireApplication.gson.fromJson(arg0, SmokeResponse.class);
			names.clear();
			if (smokeresponse.code == 200) {
				if (smokeresponse.node_hash != null) {
					for (Smoke smoke : smokeresponse.node_hash) {
						// Each node row has two lines: the building and position, then the type
						// and status.
						names.add(smoke.building_name + "  " + smoke.position + "\n" + smoke.type + "  " + smoke.status);
					}
				}
				show();
			} else {
				shownodata(smokeresponse.msg);
				UserLoader.TurnToLogin(smokeresponse.code, context);
			}
			dismissProgressDialog();
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			shownodata("加载失败");
			dismissProgressDialog();
		}
	};

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The concentrator is looked up by row position. This works because names was built
			// from concentrator_hash one-to-one and in order.
			Smoke_Net net = netresponse.concentrator_hash.get(position);
			Bundle bundle = new Bundle();
			bundle.putInt("concentrator_id", net.id);
			bundle.putString("position", net.position);
			ChangeActivity(Power.base, SmokeNetList_Activity.class, bundle);
		}
	};

	private void show() {
		smokelist.setAdapter(new ArrayAdapter<String>(context, R.layout.item_string, R.id.item, names));
		// An empty list shows the no-data panel without changing nodate_msg, so the layout's
		// default message appears.
		has_no_data.setVisibility(names.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Used for failing codes and transport errors; the list keeps whatever adapter it already had.
	 */
	private void shownodata(String msg) {
		has_no_data.setVisibility(View.VISIBLE);
		nodate_msg.setText(msg);
	}

	@Override
	public void onClick(View v) {

	}
}
