/*
 * Loads the camera list and flattens its buildings and cameras into one ListView. A tap starts the
 * camera's configured component with its connection details as extras. cameras and names are
 * filled together in the same order, so a list position indexes the matching camera. If starting
 * the component throws, the camera's download address is opened instead, or a prompt to install
 * the app is shown when there is none.
 */
package com.selvolio.ifiretreasure.module.actual.monitoring;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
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
import com.selvolio.ifiretreasure.bean.monitoring.MonitoringBuilding;
import com.selvolio.ifiretreasure.bean.monitoring.Monitoring_bean;
import com.selvolio.ifiretreasure.bean.monitoring.Monitoring_response;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频远程监控：按楼宇列出摄像头，点一个打开厂商的看视频应用，没装时打开它的下载地址
 */
public class Monitoring extends BaseFragmentActivity {

	private ListView cameralist;
	private LinearLayout has_no_data;
	private TextView nodate_msg;
	private Monitoring_response response;
	/**
	 * Parallel to names: entry i of each list describes the same row, and both are cleared
	 * together on each successful reply.
	 */
	private List<Monitoring_bean> cameras = new ArrayList<Monitoring_bean>();
	private List<String> names = new ArrayList<String>();

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_monitoring);
		cameralist = (ListView) findViewById(R.id.cameralist);
		has_no_data = (LinearLayout) findViewById(R.id.has_no_data);
		nodate_msg = (TextView) findViewById(R.id.nodate_msg);
		cameralist.setOnItemClickListener(onitem);
		IFireApplication.rq.add(new ParamStringResquest(BaseUrl.cameralist, null, listener, errorListener));
		showProgressDialog(null, null);
	}

	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			response = IFireApplication.gson.fromJson(arg0, Monitoring_response.class);
			if (response.code == 200) {
				cameras.clear();
				names.clear();
				if (response.building_list != null) {
					for (MonitoringBuilding building : response.building_list) {
						// Buildings without a camera list add no rows.
						if (building.camera_list == null) {
							continue;
						}
						for (Monitoring_bean camera : building.camera_list) {
							cameras.add(camera);
							// The row label is the building name and the camera position,
							// separated by two spaces.
							names.add(building.building_name + "  " + camera.position);
						}
					}
				}
				cameralist.setAdapter(new ArrayAdapter<String>(context, R.layout.item_string, R.id.item, names));
				// A 200 reply with no cameras still sets an empty adapter and shows the no-data
				// panel.
				has_no_data.setVisibility(cameras.size() == 0 ? View.VISIBLE : View.GONE);
			} else {
				has_no_data.setVisibility(View.VISIBLE);
				nodate_msg.setText(response.msg);
				// Non-200 replies leave any earlier adapter in place and pass the code to
				// UserLoader.TurnToLogin.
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
			Monitoring_bean camera = cameras.get(position);
			// 摄像头的登录信息按字段名交给厂商应用
			try {
				gointent = new Intent();
				// The component is addressed explicitly from the reply's packagename and
				// activityname.
				gointent.setComponent(new ComponentName(camera.packagename, camera.activityname));
				gointent.putExtra("netaddress", camera.netaddress);
				gointent.putExtra("port", camera.port);
				gointent.putExtra("user_name", camera.user_name);
				gointent.putExtra("password", camera.password);
				gointent.putExtra("equipment_id", camera.equipment_id);
				startActivity(gointent);
			} catch (Exception e) {
				// 应用没装（或没给包名）：打开下载地址
				if (camera.download != null && camera.download.length() > 0) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(camera.download)));
				} else {
					toast("请先安装视频监控应用");
				}
			}
		}
	};

	@Override
	public void onClick(View v) {

	}
}
