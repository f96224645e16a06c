/*
 * Lists a building's storeys, each expandable to show its equipment. initView reads the unit type
 * (default 1) and the Building from the intent, shows the building's name and applies the blue
 * theme for 2 or the green one otherwise. logic builds the equipment-list URL from the user's uid
 * and the building id. It hands the URL to HttpLoadData.loadDataToList along with the "data" key,
 * the Storey class, storeyList and listHandler. listHandler reacts to the result code it receives:
 * on success it wraps storeyList in a DriveRepairAdapter, otherwise it toasts a message matching
 * the code.
 */
package com.selvolio.ifiretreasure.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.misatia.httpgosnutil.HttpLoadData;
import com.misatia.httpgosnutil.InternetUtil;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.Building;
import com.selvolio.ifiretreasure.bean.Equipment;
import com.selvolio.ifiretreasure.bean.Storey;
import com.selvolio.ifiretreasure.ui.adapter.proprietor.DriveRepairAdapter;
import com.selvolio.ifiretreasure.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品清单展示
 * */
public class ProductListActivity extends BaseActivity {

	/** 日志标志 */
	private static final String TAG = ProductListActivity.class.getSimpleName();

	/**
	 * Groups are storeys and children are their equipment, as supplied by DriveRepairAdapter.
	 * Themed in initView and given its adapter in listHandler.
	 */
	private ExpandableListView drive_elv;

	/** 存放维保单位还是产权单位 */
	private int maintenanceOrProprietor;
	/** 当前大楼 */
	private Building building;

	/** Storey列表 */
	private ArrayList<Storey> storeyList = new ArrayList<Storey>();

	/** 适配器 */
	private DriveRepairAdapter driveRepairAdapter;

	@Override
	public int setMyContentView() {
		return R.layout.activity_productlist;
	}

	@Override
	public void initView() {
		// Defaults to 1 when the extra is absent, which selects the green theme.
		maintenanceOrProprietor = getIntent().getExtras().getInt(
				"maintenanceOrProprietor", 1);
		// Required: its name is read right away and its id is used in logic, so a missing extra
		// fails here.
		building = (Building) getIntent().getExtras().getSerializable(
				"Building");
		TextView buildingname_tv = (TextView) this
				.findViewById(R.id.buildingname_tv);
		buildingname_tv.setText(building.getBuilding_name());
		LinearLayout toptitle_ll = (LinearLayout) this
				.findViewById(R.id.toptitle_ll);
		this.drive_elv = (ExpandableListView) this.findViewById(R.id.drive_elv);
		if (this.maintenanceOrProprietor == 2) {
			this.setTitleMsgToBarBackgroundColor("产品清单");
			toptitle_ll.setBackgroundResource(R.drawable.blue_circleangle_shape);
			this.drive_elv.setBackgroundResource(R.drawable.blue_circleangle_shape);
		} else {
			this.setTitleMsg("产品清单");
			toptitle_ll.setBackgroundResource(R.drawable.green_circleangle_shape);
			this.drive_elv.setBackgroundResource(R.drawable.green_circleangle_shape);
		}
	}

	@Override
	public void logic() {
		// Dismissed at the start of listHandler.handleMessage whatever code arrives.
		this.showProgressDialog("正在加载设备列表，请稍后...", null);
		String url = "http://api.example/sys/connect/wap/json.php?action="
				+ "get_equipment_list&uid="
				+ ((IFireTreasureApplication) this.getApplication()).getUser_2().getUid()
				+ "&building_id=" + building.getId();
		// storeyList is passed as the destination list, and listHandler reads that same field once
		// it gets SUCCRESS_OK.
		new HttpLoadData<Storey>().loadDataToList(url, "data",
				listHandler, Storey.class, storeyList, ProductListActivity.this);
	}

	/** 展示Storey列表事件处理 */
	private Handler listHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Placed before the switch so every message closes the dialog, including codes no case
			// handles.
			dismissProgressDialog();
			switch (msg.what) {
			case InternetUtil.SUCCRESS_OK:
				// A successful request with an empty list is reported as "no products" instead of
				// showing an empty list.
				if (storeyList.size() > 0) {
					// Passes false and the current unit type. The adapter receives the same list
					// object the loader filled.
					driveRepairAdapter = new DriveRepairAdapter(
							getApplicationContext(), storeyList, false, maintenanceOrProprietor);
					drive_elv.setAdapter(driveRepairAdapter);
					drive_elv
							.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
								public void onGroupExpand(int groupPosition) {
									// Accordion behaviour: expanding group 2 of 4 collapses groups
									// 0, 1 and 3, so at most one storey stays open.
									for (int i = 0; i < storeyList.size(); i++) {
										if (groupPosition != i) {
											drive_elv.collapseGroup(i);
										}
									}
								}
							});
				} else {
					toast("抱歉，该大楼下没有产品信息！");
				}
				break;
			case InternetUtil.PARAM_ERROR:
				// The error text travels in msg.obj. Appending "" makes a null object show as
				// "null" instead of failing on the cast result.
				toast((String) msg.obj + "");
				break;
			case InternetUtil.INTERNET_ERROR:
				toast("网络连接错误，请检查您的网络是否打开！");
				break;
			case InternetUtil.CLIENT_EXCEPTION:
				toast("非常抱歉！程序内部错误，请刷新重试！");
				break;
			}
		};
	};

	/** 获取Storey列表请求响应*/
	private final class GetEquipmentListListener implements
			Response.Listener<JSONObject> {
		@Override
		public void onResponse(JSONObject response) {
			try {
				if ("1".equals(response.optString("success", ""))) {
					Gson gson = new Gson();
					JSONArray data = response.getJSONArray("data");
					Storey storey;
					Equipment equipment;
					JSONArray equip_data;
					for (int i = 0; i < data.length(); i++) {
						storey = new Storey();
						storey.setId(data.getJSONObject(i).optInt("id", 0));
						storey.setName(data.getJSONObject(i).optString("name",
								""));
						equip_data = data.getJSONObject(i).getJSONArray(
								"equip_data");
						for (int a = 0; a < equip_data.length(); a++) {
							equipment = gson.fromJson(equip_data.getJSONObject(
									a).toString(), Equipment.class);
							equipment.setStoreyName(storey.getName());
							if ("1".equals(equipment.getStatus())) {
								storey.getEquip_data().add(equipment);
							}
						}
						storeyList.add(storey);
					}
					if (storeyList.size() > 0) {
						driveRepairAdapter = new DriveRepairAdapter(
								getApplicationContext(), storeyList, false, 2);
						drive_elv.setAdapter(driveRepairAdapter);
						drive_elv
								.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
									public void onGroupExpand(int groupPosition) {
										for (int i = 0; i < storeyList.size(); i++) {
											if (groupPosition != i) {
												drive_elv.collapseGroup(i);
											}
										}
									}
								});
					} else {
						toast("抱歉，该大楼下没有产品信息！");
					}
				} else {
					toast(response.optString("msg", "设备列表加载失败，请重试！"));
				}
			} catch (JSONException e) {
				toast("抱歉，程序内部错误！");
				AppLog.e(TAG, e.getMessage());
			}
			dismissProgressDialog();
		}
	}
}
