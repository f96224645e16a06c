/*
 * Shows, read-only, the entry tasks (type "2") that share the selected task's work_name_1, across
 * each drive point that task covers, in a list whose groups stay expanded. initData runs inside
 * onCreateView before the adapter is built: it reads the "CountWorkTask" argument and queries the
 * database once for each distinct drive point. Tasks whose pre_work_id is "0" become group heads,
 * and the other matching tasks become their children. The confirm button only pops this fragment,
 * and the colour scheme follows the host NFCScanResultActivity's getMaintenanceOrProprietor value.
 */
package com.selvolio.ifiretreasure.ui.fragment.fcm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.CountWorkTask;
import com.selvolio.ifiretreasure.bean.fcm.DrivePoint;
import com.selvolio.ifiretreasure.bean.fcm.WorkTask;
import com.selvolio.ifiretreasure.db.fcm_dao.WorkTaskDao;
import com.selvolio.ifiretreasure.ui.activity.fcm.NFCScanResultActivity;
import com.selvolio.ifiretreasure.ui.adapter.fcm.CheckEnteringResultAdapter;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 录入详情单查看
 */

public class CheckEnteringResultFragment extends BaseFragment {
	private ExpandableListView checkresult_elv;// 管理详情
	private CheckEnteringResultAdapter cerElvAdapter;
	private WorkTaskDao workTaskDao;
	private CountWorkTask mycwt;
	private ArrayList<CountWorkTask> cwtList;
	private Button affirm_btn;

	private RelativeLayout bg_rl;
	private LinearLayout bg_ll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData must run before the adapter is created because it builds cwtList, and the list
		// is rebuilt from the database each time the view is recreated.
		initData();
		View rootView = inflater.inflate(
				R.layout.fcm_fragment_checkenteringresult_layout, null);
		bg_rl = (RelativeLayout) rootView.findViewById(R.id.bg_rl);
		bg_ll = (LinearLayout) rootView.findViewById(R.id.bg_ll);

		affirm_btn = (Button) rootView.findViewById(R.id.affirm_btn);
		affirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});

		checkresult_elv = (ExpandableListView) rootView
				.findViewById(R.id.checkresult_elv);
		cerElvAdapter = new CheckEnteringResultAdapter(getActivity(), cwtList);
		checkresult_elv.setAdapter(cerElvAdapter);
		// 把所有Group展开
		for(int i=0;i<cwtList.size();i++){
			checkresult_elv.expandGroup(i);
		}
		// 把所有group禁止点击收缩
		checkresult_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});

		// A value of 2 selects the blue drawables and deep blue button text, and any other value
		// selects the green set; the cast requires the host activity to be NFCScanResultActivity.
		if (((NFCScanResultActivity) getActivity()).getMaintenanceOrProprietor() == 2) {
			bg_rl.setBackgroundResource(R.drawable.fcm_stroke_blue_gray_top_bg);
			bg_ll.setBackgroundResource(R.drawable.fcm_stroke_blue_white_bottom_notop_bg);
			affirm_btn.setBackgroundResource(R.drawable.btn_blue_white_selector);
			affirm_btn.setTextColor(((NFCScanResultActivity) getActivity())
					.getResources().getColor(R.color.blue_deep));
		} else {
			bg_rl.setBackgroundResource(R.drawable.fcm_stroke_green_gray_top_bg);
			bg_ll.setBackgroundResource(R.drawable.fcm_stroke_green_white_bottom_notop_bg);
			affirm_btn.setBackgroundResource(R.drawable.btn_green_white_selector);
			affirm_btn.setTextColor(((NFCScanResultActivity) getActivity())
					.getResources().getColor(R.color.green_deep));
		}

		return rootView;
	}

	private void initData() {
		workTaskDao = new WorkTaskDao(getActivity());
		//选中同一个电气点下录入情况选里面的其中一个录入点
		mycwt = (CountWorkTask) getArguments().getSerializable("CountWorkTask");
		cwtList = new ArrayList<CountWorkTask>();

		//选中的电气点下的dp集合
		ArrayList<DrivePoint> dpList =  new ArrayList<DrivePoint>();
		// Builds the distinct drive points by id. The first task's point goes in directly, and a
		// later point is added only when the inner loop finds no matching id, so ids 4, 4, 9 give
		// [4, 9].
		for(WorkTask wt:mycwt.getWtList()){
			if(dpList.size()<=0){
				dpList.add(wt.getDrivePoint());
				continue;
			}
			// b ends true only when no listed point matched, because a match sets it false and
			// breaks out of the loop.
			boolean b = false;
			for(DrivePoint dp:dpList){
				if(dp.getId()==wt.getDrivePoint().getId()){
					b = false;
					break;
				}else{
					b = true;
				}
			}
			if(b)
				dpList.add(wt.getDrivePoint());
		}
		for(DrivePoint dp:dpList){
			Map<String,Object> condition = new HashMap<String,Object>();
			condition.put("work_name_1", mycwt.getWt().getWork_name_1());
			condition.put("DrivePoint_id", dp);
			condition.put("work_type", "2");
			// Loads only tasks of type "2" on this one point whose work_name_1 equals the selected
			// task's.
			List<WorkTask> wtList = workTaskDao.queryCondition(condition);
			for (WorkTask wt : wtList) {
				// contains relies on CountWorkTask's equals, so the same head task found again on
				// another point does not create a second group.
				if ("0".equals(wt.getPre_work_id())) {
					CountWorkTask newCwt = new CountWorkTask();
					newCwt.setWt(wt);
					if (!cwtList.contains(newCwt))
						cwtList.add(newCwt);
				}
			}
			// Each matching task that is not the head itself is appended to every head with the
			// same work_name_1, so one task can appear under several groups.
			for (WorkTask wt : wtList) {
				for (CountWorkTask cwt : cwtList) {
					if (!cwt.getWt().equals(wt)
							&& cwt.getWt().getWork_name_1()
									.equals(wt.getWork_name_1())) {
						cwt.getWtList().add(wt);
					}
				}
			}
		}
	}

}
