/*
 * Fetches field-worker records for the logged-in user and lists them in an expandable list. logic
 * opens a progress dialog and sends the request. CheckWorkListener maps each element of the
 * reply's data array to a CheckWork with Gson, hands the list to CheckWorkElvAdapter, and closes
 * the dialog at the end.
 */
package com.selvolio.ifiretreasure.ui.activity.maintenance;

import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.CheckWork;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.adapter.maintenance.CheckWorkElvAdapter;
import com.selvolio.ifiretreasure.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckWorkActivity extends BaseActivity {
	private static final String TAG = "CheckWorkActivity";
	
	private ExpandableListView checkwork_elv;
	
	/**
	 * Kept as a field so the group-expand listener can count groups; rebuilt on each successful
	 * reply.
	 */
	private ArrayList<CheckWork> checkWorkList;
	
	@Override
	public int setMyContentView() {
		setTitleMsg("查外勤");
		return R.layout.maintenance_activity_checkwork;
	}
	
	@Override
	public void initView() {
		checkwork_elv = (ExpandableListView) findViewById(R.id.checkwork_elv);

	}

	@Override
	public void logic() {
		showProgressDialog(null, null);

		String checkMaintenanceUrl = "http://app.backend.example/sys/connect/wap/json.php?action=get_field_worker_data&uid="
				+ ((IFireTreasureApplication)getApplication()).getUser_2().getUid();

		sendHttpGet(checkMaintenanceUrl, new CheckWorkListener());
	}

	private final class CheckWorkListener implements Response.Listener<JSONObject> {
		@Override
		public void onResponse(JSONObject response) {
			if (null != response && !"".equals(response.toString())) {
				try {
					// A success value of "1" carries data, and "0" carries a msg to show; anything
					// else, or a missing key, ends as an internal-error toast.
					if ("1".equals(response.getString("success"))) {

						checkWorkList = new ArrayList<CheckWork>();
						
						Gson gson = new Gson();
						
						JSONArray data = response.getJSONArray("data");
						
						for (int i = 0; i < data.length(); i++) {
							// Each element is serialized back to text and parsed by Gson into a
							// CheckWork; a malformed element throws JsonSyntaxException, which is
							// caught below and discards the whole list.
							CheckWork cw = gson.fromJson(data.getJSONObject(i).toString(), CheckWork.class);
							checkWorkList.add(cw);
						}
						
						if (checkWorkList.size() > 0) {
							checkwork_elv.setAdapter(new CheckWorkElvAdapter(getApplicationContext(), checkWorkList));
							checkwork_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
								
								@Override
								public void onGroupExpand(int groupPosition) {
									// Collapse every group except the one just expanded so only
									// one is open at a time.
									for (int i = 0; i < checkWorkList.size(); i++) {
										if(groupPosition != i) {
											checkwork_elv.collapseGroup(i);
										}
									}
								}
							});
						} else {
							// With an empty data array no adapter is set and the user sees only
							// this toast.
							toast("没有可用的数据！");
						}
						
					} else if ("0".equals(response.getString("success"))) {
						toast(response.optString("msg", ""));
					} else {
						toast("非常抱歉！程序内部错误！");
					}
				} catch (JSONException e) {
					toast("非常抱歉！程序内部错误！");
					AppLog.i(TAG,"CheckWorkListener.onResponse" + e.toString());
				} catch (JsonSyntaxException e) {
					toast("非常抱歉！程序内部错误！");
					AppLog.i(TAG,"CheckWorkListener.onResponse" + e.toString());
				} 
			} else {
				toast(getResources().getString(R.string.internet_error));
			}
			dismissProgressDialog();
		}
	}
}
