/*
 * Shows the inspection tasks of one task type and opens a task's details on tap. On create it
 * reads "mode" and "title" from the launching bundle, then posts mode as task_type_id to the home
 * refresh URL through the shared Volley queue. The success listener parses the reply into
 * homeReponse, and the item listener reads that same field, so each tap position indexes the list
 * the adapter was built from. A failed request or an empty list shows the has_no_data panel.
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
import com.selvolio.ifiretreasure.adapter.polling.WorkList_Adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.home.HomeReponse;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 此类描述的是：巡检任务列表
 * 
 */

public class PollingWorkList_activity extends BaseFragmentActivity {

	private Map<String, String> mMap = new HashMap<String, String>();
	private ParamStringResquest homerequest;
	private HomeReponse homeReponse;
	private WorkList_Adapter workList_Adapter;

	private Bundle bundle;
	private TextView title;
	private LinearLayout has_no_data;
	private ListView polling_worklist;

	private String str_title;
	private int mode;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_polling_worklist);
		title = (TextView) findViewById(R.id.title);
		has_no_data = (LinearLayout) findViewById(R.id.has_no_data);
		polling_worklist = (ListView) findViewById(R.id.polling_worklist);
		bundle = getbundle();
		// Mode defaults to 0 when the key is absent and is sent as a string, so mode 2 posts "2".
		mode = bundle.getInt("mode", 0);
		str_title = bundle.getString("title", "");
		title.setText(str_title);
		// Clearing first means task_type_id is the only parameter posted.
		mMap.clear();
		mMap.put("task_type_id", mode + "");
		homerequest = new ParamStringResquest(BaseUrl.refreshhome, mMap,
				refreshlistener, errorListener);
		IFireApplication.rq.add(homerequest);
		showProgressDialog(null, null);

		polling_worklist.setOnItemClickListener(onitem);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 此方法描述的是：列表项点击监听
	 */
	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// A task whose point_id is null or empty has no bound inspection point, so it gets the
			// hint toast instead of the details screen.
			if (homeReponse.task_list.get(position).point_id != null
					&& homeReponse.task_list.get(position).point_id.length() > 0) {
				
				// This replaces the bundle field; the launch values were already read in
				// onCreateActivity, so only the task id is passed on.
				bundle = new Bundle();
				bundle.putInt("task_id", homeReponse.task_list.get(position).id);
				ChangeActivity(Power.base, PollingWorkInfo.class, bundle);
			} else {
				toastLong("尚未绑定巡检点，请于巡检管理中找到对应的任务表格绑定巡检点。");
			}

		}
	};

	/**
	 * 此方法的描述的是：刷新请求
	 */
	Response.Listener<String> refreshlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			homeReponse = IFireApplication.gson.fromJson(response,
					HomeReponse.class);

			// Only code 200 counts as success; any other code toasts the server msg and leaves the
			// list untouched.
			if (homeReponse.code == 200) {
				if (homeReponse.task_list == null
						|| homeReponse.task_list.size() == 0) {

					has_no_data.setVisibility(View.VISIBLE);
					toast("暂无任务");
				} else {

					workList_Adapter = new WorkList_Adapter(mode,
							homeReponse.task_list);
					polling_worklist.setAdapter(workList_Adapter);
					has_no_data.setVisibility(View.GONE);
				}

			} else {
				toast(homeReponse.msg);
			}

			// Runs after both branches, so the dialog closes whether or not the code was 200.
			dismissProgressDialog();

		}
	};

	/**
	 * 此方法描述的是：请求数据错误监听
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Network and server errors show the empty panel without any message.
			has_no_data.setVisibility(View.VISIBLE);
			dismissProgressDialog();
		}
	};

}
