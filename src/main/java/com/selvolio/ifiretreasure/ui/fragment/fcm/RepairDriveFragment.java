/*
 * Shows the repair tasks of one building and opens SubmitRepairResultFragment for the task the
 * user taps. onCreate reads the Building argument and titles the host RepairDriveActivity.
 * onCreateView queries RepairTaskDao by that building each time the view is built, then shows the
 * building name and the task count. A tap passes the chosen RepairTask on through the host's
 * startFragment.
 */
package com.selvolio.ifiretreasure.ui.fragment.fcm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.Building;
import com.selvolio.ifiretreasure.bean.fcm.RepairTask;
import com.selvolio.ifiretreasure.db.fcm_dao.RepairTaskDao;
import com.selvolio.ifiretreasure.ui.activity.fcm.RepairDriveActivity;
import com.selvolio.ifiretreasure.ui.adapter.fcm.RepairDriveAdapter;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepairDriveFragment extends BaseFragment{
	private TextView buildingname_tv,total_tv;
	private RepairTaskDao repairTaskDao;
	private List<RepairTask> rtList;
	private RepairDriveAdapter rdAdapter;
	private ListView repairdriveinfo_lv;
	private Building building;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires a "Building" argument; without it, the title call that follows throws.
		building = (Building) getArguments().getSerializable("Building");
		// The host must be RepairDriveActivity, since the next statement casts it to set the
		// title.
		repairTaskDao = new RepairTaskDao(getActivity());
		((RepairDriveActivity) getActivity()).setTitleMsg(building.getBuilding_name());
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//按楼栋查询报修任务
		Map<String, Object> conditionMap = new HashMap<String, Object>();
		// The Building object itself is the filter value.
		conditionMap.put("Building_id", building);
		// The list and adapter are rebuilt whenever the view is recreated, so returning to this
		// fragment shows fresh data.
		rtList = repairTaskDao.queryCondition(conditionMap);
		rdAdapter = new RepairDriveAdapter(getActivity(), rtList);
		
		View rootView = inflater.inflate(
				R.layout.fcm_fragment_repairdrive_layout, null);
		buildingname_tv = (TextView) rootView
				.findViewById(R.id.buildingname_tv);
		buildingname_tv.setText(building.getBuilding_name());
		total_tv = (TextView) rootView
				.findViewById(R.id.total_tv);
		// Counts every task returned; for example, 3 tasks give the label with 3 in it.
		total_tv.setText("报修项：" + rtList.size() + "项");
		repairdriveinfo_lv = (ListView) rootView.findViewById(R.id.repairdriveinfo_lv);
		repairdriveinfo_lv.setAdapter(rdAdapter);
		repairdriveinfo_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//跳转到提交报修结果页面
				SubmitRepairResultFragment srrf = new SubmitRepairResultFragment();
				Bundle bundle = new Bundle();
				// position indexes rtList, the same list the adapter shows, so the tapped row's
				// task is passed on.
				bundle.putSerializable("RepairTask", rtList.get(position));
				srrf.setArguments(bundle);
				((RepairDriveActivity) getActivity()).startFragment(srrf);
			}
		});
		return rootView;
	}
}
