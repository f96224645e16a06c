/*
 * Loads the buildings with missed maintenance for the logged-in user and shows them in an
 * expandable list where only one group can be open at a time. logic() shows a progress dialog and
 * passes the URL, the "data" key, listHandler and the shared keepMissBuildings list to
 * HttpLoadData. listHandler then closes the dialog and either binds the list to the adapter or
 * shows a toast chosen by the result code. GetKeepMissListener does the same parsing and binding
 * directly from a JSON response, checking the "success" flag itself.
 */
package com.selvolio.ifiretreasure.ui.activity.maintenance;

import android.os.Handler;
import android.os.Message;
import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.misatia.httpgosnutil.HttpLoadData;
import com.misatia.httpgosnutil.InternetUtil;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.KeepMissBuilding;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.adapter.maintenance.KeepMissElvAdapter;
import com.selvolio.ifiretreasure.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeepMissActivity extends BaseActivity {

	private static final String TAG = "KeepMissActivity";

	private ExpandableListView keepmiss_elv;
	/**
	 * Holds the "args" extra. The value "proprietor" selects the coloured title bar; any other
	 * value, including null, gets the plain title.
	 */
	private String args;

	@Override
	public int setMyContentView() {
		return R.layout.maintenance_activity_keepmiss;
	}

	/**
	 * Shared by the loader, both result paths and the expand listeners. The adapter and the
	 * collapse loop read the same list instance.
	 */
	private ArrayList<KeepMissBuilding> keepMissBuildings = new ArrayList<KeepMissBuilding>();

	@Override
	public void initView() {
		keepmiss_elv = (ExpandableListView) findViewById(R.id.keepmiss_elv);

		// The launching intent must carry extras or this line throws. A missing "args" key only
		// yields null.
		args = (String) this.getIntent().getExtras().getSerializable("args");

		if ("proprietor".equals(args)) {
			setTitleMsgToBarBackgroundColor("保养遗漏");
		} else {
			setTitleMsg("保养遗漏");
		}
	}

	@Override
	public void logic() {
		showProgressDialog("正在加载保养遗漏信息，请稍后...", null);

		// getUser_2() must be non-null here, so this screen assumes a user is already logged in.
		String url = "http://api.example/sys/connect/wap/keep.php?action=get_keep_miss_data_for_maintenance&uid="
				+ ((IFireTreasureApplication) getApplication()).getUser_2().getUid();

		HttpLoadData<KeepMissBuilding> httpLoadData = new HttpLoadData<KeepMissBuilding>();
		// The list passed here is the one listHandler checks for size once SUCCRESS_OK arrives.
		httpLoadData.loadDataToList(url, "data", listHandler,
				KeepMissBuilding.class, keepMissBuildings, KeepMissActivity.this);
	}

	// 用于协调请求到的数据在ui上的运用
	private Handler listHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed before the switch, so it closes for every message code,
			// including unknown ones.
			dismissProgressDialog();
			switch (msg.what) {
			// 数据加载成功
			case InternetUtil.SUCCRESS_OK:
				if (keepMissBuildings.size() <= 0) {
					toast("没有遗漏的数据！");
				} else {
					// 给展开的列表设置适配器
					keepmiss_elv.setAdapter(new KeepMissElvAdapter(
							getApplicationContext(), keepMissBuildings));

					// 设置二级列表只能展开一个
					keepmiss_elv
							.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

								@Override
								public void onGroupExpand(int groupPosition) {
									// Collapses every other group. For example, expanding group 2
									// of 4 collapses groups 0, 1 and 3.
									for (int i = 0; i < keepMissBuildings.size(); i++) {
										if (groupPosition != i) {
											keepmiss_elv.collapseGroup(i);
										}
									}
								}
							});
				}
				break;
			// 一般性数据请求失败，会返回失败原因
			case InternetUtil.PARAM_ERROR:
				// Appending "" means a null msg.obj is shown as the text "null" rather than
				// throwing.
				toast((String) msg.obj + "");
				break;
			// jsonerror
			case InternetUtil.CLIENT_EXCEPTION:
				toast("非常抱歉！程序内部错误，请刷新重试！");
				break;
			// no_network
			case InternetUtil.INTERNET_ERROR:
				toast("网络连接错误，请检查您的网络是否打开！");
				break;
			default:
				break;
			}
		}
	};

	// 获取保养遗漏的监听器
	private final class GetKeepMissListener implements Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			try {
				// Only the string "1" counts as success. A missing key defaults to "" and takes
				// the error branch.
				if ("1".equals(response.optString("success", ""))) {
					Gson gson = new Gson();
					JSONArray data = response.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						KeepMissBuilding keepMissBuilding = gson.fromJson(data
								.getJSONObject(i).toString(),
								KeepMissBuilding.class);
						// Items are appended without clearing the list, so entries already in it
						// stay and are shown again.
						keepMissBuildings.add(keepMissBuilding);
						AppLog.i(TAG, keepMissBuilding.toString());
					}

					if (keepMissBuildings.size() <= 0) {
						toast("没有遗漏的数据！");
					} else {
						// 给展开的列表设置适配器
						keepmiss_elv.setAdapter(new KeepMissElvAdapter(
								getApplicationContext(), keepMissBuildings));

						// 设置二级列表只能展开一个
						keepmiss_elv
								.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

									@Override
									public void onGroupExpand(int groupPosition) {
										for (int i = 0; i < keepMissBuildings
												.size(); i++) {
											if (groupPosition != i) {
												keepmiss_elv.collapseGroup(i);
											}
										}
									}
								});
					}
				} else {
					// Shows the server's "msg" when present, otherwise a fixed fallback text.
					toast(response.optString("msg", "加载技能列表失败，请尝试重新加载！"));
				}
			} catch (JSONException e) {
				toast("程序内部异常，请尝试重新加载！");
				AppLog.e(TAG, e.getMessage());
			}
			// Runs after both the success path and the JSONException path, so the dialog always
			// closes.
			dismissProgressDialog();
		}
	}

}
