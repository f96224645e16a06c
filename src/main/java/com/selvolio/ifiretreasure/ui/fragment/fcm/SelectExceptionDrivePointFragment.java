/*
 * Lets the user mark which drive points of a set of work tasks are exceptions, then saves that
 * choice. It reads a serialized CountWorkTask from the arguments and keeps one WorkTask per
 * distinct DrivePoint in three parallel lists. The map list feeds the adapter; tapping a row flips
 * its isException flag. The confirm button writes the flags back to the kept tasks and marks every
 * listed drive point finished through the DAOs, then pops the back stack. The host must be
 * NFCScanResultActivity, whose role value selects blue or green styling.
 */
package com.selvolio.ifiretreasure.ui.fragment.fcm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.CountWorkTask;
import com.selvolio.ifiretreasure.bean.fcm.DrivePoint;
import com.selvolio.ifiretreasure.bean.fcm.WorkTask;
import com.selvolio.ifiretreasure.db.fcm_dao.DrivePointDao;
import com.selvolio.ifiretreasure.db.fcm_dao.WorkTaskDao;
import com.selvolio.ifiretreasure.ui.activity.fcm.NFCScanResultActivity;
import com.selvolio.ifiretreasure.ui.adapter.fcm.SelectExceptionDrivePointAdapter;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;
import com.selvolio.ifiretreasure.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectExceptionDrivePointFragment extends BaseFragment {

	private static final String TAG = "SelectExceptionDrivePointFragment";

	private RelativeLayout bg_rl;//背景view
	private LinearLayout bg_ll;

	private ListView drivepoint_lv;//巡检点列表View
	private ArrayList<DrivePoint> dpList;
	/**
	 * Index i here matches index i of dpList and temporaryWTList, because initData appends to all
	 * three together.
	 */
	private ArrayList<Map<String,Object>> temporaryList;//临时状态List
	private SelectExceptionDrivePointAdapter sedpAdapter;
	/**
	 * Holds only the first task seen for each drive point.
	 */
	private ArrayList<WorkTask> temporaryWTList;

	private DrivePointDao drivePointDao;
	private WorkTaskDao workTaskDao;
	private CountWorkTask cwt;

	private Button affirm_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the adapter is built, since the adapter is given temporaryList; the
		// arguments must hold a "CountWorkTask" entry.
		initData();

		sedpAdapter = new SelectExceptionDrivePointAdapter(getActivity(),temporaryList);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fcm_fragment_selectexceptiondrivepoint_layout, null);

		bg_rl = (RelativeLayout) rootView.findViewById(R.id.bg_rl);
		bg_ll = (LinearLayout) rootView.findViewById(R.id.bg_ll);

		drivepoint_lv = (ListView) rootView.findViewById(R.id.drivepoint_lv);
		drivepoint_lv.setAdapter(sedpAdapter);
		drivepoint_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
				// The map is shared with the adapter, so changing it and then notifying redraws
				// the row with the new state.
				Boolean b = (Boolean) temporaryList.get(position).get("isException");
				if(b){
					temporaryList.get(position).put("isException", false);
				}else{
					temporaryList.get(position).put("isException", true);
				}
				sedpAdapter.notifyDataSetChanged();
			}
		});

		affirm_btn = (Button) rootView.findViewById(R.id.affirm_btn);
		affirm_btn.setOnClickListener(new AffirmClickListener());

		// A value of 2 picks the blue theme; any other value picks green.
		if(((NFCScanResultActivity)getActivity()).getMaintenanceOrProprietor() == 2){
			bg_rl.setBackgroundResource(R.drawable.fcm_stroke_blue_gray_top_bg);
			bg_ll.setBackgroundResource(R.drawable.fcm_stroke_blue_white_bottom_notop_bg);
			affirm_btn.setBackgroundResource(R.drawable.btn_blue_white_selector);
			affirm_btn.setTextColor(((NFCScanResultActivity) getActivity()).getResources().getColor(R.color.blue_deep));
		}else{
			bg_rl.setBackgroundResource(R.drawable.fcm_stroke_green_gray_top_bg);
			bg_ll.setBackgroundResource(R.drawable.fcm_stroke_green_white_bottom_notop_bg);
			affirm_btn.setBackgroundResource(R.drawable.btn_green_white_selector);
			affirm_btn.setTextColor(((NFCScanResultActivity) getActivity()).getResources().getColor(R.color.green_deep));
		}

		return rootView;
	}

	private void initData(){
		drivePointDao = new DrivePointDao(getActivity());
		workTaskDao = new WorkTaskDao(getActivity());

		cwt = (CountWorkTask) getArguments().getSerializable("CountWorkTask");
		dpList = new ArrayList<DrivePoint>();
		temporaryList = new ArrayList<Map<String, Object>>();
		temporaryWTList = new ArrayList<WorkTask>();
		
		for(WorkTask wt : cwt.getWtList()){
			// Duplicates are judged by DrivePoint.equals. For tasks A(p1), B(p1), C(p2), the lists
			// hold p1 and p2 with tasks A and C, so B is never updated on confirm.
			if(!dpList.contains(wt.getDrivePoint())){
				dpList.add(wt.getDrivePoint());
				
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("intro", wt.getDrivePoint().getIntro());
				// The starting state comes from the first task's own exception flag.
				map.put("isException", wt.isException());
				
				temporaryList.add(map);

				temporaryWTList.add(wt);
			}
		}
	}

	private class AffirmClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int dpListSize = dpList.size();
			int temporaryListSize = temporaryList.size();

			try {
				for(int i=0;i<temporaryWTList.size();i++){
					// Exception and check get the same value, so a point left unmarked also has
					// check set to false.
					temporaryWTList.get(i).setException((Boolean) temporaryList.get(i).get("isException"));
					temporaryWTList.get(i).setCheck((Boolean) temporaryList.get(i).get("isException"));
					workTaskDao.update(temporaryWTList.get(i));
				}
				
				// Every distinct point is marked finished, whatever its exception flag.
				for(DrivePoint mydp : dpList){
					mydp.setFinish(true);
					
					drivePointDao.update(mydp);
				}

				// Runs only after all updates succeed. If a DAO call throws, the rest are skipped,
				// earlier writes stay, and the fragment stays open.
				getFragmentManager().popBackStack();
			} catch (Exception e) {
				AppLog.e(TAG, "确认按钮单击事件", e);
			}
		}
		
	}
}
