/*
 * Fetches the maintenance log for the building passed in the intent and shows it in an expandable
 * list. initView reads the building from the "args" extra, and logic needs it to build the
 * request, so initView must run first. CheckMaintenanceListener turns the three-level JSON reply
 * into MaintenanceInfo groups. Each group holds MaintenanceLog entries, and each entry holds
 * MaintenanceLogInfo items. The listener then hands the groups to CheckMaintenanceElvAdapter and
 * closes the progress dialog that logic opened.
 */
package com.selvolio.ifiretreasure.ui.activity.maintenance;

import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.Building;
import com.selvolio.ifiretreasure.bean.MaintenanceInfo;
import com.selvolio.ifiretreasure.bean.MaintenanceLog;
import com.selvolio.ifiretreasure.bean.MaintenanceLogInfo;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.adapter.maintenance.CheckMaintenanceElvAdapter;
import com.selvolio.ifiretreasure.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckMaintenanceActivity extends BaseActivity {

	private static final String TAG = "CheckMaintenanceActivity";
	
	private ExpandableListView checkmaintenance_elv;
	
	/**
	 * Read from the intent's "args" extra in initView; logic puts its id into the request.
	 */
	private Building selectedBuilding;
	
	/**
	 * Rebuilt on each successful reply and kept as a field so the group-expand listener can count
	 * the groups.
	 */
	private ArrayList<MaintenanceInfo> maintenanceInfoList;
	
	@Override
	public int setMyContentView() {
		setTitleMsg("查保养");
		return R.layout.maintenance_activity_checkmantenance;
	}

	@Override
	public void initView() {
		selectedBuilding = (Building) getIntent().getExtras().getSerializable("args");
		checkmaintenance_elv = (ExpandableListView) findViewById(R.id.checkmaintenance_elv);
	}

	@Override
	public void logic() {			
		showProgressDialog(null, null);
		
		// The query carries the logged-in user's uid and the selected building's id.
		String checkMaintenanceUrl = "http://app.backend.example/sys/connect/wap/json.php?action=get_keep_log_data&uid="
				+ ((IFireTreasureApplication)getApplication()).getUser_2().getUid()
				+ "&building_id=" + selectedBuilding.getId();

		sendHttpGet(checkMaintenanceUrl, new CheckMaintenanceListener());
	}
	
	private final class CheckMaintenanceListener implements Response.Listener<JSONObject> {
		@Override
		public void onResponse(JSONObject response) {
			// An absent or empty reply is reported as a network error instead of being parsed.
			if (null != response && !"".equals(response.toString())) {
				try {
					// A success value of "1" means data follows, and "0" means the server sent a
					// msg to show; any other value is treated as an internal error, and a missing
					// success key throws JSONException into the catch below.
					if ("1".equals(response.getString("success"))) {
						JSONArray data = response.getJSONArray("data");
						
						maintenanceInfoList = new ArrayList<MaintenanceInfo>();
						
						// Each element of data is one day: action_date heads the group and its
						// log_sub array lists that day's logs.
						for (int i = 0; i < data.length(); i++) {
							MaintenanceInfo maintenanceInfo = new MaintenanceInfo();
							// Optional fields use opt* with 0 or "" as defaults, while a missing
							// log_sub array throws JSONException and aborts the whole parse.
							maintenanceInfo.setAction_date(data.getJSONObject(i).optLong("action_date", 0));
							
							JSONArray maintenanceLogArr = data.getJSONObject(i).getJSONArray("log_sub");
							for (int j = 0; j < maintenanceLogArr.length(); j++) {
								MaintenanceLog maintenanceLog = new MaintenanceLog();
								maintenanceLog.setAction_time(maintenanceLogArr.getJSONObject(j).optLong("action_time", 0));
								maintenanceLog.setNfc_name(maintenanceLogArr.getJSONObject(j).optString("nfc_name", ""));
								maintenanceLog.setPerson_name(maintenanceLogArr.getJSONObject(j).optString("person_name", ""));
								maintenanceLog.setLog_status(maintenanceLogArr.getJSONObject(j).optString("log_status", ""));
								
								// Each log nests its own log_sub array of equipment entries,
								// giving three levels: day, log, equipment.
								JSONArray maintenanceLogInfoArr = maintenanceLogArr.getJSONObject(j).getJSONArray("log_sub");
								for (int k = 0; k < maintenanceLogInfoArr.length(); k++) {
									MaintenanceLogInfo maintenanceLogInfo = new MaintenanceLogInfo();
									maintenanceLogInfo.setEquip_name(maintenanceLogInfoArr.getJSONObject(k).optString("equip_name", ""));
									maintenanceLogInfo.setEquip_total(maintenanceLogInfoArr.getJSONObject(k).optInt("equip_total", 0));
									maintenanceLogInfo.setEquip_status(maintenanceLogInfoArr.getJSONObject(k).optString("equip_status", ""));
									
									maintenanceLog.getLog_sub().add(maintenanceLogInfo);
								}
								
								maintenanceInfo.getLog_sub().add(maintenanceLog);
							}
							maintenanceInfoList.add(maintenanceInfo);
						}
						
						// An empty data array leaves the list without an adapter and shows a toast
						// instead.
						if (maintenanceInfoList.size() > 0) {
							checkmaintenance_elv.setAdapter(new CheckMaintenanceElvAdapter(maintenanceInfoList, getApplicationContext()));
							checkmaintenance_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
								
								@Override
								public void onGroupExpand(int groupPosition) {
									// Collapse every other group so only one day is open at a
									// time; expanding group 2 of 4 collapses groups 0, 1 and 3.
									for (int i = 0; i < maintenanceInfoList.size(); i++) {
										if(groupPosition != i) {
											checkmaintenance_elv.collapseGroup(i);
										}
									}
								}
							});
						} else {
							toast("没有需要保养的数据！");
						}
					} else if ("0".equals(response.getString("success"))) {
						toast(response.optString("msg", ""));
					} else {
						toast("非常抱歉！程序内部错误！");
					}
				} catch (JsonSyntaxException e) {
					toast("非常抱歉！程序内部错误！");
					AppLog.e(TAG,
							"CheckMaintenanceListener.onResponse", e);
				} catch (JSONException e) {
					toast("非常抱歉！程序内部错误！");
					AppLog.e(TAG,
							"CheckMaintenanceListener.onResponse", e);
				}
			} else {
				toast(getResources().getString(R.string.internet_error));
			}
			// Reached after the reply check and every caught exception, so the dialog from logic
			// closes whether or not the parse succeeded.
			dismissProgressDialog();
		}

	}
}
