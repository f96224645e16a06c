/*
 * Loads the current user's missed patrol checks and shows them in an expandable list grouped by
 * building. logic shows a progress dialog and sends a GET carrying the user's uid through
 * sendHttpGet, with GetCheckMissListener as the callback. The listener turns the JSON into nested
 * maps: each building holds a floorList, and each floor holds an nfcList of missed tags with their
 * over_time. It then appends the total to checkMissTv and attaches the adapter, using both views
 * found in initView.
 */
package com.selvolio.ifiretreasure.ui.activity.proprietor;

import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.adapter.CheckMissElvAdapter;
import com.selvolio.ifiretreasure.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡查遗漏
 */
public class CheckMissActivity extends BaseActivity {
	private static final String TAG = "CheckMissActivity";
	private TextView checkMissTv;
	private ExpandableListView checkmiss_elv;
	/**
	 * Created once per activity and never cleared, so each successful response adds its buildings
	 * after any already present.
	 */
	private List<Map<String,Object>> checkMissList = new ArrayList<Map<String, Object>>();
	@Override
	public int setMyContentView() {
		setTitleMsgToBarBackgroundColor("巡查遗漏");
		return R.layout.proprietor_activity_checkmiss;
	}

	@Override
	public void initView() {
		checkMissTv = (TextView)findViewById(R.id.checkMissTv);
		checkmiss_elv = (ExpandableListView)findViewById(R.id.checkmiss_elv);
	}

	@Override
	public void logic() {
		showProgressDialog("正在加载巡查遗漏信息，请稍后...", null);
		// 开始加载当前用户的巡查遗漏信息
		String url = "http://app.example/sys/connect/wap/check.php?action=get_check_miss_data&uid="+ ((IFireTreasureApplication) getApplication()).getUser_2().getUid();
		sendHttpGet(url, new GetCheckMissListener());
	}
	
	/*获取巡查遗漏监听*/
	private final class GetCheckMissListener implements Response.Listener<JSONObject>{
		@Override
		public void onResponse(JSONObject jsonObject) {
			try {
				// Only the string "1" counts as success. A missing success field gives "", which
				// falls through to the msg toast.
				if("1".equals(jsonObject.optString("success", ""))){
					// getJSONArray throws JSONException when data or any nested array is missing,
					// sending control to the catch block. The optString and optInt fields fall
					// back to "" or 0 instead.
					JSONArray data = jsonObject.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						Map<String, Object> buildingMap = new HashMap<String, Object>();
						buildingMap.put("building_id", data.getJSONObject(i).optInt("building_id", 0));
						buildingMap.put("building_name", data.getJSONObject(i).optString("building_name", ""));
						// 楼层信息
						List<Map<String,Object>> floorList = new ArrayList<Map<String,Object>>();
						JSONArray building_floor_data = data.getJSONObject(i).getJSONArray("building_floor_data");
						for (int j = 0; j < building_floor_data.length(); j++) {
							Map<String, Object> floorMap = new HashMap<String, Object>();
							floorMap.put("floor_name", building_floor_data.getJSONObject(j).optString("floor_name", ""));
							List<Map<String,Object>> nfcList = new ArrayList<Map<String,Object>>();
							JSONArray equip_miss_check_data = building_floor_data.getJSONObject(j).getJSONArray("equip_miss_check_data");
							for (int k = 0; k < equip_miss_check_data.length(); k++) {
								Map<String, Object> nfcMap = new HashMap<String, Object>();
								nfcMap.put("nfc_name", equip_miss_check_data.getJSONObject(k).optString("nfc_name", ""));
								nfcMap.put("over_time", equip_miss_check_data.getJSONObject(k).optString("over_time",""));
								nfcList.add(nfcMap);
							}
							floorMap.put("nfcList", nfcList);
							floorList.add(floorMap);
						}
						buildingMap.put("floorList", floorList);
						checkMissList.add(buildingMap);
					}
					// 加载类别总数信息
					checkMissTv.append(jsonObject.optInt("total", 0)+"个");
					if(checkMissList.size()>0){
						checkmiss_elv.setAdapter(new CheckMissElvAdapter(checkMissList,getApplicationContext()));
						// 展开一组时收起其余组
						checkmiss_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
							@Override
							public void onGroupExpand(int groupPosition) {
								for (int i = 0; i < checkMissList.size(); i++) {
									if (groupPosition != i) {
										checkmiss_elv.collapseGroup(i);
									}
								}
							}
						});
					}else{
						toast("没有遗漏的数据！");
					}
				}else{
					toast(jsonObject.optString("msg", "加载巡查遗漏信息失败，请刷新重试！"));
				}
			} catch (JSONException e) {
				toast("抱歉，程序内部异常，请刷新重试！");
				// A parse failure closes the activity after the toast.
				CheckMissActivity.this.fadeFinish();
				AppLog.e(TAG, e.getMessage());
			}
			// Runs after the success, failure and JSONException paths alike, so the dialog is
			// dismissed in each of them.
			dismissProgressDialog();
		}
	}
}
