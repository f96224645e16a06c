/*
 * Lists the signed-in user's buildings and opens MaintainRecordActivity for the building tapped.
 * logic requests the list with the user's uid. GetBuildingListListener fills buildingList from the
 * JSON "data" array, attaches the RepairSelectBuilding adapter and the click handler, and closes
 * the progress dialog. Adapter and handler index the same buildingList field by position. Unlike
 * the repair screen, it has one fixed title bar style and forwards only the building, with no role
 * flag.
 */
package com.selvolio.ifiretreasure.ui.activity.proprietor;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.Building;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.util.AppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectBuildingActivity extends BaseActivity {
	/**输出相关标记*/
	private static final String TAG = RepairSelectBuildingActivity.class.getSimpleName();

	/**大楼列表*/
	private List<Building> buildingList;

	//***************************************************************View控件始***************************************************
	/**大楼列表ListView*/
	private ListView buildinglist_lv;
	//***************************************************************View控件终***************************************************

	@Override
	public int setMyContentView() {
		// The title is set here, before the layout id is returned, rather than in initView. The
		// layout is the same one the repair building screen uses.
		setTitleMsgToBarBackgroundColor("大楼列表");
		return R.layout.proprietor_activity_repairselectbuilding;
	}

	@Override
	public void initView() {
		buildinglist_lv =(ListView)findViewById(R.id.buildinglist_lv);
	}

	@Override
	public void logic() {
		showProgressDialog("正在加载大楼列表，请稍后...",null);
		//获取用户UID
		String uid=((IFireTreasureApplication)getApplication()).getUser_2().getUid()+"";
		String url="http://app.example/sys/connect/wap/json.php?action=get_building_list&uid="+uid;
		sendHttpGet(url, new GetBuildingListListener());
	}


	/**
	 * GetBuildingListListener    获取大楼列表监听者
	 * <p>监听服务器返回的大楼列表数据</p>
	 */
	private final class GetBuildingListListener implements Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			try {
				// Only the text "1" counts as success. Anything else, including a missing key,
				// shows the server's msg or the default reload message.
				if ("1".equals(response.optString("success", ""))) {
					// The list is rebuilt on each successful reply and must be complete before the
					// adapter below is attached, because the adapter reads it live.
					buildingList=new ArrayList<>();

					Gson gson=new Gson();
					// A missing or non-array "data" throws JSONException. That path only logs the
					// error, so the user sees no message, but the dialog is still dismissed.
					JSONArray array=response.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						// Gson maps each element's JSON text onto Building by field name. A key
						// with no matching field is not copied.
						buildingList.add(gson.fromJson(array.get(i).toString(), Building.class));
					}

					// For an empty result only the toast is shown, and the ListView keeps no
					// adapter.
					if (buildingList.size()>0) {
						buildinglist_lv.setAdapter(new RepairSelectBuilding());
						buildinglist_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Only the tapped Building is sent, under the key "Building". No
								// maintenanceOrProprietor flag is added, unlike the repair
								// variant.
								Intent driveRepairIntent=new Intent(getApplicationContext(), MaintainRecordActivity.class);
								driveRepairIntent.putExtra("Building",(Serializable)buildingList.get(position));
								fadeStartActivity(driveRepairIntent);
							}

						});
					}else {
						toast("抱歉，没有可选的大楼！");
					}
				}else {
					toast(response.optString("msg", "加载大楼列表失败，请尝试重新加载！"));
				}
			} catch (JSONException e) {
				AppLog.e(TAG, e.getMessage());
			}
			// The dialog is closed on every path through onResponse, including after the caught
			// JSONException.
			dismissProgressDialog();
		}

	}

	/**
	 * RepairSelectBuilding    维修选择大楼适配器
	 * <p>显示服务器返回的数据</p>
	 */
	private final class RepairSelectBuilding extends BaseAdapter {
		/**填充View*/
		private LayoutInflater inflater;

		public RepairSelectBuilding() {
			inflater=LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return buildingList.size();
		}

		@Override
		public Object getItem(int position) {
			return buildingList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			/**缓冲对象*/
			ViewHolder holder;

			// A row is inflated only when no recycled view is offered. Its ViewHolder tag lets
			// reused rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.proprietor_listview_repairselectbuilding, null);
				holder = new ViewHolder();

				holder.buildingname_tv = (TextView) convertView.findViewById(R.id.buildingname_tv);

				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The text is always rewritten, since a recycled row keeps the previous building's
			// name otherwise.
			holder.buildingname_tv.setText(buildingList.get(position).getBuilding_name());
			return convertView;
		}
	}

	/**
	 * ViewHolder    组合控件
	 * <p>存放listview list所要使用到的控件</p>
	 */
	private final class ViewHolder {
		public TextView buildingname_tv;
	}
}
