/*
 * Fetches the water-system node list from the server once, when the page is created, and shows
 * each node as an "equip_name  position" row. Tapping a row opens WaterSys_Info for that node. The
 * success listener stores the parsed reply in response and builds names from it in the same order.
 * The item-click listener later reads response by row position, so the two must stay aligned. The
 * error listener only shows the empty-state panel with a failure message.
 */
package com.selvolio.ifiretreasure.module.actual.water_sys;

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
import com.selvolio.ifiretreasure.bean.watersys.Node;
import com.selvolio.ifiretreasure.bean.watersys.NodeReponse;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 消防用水系统：列出监测节点，点一个打开 WaterSys_Info（bundle "node"）
 */
public class WaterSensor_NodeList extends BaseFragmentActivity {

	private ListView nodelist;
	private LinearLayout has_no_data;
	private TextView nodate_msg;
	/**
	 * Last parsed reply. onitem indexes response.node_list by list position, so row i of names
	 * must come from node_list element i.
	 */
	private NodeReponse response;
	private List<String> names = new ArrayList<String>();

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_watersensor_nodelist);
		nodelist = (ListView) findViewById(R.id.nodelist);
		has_no_data = (LinearLayout) findViewById(R.id.has_no_data);
		nodate_msg = (TextView) findViewById(R.id.nodate_msg);
		nodelist.setOnItemClickListener(onitem);
		// The request carries no form parameters. The progress dialog shown next is dismissed by
		// either listener.
		IFireApplication.rq.add(new ParamStringResquest(BaseUrl.nodelist, null, listener, errorListener));
		showProgressDialog(null, null);
	}

	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			response = IFireApplication.gson.fromJson(arg0, NodeReponse.class);
			// Cleared before the rows are rebuilt, so names holds exactly one row per node in the
			// current reply.
			names.clear();
			if (response.code == 200) {
				if (response.node_list != null) {
					for (Node node : response.node_list) {
						names.add(node.equip_name + "  " + node.position);
					}
				}
				nodelist.setAdapter(new ArrayAdapter<String>(context, R.layout.item_string, R.id.item, names));
				// The empty panel also shows when the code is 200 but node_list is null or empty.
				// For example, 3 nodes give 3 rows and hide the panel.
				has_no_data.setVisibility(names.size() == 0 ? View.VISIBLE : View.GONE);
			} else {
				has_no_data.setVisibility(View.VISIBLE);
				nodate_msg.setText(response.msg);
				UserLoader.TurnToLogin(response.code, context);
			}
			dismissProgressDialog();
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			has_no_data.setVisibility(View.VISIBLE);
			nodate_msg.setText("加载失败");
			dismissProgressDialog();
		}
	};

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle = new Bundle();
			// The whole Node is passed as a Serializable under the key node. The position maps
			// straight into node_list because names was filled in the same order.
			bundle.putSerializable("node", response.node_list.get(position));
			ChangeActivity(Power.base, WaterSys_Info.class, bundle);
		}
	};

	@Override
	public void onClick(View v) {

	}
}
