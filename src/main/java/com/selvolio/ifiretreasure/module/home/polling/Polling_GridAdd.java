/*
 * Lets the user pick system maintenance types from a grid and submit the chosen ones. On create it
 * requests the type list with an empty parameter map. The success listener pads the list with null
 * entries to a multiple of three, builds a CHOOSE-mode adapter, and only then attaches the tap
 * listener that toggles selection through that adapter. Save turns each selected, non-null type
 * into a JSON array and posts it as maintain_type_list; code 200 opens Polling_Gridtype and
 * finishes. Both requests share one error listener and the mMap field, which is cleared before
 * each use.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.Polling_grid_Adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.bean.polling.Polling_type;
import com.selvolio.ifiretreasure.bean.polling.Pollinglist_Res;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类描述的是：巡检单GRID
 * 
 */

public class Polling_GridAdd extends BaseFragmentActivity {

	private Map<String, String> mMap = new HashMap<String, String>();

	private GridView polling_grid;
	private Polling_grid_Adapter polling_grid_adapter;
	private ParamStringResquest addtyperesquest;
	private Pollinglist_Res pollinglist_res;
	private TextView title;
	private Button save;

	private ParamStringResquest submitsquest;
	private BaseResponse baseresponse;

	private JSONArray jsons;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_polling_gridtype);
		polling_grid = (GridView) findViewById(R.id.polling_grid);
		save = (Button) findViewById(R.id.save);
		save.setVisibility(View.VISIBLE);
		setOnclick(save);
		title = (TextView) findViewById(R.id.title);
		title.setText("添加");
		mMap.clear();
		addtyperesquest = new ParamStringResquest(BaseUrl.systemmaintaintypelist,
				mMap, syslistener, errorListener);
		IFireApplication.rq.add(addtyperesquest);
		showProgressDialog(null, null);

	}

	/**
	 * 监听方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// Save does nothing until a type list has loaded.
			if (pollinglist_res == null
					|| pollinglist_res.system_maintain_type_list == null) {
				break;
			}
			jsons = new JSONArray();

			for (Polling_type polling_type : pollinglist_res.system_maintain_type_list) {
				// The null check skips the padding entries added to fill the grid.
				if (polling_type != null&&polling_type.ischoose) {
					try {
						JSONObject jsonobject = new JSONObject();
						jsonobject.put("maintain_type_name",
								polling_type.maintain_type_name);
						jsonobject.put("maintain_type_img",
								polling_type.maintain_type_img);
						jsonobject
								.put("sort_order", polling_type.sort_order);
						jsonobject.put("system_maintain_type_id",
								polling_type.system_maintain_type_id);

						// A JSONException drops only that type; the others are still sent.
						jsons.put(jsonobject);
					} catch (JSONException e) {
					}
				}
			}

			mMap.clear();
			// With no type selected this still posts an empty array "[]".
			mMap.put("maintain_type_list", jsons.toString());

			submitsquest = new ParamStringResquest(BaseUrl.addmaintaitype, mMap,
					sublistener, errorListener);
			IFireApplication.rq.add(submitsquest);
			break;

		default:
			break;
		}
	}

	/**
	 * 此方法描述的是：提交listener
	 */
	Response.Listener<String> sublistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			baseresponse = IFireApplication.gson.fromJson(response,
					BaseResponse.class);

			if (baseresponse.code == 200) {
				ChangeActivity(Power.base, Polling_Gridtype.class);
				finish();

			} else {
				toast(baseresponse.msg);
				// Any code other than 200 is passed to UserLoader so it can react to it.
				UserLoader.TurnToLogin(baseresponse.code, Polling_GridAdd.this);
			}
			// This runs after both branches, so a failed submit shows msg twice.
			toast(baseresponse.msg);
		}
	};

	/**
	 * 选中/取消选中点击项
	 */
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// Any exception thrown by chooseitem is caught and ignored.
				polling_grid_adapter.chooseitem(position);
			} catch (Exception e) {

			}

		}
	};

	/**
	 * 数据请求监听
	 */
	Response.Listener<String> syslistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {

			pollinglist_res = IFireApplication.gson.fromJson(response,
					Pollinglist_Res.class);
			if (pollinglist_res.code == 200) {
				if (pollinglist_res.system_maintain_type_list != null) {
					// 用空项补齐到3的倍数
					int i = pollinglist_res.system_maintain_type_list.size() > 0 ? pollinglist_res.system_maintain_type_list
							.size() % 3 : 0;
					int j = 0;
					if (i != 0) {
						j = 3 - i;
					}
					for (int k = 0; k < j; k++) {
						pollinglist_res.system_maintain_type_list.add(null);
					}
				}
				// The adapter is built even when the type list is null.
				polling_grid_adapter = new Polling_grid_Adapter(Polling_grid_Adapter.Mode.CHOOSE,
						pollinglist_res.system_maintain_type_list,pollinglist_res.img_domain);
				polling_grid.setAdapter(polling_grid_adapter);
				// The listener is attached only here, so taps before a successful load do nothing.
				polling_grid.setOnItemClickListener(onitem);

			} else {
				toast(pollinglist_res.msg);
				UserLoader.TurnToLogin(pollinglist_res.code, Polling_GridAdd.this);
			}
			dismissProgressDialog();
		}
	};

	/**
	 * 此方法描述的是：请求错误方法
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// After a failed load pollinglist_res stays null, so save remains inert.
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

	

}
