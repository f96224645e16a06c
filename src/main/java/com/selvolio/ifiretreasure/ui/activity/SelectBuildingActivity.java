/*
 * Fetches the buildings for the current user and lists them by name; tapping one opens
 * ProductListActivity with that Building and the unit type. initView reads the unit type (default
 * 1) and applies the blue theme for 2, green otherwise. logic sends the request, and
 * GetBuildingListListener replaces buildingList with the parsed entries, then installs the adapter
 * and click listener. When exactly one building comes back, it also opens that building's product
 * list at once. RepairSelectBuilding reads buildingList directly, so the list must be assigned
 * before the adapter is set.
 */
package com.selvolio.ifiretreasure.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.Building;
import com.selvolio.ifiretreasure.util.AppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择大楼列表
 * */
public class SelectBuildingActivity extends BaseActivity {

	/** 日志标签 */
	private static final String TAG = SelectBuildingActivity.class
			.getSimpleName();

	/** 标志是维保单位还是产权单位操作 */
	private int maintenanceOrProprietor;

	private ListView buildinglist_lv;

	/** 大楼列表数据 */
	private List<Building> buildingList;

	@Override
	public int setMyContentView() {
		return R.layout.activity_selectbuilding;
	}

	@Override
	public void initView() {
		// Defaults to 1 when absent. It is forwarded unchanged to ProductListActivity so both
		// screens use the same theme.
		maintenanceOrProprietor = this.getIntent().getExtras().getInt(
				"maintenanceOrProprietor", 1);
		buildinglist_lv = (ListView) this.findViewById(R.id.buildinglist_lv);
		LinearLayout parent_ll = (LinearLayout) this
				.findViewById(R.id.parent_ll);
		TextView test_tv = (TextView) this.findViewById(R.id.test_tv);
		if (maintenanceOrProprietor == 2) {
			this.setTitleMsgToBarBackgroundColor("大楼列表");
			parent_ll.setBackgroundResource(R.drawable.blue_circleangle_shape);
			test_tv.setBackgroundResource(R.drawable.bg_bluethin_top_bg);
		} else {
			this.setTitleMsg("大楼列表");
			parent_ll.setBackgroundResource(R.drawable.green_circleangle_shape);
			test_tv.setBackgroundResource(R.drawable.bg_greenthin_top_bg);
		}
	}

	@Override
	public void logic() {
		this.showProgressDialog("正在加载大楼列表，请稍后...", null);
		// Only the uid is sent; the server alone decides which buildings are returned.
		String url = "http://api.example/sys/connect/wap/json.php?action="
				+ "get_building_list&uid="
				+ ((IFireTreasureApplication) this.getApplication()).getUser_2().getUid();
		sendHttpGet(url, new GetBuildingListListener());
	}

	/** 获取大楼列表请求回调 */
	private final class GetBuildingListListener implements
			Response.Listener<JSONObject> {
		@Override
		public void onResponse(JSONObject response) {
			try {
				if ("1".equals(response.optString("success", ""))) {
					// A fresh list per successful response, so a repeated response replaces the
					// earlier rows instead of appending to them.
					buildingList = new ArrayList<Building>();

					Gson gson = new Gson();
					JSONArray data = response.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						// Each element is turned back into JSON text so Gson can map its fields
						// onto Building.
						buildingList.add(gson.fromJson(data.get(i).toString(),
								Building.class));
					}
					if (buildingList.size() > 0) {
						buildinglist_lv.setAdapter(new RepairSelectBuilding());
						buildinglist_lv
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										Intent buiildingIntent = new Intent(
												getApplicationContext(),
												ProductListActivity.class);
										// The cast is needed because putExtra takes a Serializable
										// here. ProductListActivity reads it back with
										// getSerializable under the same "Building" key.
										buiildingIntent
												.putExtra("Building",
														(Serializable) buildingList
																.get(position));
										// Passed on so ProductListActivity picks the same colour
										// branch.
										buiildingIntent
												.putExtra(
														"maintenanceOrProprietor",
														maintenanceOrProprietor);
										fadeStartActivity(buiildingIntent);
									}
								});
						// The single-building shortcut runs after the list and click listener are
						// already set up, so the one-row list exists behind the opened screen.
						if (buildingList.size() == 1) {
							// 如果该单位只有一栋楼，直接跳转到设备列表页面
							Intent buiildingIntent = new Intent(
									getApplicationContext(),
									ProductListActivity.class);
							buiildingIntent.putExtra("Building",
									(Serializable) buildingList.get(0));
							buiildingIntent.putExtra("maintenanceOrProprietor",
									maintenanceOrProprietor);
							fadeStartActivity(buiildingIntent);
						}
					} else {
						toast("抱歉，没有可选的大楼！");
					}
				} else {
					toast(response.optString("msg", "加载大楼列表失败，请尝试重新加载！"));
				}
			} catch (JSONException e) {
				// JSON errors are only logged. No toast is shown, but the dialog is still
				// dismissed below.
				AppLog.e(TAG, e.getMessage());
			}
			// Outside the try block, so it runs on success, server failure and parse failure
			// alike.
			dismissProgressDialog();
		}
	}

	/** ListView适配器 */
	private final class RepairSelectBuilding extends BaseAdapter {

		private LayoutInflater inflater;

		public RepairSelectBuilding() {
			this.inflater = LayoutInflater
					.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			// Reads the outer field each time, so it reflects whatever list was assigned last.
			return buildingList.size();
		}

		@Override
		public Object getItem(int position) {
			return buildingList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, since buildings are not looked up by id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only new rows are inflated and searched. Recycled rows reuse the TextView cached in
			// their tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.proprietor_listview_repairselectbuilding,
						null);
				holder = new ViewHolder();
				holder.buildingname_tv = (TextView) convertView
						.findViewById(R.id.buildingname_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Set on every call because a recycled row still shows the previous building's name.
			holder.buildingname_tv.setText(buildingList.get(position)
					.getBuilding_name());
			return convertView;
		}
	}

	/**
	 * Caches the name TextView per row through setTag, so getView avoids repeated findViewById
	 * calls.
	 */
	private final class ViewHolder {
		public TextView buildingname_tv;
	}
}
