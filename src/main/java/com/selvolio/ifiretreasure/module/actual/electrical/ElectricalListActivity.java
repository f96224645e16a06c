/*
 * Lists electrical devices for a floor picked through three chooser dialogs in turn: project, then
 * building, then floor. Each dialog gets its own list endpoint and a callback. Picking a project
 * clears the building and floor. Picking a building clears the floor. Picking a floor posts the
 * three ids to the device endpoint through the shared Volley queue. A reply with code 200 fills
 * the list through ElectricalAdapter; any other reply or error hides the list and shows the
 * empty-data panel instead.
 */
package com.selvolio.ifiretreasure.module.actual.electrical;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.ElectricalAdapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.Building;
import com.selvolio.ifiretreasure.bean.Floor;
import com.selvolio.ifiretreasure.bean.electrical.ResponseElectrica;
import com.selvolio.ifiretreasure.bean.myproject.Myproject;
import com.selvolio.ifiretreasure.dialog.Building_Choose;
import com.selvolio.ifiretreasure.dialog.Floor_dialog;
import com.selvolio.ifiretreasure.dialog.Progject_Choose;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.HashMap;
import java.util.Map;

public class ElectricalListActivity extends BaseFragmentActivity {
	private ListView electricallist;
	/**
	 * Request parameters for the device query, cleared and rebuilt on every floor pick.
	 */
	private Map<String, String> mMap = new HashMap<>();
	private LinearLayout layout_project;
	private LinearLayout layout_building;
	private LinearLayout layout_floor;
	private TextView project_name;
	private TextView buildind_name;
	private TextView floor_name;
	/**
	 * Current selections; null means not chosen yet or cleared by a pick at a higher level, and
	 * onClick checks for null before opening the next chooser.
	 */
	private Building building;
	private Floor floor;
	private Myproject project;
	private Floor_dialog floor_dialog;
	private Progject_Choose progject_Choose;
	private Building_Choose building_Choose;
	private ElectricalAdapter electricalAdapter;
	private LinearLayout has_no_data;
	private TextView nodate_msg;
	private ParamStringResquest electricalrequest;
	private ResponseElectrica responseElectrica;
	Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			responseElectrica = IFireApplication.gson.fromJson(arg0, ResponseElectrica.class);
			// Only code 200 counts as success; the adapter is rebuilt from device_list on every
			// successful reply.
			if (responseElectrica.code == 200) {
				electricallist.setVisibility(View.VISIBLE);
				electricalAdapter = new ElectricalAdapter(responseElectrica.device_list);
				electricallist.setAdapter(electricalAdapter);
				has_no_data.setVisibility(View.GONE);
			}else {
				electricallist.setVisibility(View.GONE);
				has_no_data.setVisibility(View.VISIBLE);
				nodate_msg.setText(responseElectrica.msg);
			}
			dismissProgressDialog();
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			// A network or HTTP error shows the empty panel but does not change nodate_msg, so it
			// keeps whatever text it had.
			electricallist.setVisibility(View.GONE);
			has_no_data.setVisibility(View.VISIBLE);
			dismissProgressDialog();
		}
	};
	Progject_Choose.OnProjectChooseListenner onprojectchoose = new Progject_Choose.OnProjectChooseListenner() {
		
		@Override
		public void getProject(Myproject arg0) {
			// A new project makes the earlier building and floor meaningless, so both fields and
			// labels are reset.
			project = arg0;
			project_name.setText(arg0.name);
			buildind_name.setText("");
			building = null;
			floor_name.setText("");
			floor = null;
		}
	};
	Building_Choose.OnBuildingChooseListenner onbuildingchoose = new Building_Choose.OnBuildingChooseListenner() {
		
		@Override
		public void getBuilding(Building arg0) {
			// A new building resets only the floor, keeping the chosen project.
			building = arg0;
			buildind_name.setText(arg0.building_name);
			floor_name.setText("");
			floor = null;
		}
	};
	Floor_dialog.Floor_DialogListenner onfloorlistenner = new Floor_dialog.Floor_DialogListenner() {
		@Override
		public void getFloor(Floor arg0) {
			floor = arg0;
			floor_name.setText(arg0.floor_name);
			mMap.clear();
			// project and building are non-null here: the floor dialog opens only once building is
			// set, building needs project, and a new project clears building. Ids become strings
			// by concatenation, so an id of 12 is sent as "12".
			mMap.put("project_id", project.id+"");
			mMap.put("building_id", building.building_id+"");
			mMap.put("floor_id", arg0.floor_id+"");
			electricalrequest = new ParamStringResquest(BaseUrl.electric_devices, mMap, listener, errorListener);
			IFireApplication.rq.add(electricalrequest);
			// The dialog is shown right after queuing; both the success and error listeners
			// dismiss it.
			showProgressDialog(null, null);
		}
	};
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_electricallist);
		layout_project = (LinearLayout) findViewById(R.id.layout_project);
		layout_building = (LinearLayout) findViewById(R.id.layout_building);
		layout_floor = (LinearLayout) findViewById(R.id.layout_floor);
		project_name = (TextView) findViewById(R.id.project_name);
		buildind_name = (TextView) findViewById(R.id.buildind_name);
		floor_name = (TextView) findViewById(R.id.floor_name);
		electricallist = (ListView) findViewById(R.id.electricallist);
		setOnclick(layout_project,layout_building,layout_floor);
		has_no_data = (LinearLayout) findViewById(R.id.has_no_data);
		nodate_msg = (TextView) findViewById(R.id.nodate_msg);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_project:
			// A new chooser is built on every tap, given the electrical project list endpoint and
			// the callback above.
			progject_Choose = new Progject_Choose(context, onprojectchoose,BaseUrl.electric_project_list);
			progject_Choose.show();
			break;
		case R.id.layout_building:
			// Taps on the building or floor row do nothing until the level above has been chosen.
			if (project !=null) {
				building_Choose = new Building_Choose(context,onbuildingchoose,project.id,BaseUrl.electric_building_list);
				building_Choose.show();
			}
			break;
		case R.id.layout_floor:
			if (building !=null) {
				floor_dialog = new Floor_dialog(context,building.building_id,onfloorlistenner,BaseUrl.electric_floor);
				floor_dialog.show();
			}
			break;
		}
	}
}
