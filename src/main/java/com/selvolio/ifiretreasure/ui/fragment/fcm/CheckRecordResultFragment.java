/*
 * Shows the check and entry tasks for one grouped drive point, lets the user toggle the exception
 * state of check items or open entry details, and on confirm marks the group's points finished.
 * initData runs in onCreate, so cwtList and the adapter survive view recreation, while
 * onCreateView wires the list, the confirm button and the colour scheme. Type "1" tasks are listed
 * before type "2", and each queried task is attached to the first listed task with the same
 * work_name_1. Exception and finish flags are written through the two DAOs, and free text entered
 * before confirm is stored in SharedPreferences.
 */
package com.selvolio.ifiretreasure.ui.fragment.fcm;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.CountDrivePoint;
import com.selvolio.ifiretreasure.bean.fcm.CountWorkTask;
import com.selvolio.ifiretreasure.bean.fcm.DrivePoint;
import com.selvolio.ifiretreasure.bean.fcm.WorkTask;
import com.selvolio.ifiretreasure.db.fcm_dao.DrivePointDao;
import com.selvolio.ifiretreasure.db.fcm_dao.WorkTaskDao;
import com.selvolio.ifiretreasure.ui.activity.fcm.NFCScanResultActivity;
import com.selvolio.ifiretreasure.ui.adapter.fcm.CheckRecordResultAdapter;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日常点检记录,和bug查看
 */
public class CheckRecordResultFragment extends BaseFragment {
	private WorkTaskDao workTaskDao;
	private DrivePointDao drivePointDao;

	private ListView checkwork_lv;// 日常点检记录Listview
	private CheckRecordResultAdapter crrAdapter;
	private ArrayList<CountWorkTask> cwtList;// 待显示的集合

	private CountDrivePoint cdp;
	private Button affirm_btn;

	private RelativeLayout rl1;
	private EditText coustonMain;
	private String costonText;
	private SharedPreferences sp;
	private boolean isCustom = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		this.crrAdapter = new CheckRecordResultAdapter(getActivity(), cwtList);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fcm_fragment_checkrecordresult_layout, null);

		rl1 = (RelativeLayout) rootView.findViewById(R.id.rl1);

		coustonMain = (EditText) rootView.findViewById(R.id.et_checkwork);
		// This read happens at inflation, before the user can type, and the confirm handler reads
		// the field again.
		costonText = coustonMain.getText().toString();
		// Mode 0 is Context.MODE_PRIVATE.
		sp = getActivity().getSharedPreferences("couston_text", 0);

		checkwork_lv = (ListView) rootView.findViewById(R.id.checkwork_lv);
		checkwork_lv.setAdapter(crrAdapter);
		checkwork_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 只保养表，不入库
				if ("1".equals(cwtList.get(position).getWt().getWork_type())) {
					// For a type "1" item that touches a single distinct point, the tap toggles
					// the exception flag in place. With several points,
					// SelectExceptionDrivePointFragment opens so the user can choose the point.
					ArrayList<DrivePoint> dpList = getDP(cwtList.get(position));
					if (dpList.size() == 1) {
						CountWorkTask cwt = cwtList.get(position);
						boolean b = true;
						// Flips the flag: an item marked as an exception becomes normal, and
						// otherwise it becomes an exception. The new value is copied to every
						// child task and saved for each child.
						if (cwt.getWt().isException())
							b = false;
						else
							b = true;
						cwt.getWt().setException(b);
						for (WorkTask wt : cwt.getWtList()) {
							wt.setException(b);
							workTaskDao.update(wt);
						}
						crrAdapter.notifyDataSetChanged();
					} else {
						SelectExceptionDrivePointFragment sedpf = new SelectExceptionDrivePointFragment();
						Bundle b = new Bundle();
						b.putSerializable("CountWorkTask",
								cwtList.get(position));
						sedpf.setArguments(b);
						((NFCScanResultActivity) getActivity())
								.startFragment(sedpf);
					}
				} else {
					// Every task that is not type "1" opens the read-only entry detail view for
					// that task.
					CheckEnteringResultFragment cerf = new CheckEnteringResultFragment();
					Bundle b = new Bundle();
					b.putSerializable("CountWorkTask", cwtList.get(position));
					cerf.setArguments(b);
					((NFCScanResultActivity) getActivity()).startFragment(cerf);
				}
			}
		});

		affirm_btn = (Button) rootView.findViewById(R.id.affirm_btn);
		affirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each point of this group is saved as finished, so EverydayKeepTaskFragment's
				// is_finish "0" query leaves it out when that list is rebuilt.
				for (DrivePoint dp : cdp.getDpList()) {
					dp.setFinish(true);
					drivePointDao.update(dp);
				}
				//从这里做判断
				if ("EverydayKeepTaskFragment".equals(getArguments().getString("TAG"))) {
					getFragmentManager().popBackStack();
				} else {
					getFragmentManager().popBackStack();
					getFragmentManager().popBackStack();
				}
				costonText = coustonMain.getText().toString();
				// Non-empty text is saved under key "custon", and then every listed task and its
				// children are flagged as exceptions, with the children persisted. Empty text
				// leaves the flags unchanged and only clears isCustom.
				if (!TextUtils.isEmpty(costonText)) {
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("custon", costonText);
					edit.commit();
					isCustom = true;
					// 把所有点检项标记为异常项
					for (CountWorkTask countWorkTask : cwtList) {
						countWorkTask.getWt().setException(isCustom);
						for (WorkTask wt : countWorkTask.getWtList()) {
							wt.setException(isCustom);
							workTaskDao.update(wt);
						}
					}
					crrAdapter.notifyDataSetChanged();
				} else {
					isCustom = false;
				}
			}
		});
		if (((NFCScanResultActivity) getActivity())
				.getMaintenanceOrProprietor() == 2) {
			rl1.setBackgroundResource(R.drawable.blue_circleangle_shape);
			checkwork_lv.setBackgroundResource(R.drawable.blue_circleangle_shape);
			affirm_btn.setBackgroundResource(R.drawable.btn_blue_white_selector);
			affirm_btn.setTextColor(((NFCScanResultActivity) getActivity())
					.getResources().getColor(R.color.blue_deep));
		} else {
			rl1.setBackgroundResource(R.drawable.green_circleangle_shape);
			checkwork_lv.setBackgroundResource(R.drawable.green_circleangle_shape);
			affirm_btn.setBackgroundResource(R.drawable.btn_green_white_selector);
			affirm_btn.setTextColor(((NFCScanResultActivity) getActivity())
					.getResources().getColor(R.color.green_deep));
		}

		return rootView;
	}

	private void initData() {
		// The DAOs are created here, in onCreate, because the item and confirm handlers use them
		// later.
		drivePointDao = new DrivePointDao(getActivity());
		workTaskDao = new WorkTaskDao(getActivity());

		// 选中的电气点所包含的dp集合
		cdp = (CountDrivePoint) getArguments().getSerializable(
				"CountDrivePoint");

		cwtList = new ArrayList<CountWorkTask>();

		//dp集合分类显示点检和录入任务
		ArrayList<CountWorkTask> testCwtList = new ArrayList<CountWorkTask>();
		//存放所有待显示的任务,用于后面分类
		ArrayList<WorkTask> temporaryWtList = new ArrayList<WorkTask>();
		// Queries every task of each point in the group. Type "1" tasks go into cwtList and type
		// "2" tasks into testCwtList, one entry per equal task, while tasks of any other type are
		// not listed but still enter temporaryWtList.
		for(DrivePoint dp:cdp.getDpList()){
			Map<String,Object> conditionMap = new HashMap<String,Object>();
			conditionMap.put("DrivePoint_id", dp);
			List<WorkTask> wtList = workTaskDao.queryCondition(conditionMap);
			temporaryWtList.addAll(wtList);
			for (WorkTask wt : wtList) {
				CountWorkTask cwt = new CountWorkTask();
				cwt.setWt(wt);
				if ("1".equals(wt.getWork_type())) {
					if (!cwtList.contains(cwt))
						cwtList.add(cwt);
				} else if ("2".equals(wt.getWork_type())) {
					if (!testCwtList.contains(cwt))
						testCwtList.add(cwt);
				}
			}
		}
		// Appending afterwards puts all check items above all entry items, so queried types 2, 1,
		// 2 display as 1, 2, 2 before duplicates are dropped.
		cwtList.addAll(testCwtList);
		
		// The break attaches each task, heads included, only to the first listed item with the
		// same work_name_1. A name shared by a type "1" item and a type "2" item therefore puts
		// all such tasks under the type "1" item.
		for(WorkTask wt:temporaryWtList){
			for(CountWorkTask cwt:cwtList){
				if(wt.getWork_name_1().equals(cwt.getWt().getWork_name_1())){
					cwt.getWtList().add(wt);
					break;
				}
			}
		}
		
	}

	// 获取任务所涉及的不重复点位集合
	private ArrayList<DrivePoint> getDP(CountWorkTask cwt) {
		// Points are kept distinct by DrivePoint's equals. The size of the result decides between
		// toggling in place and opening the point picker.
		ArrayList<DrivePoint> dpList = new ArrayList<DrivePoint>();
		for (WorkTask wt : cwt.getWtList()) {
			if (!dpList.contains(wt.getDrivePoint())) {
				dpList.add(wt.getDrivePoint());
			}
		}
		return dpList;
	}

}
