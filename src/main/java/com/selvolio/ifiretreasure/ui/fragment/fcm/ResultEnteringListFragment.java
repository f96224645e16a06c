/*
 * Lists the drive points carried in the CountDrivePoint argument as the entry screen for recording
 * their results. Tapping a drive point opens ResultEnteringDriveFragment for it, but only when it
 * has at least one work task of work type "2". The next button opens CheckRecordResultFragment
 * with the same CountDrivePoint once every drive point reports finished. The host must be
 * NFCScanResultActivity, whose mode value picks blue or green styling and the way the title is
 * set.
 */
package com.selvolio.ifiretreasure.ui.fragment.fcm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.CountDrivePoint;
import com.selvolio.ifiretreasure.bean.fcm.DrivePoint;
import com.selvolio.ifiretreasure.bean.fcm.WorkTask;
import com.selvolio.ifiretreasure.db.fcm_dao.WorkTaskDao;
import com.selvolio.ifiretreasure.ui.activity.fcm.NFCScanResultActivity;
import com.selvolio.ifiretreasure.ui.adapter.fcm.DrivePointListAdapter;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultEnteringListFragment extends BaseFragment {

	private ListView driveinfo_lv;
	/**
	 * 下一步按钮
	 */
	private Button next_btn;

	private DrivePointListAdapter dplAdapter;
	

	/**
	 * Read from the "CountDrivePoint" argument; its drive point list backs the adapter and item
	 * positions, and getDp supplies the title.
	 */
	private CountDrivePoint cdp;
	

	private WorkTaskDao workTaskDao;
	
	private RelativeLayout rl1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs in onCreateView rather than onCreate, so the arguments are re-read and cdp
		// reassigned each time the view is rebuilt, such as when returning from the back stack.
		initData();

		dplAdapter = new DrivePointListAdapter(getActivity(),cdp.getDpList());
		View rootView = inflater.inflate(
				R.layout.fcm_fragment_resultenteringlist_layout, null);
		
		driveinfo_lv = (ListView) rootView.findViewById(R.id.driveinfo_lv);
		
		rl1 = (RelativeLayout) rootView.findViewById(R.id.rl1);
		
		driveinfo_lv.setAdapter(dplAdapter);
		driveinfo_lv.setOnItemClickListener(new ListViewItemOnClick());
		
		next_btn = (Button) rootView.findViewById(R.id.next_btn);
		next_btn.setOnClickListener(new NextBtnOnClick());
		
		
		// Mode 2 sets the title through the bar-background variant and styles in blue; any other
		// value sets a plain title and styles in green.
		if(((NFCScanResultActivity)getActivity()).getMaintenanceOrProprietor()==2){
			((NFCScanResultActivity)getActivity()).setTitleMsgToBarBackgroundColor(cdp.getDp().getCat_name());
			rl1.setBackgroundResource(R.drawable.blue_circleangle_shape);
			driveinfo_lv.setBackgroundResource(R.drawable.blue_circleangle_shape);
			next_btn.setBackgroundResource(R.drawable.btn_blue_white_selector);
			next_btn.setTextColor(((NFCScanResultActivity)getActivity()).getResources().getColor(R.color.blue_deep));
		}else{
			((NFCScanResultActivity)getActivity()).setTitleMsg(cdp.getDp().getCat_name());
			rl1.setBackgroundResource(R.drawable.green_circleangle_shape);
			driveinfo_lv.setBackgroundResource(R.drawable.green_circleangle_shape);
			next_btn.setBackgroundResource(R.drawable.btn_green_white_selector);
			next_btn.setTextColor(((NFCScanResultActivity)getActivity()).getResources().getColor(R.color.green_deep));
		}
		
		return rootView;
	}
	
	private void initData(){
		workTaskDao = new WorkTaskDao(getActivity());
		cdp = (CountDrivePoint) getArguments().getSerializable("CountDrivePoint");
	}
	
	private class ListViewItemOnClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Map<String,Object> conditionMap = new HashMap<String,Object>();
			// The query filters by drive point only; the work type is checked in the loop. The
			// position indexes the same list the adapter shows.
			conditionMap.put("DrivePoint_id", cdp.getDpList().get(position));
			List<WorkTask> wtList = workTaskDao.queryCondition(conditionMap);
			boolean isExist = false;
			for(WorkTask task:wtList){
				if("2".equals(task.getWork_type())){
					isExist = true;
				}
			}
			// Without a work type "2" task the tap does nothing, since the drive fragment loads
			// only those tasks.
			if(isExist){
				ResultEnteringDriveFragment redFragment = new ResultEnteringDriveFragment();
				Bundle b = new Bundle();
				b.putSerializable("DrivePoint", (Serializable) cdp.getDpList().get(position));
				redFragment.setArguments(b);
				((NFCScanResultActivity)getActivity()).startFragment(redFragment);
			}
		}
		
	}

	private class NextBtnOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A null or empty list shows a toast instead of navigating.
			if(cdp.getDpList()!=null && cdp.getDpList().size()>0){
				boolean isFinish = true;
				for(DrivePoint dp:cdp.getDpList()){
					// One unfinished point blocks moving on; the drive fragment sets this flag on
					// its DrivePoint when a save succeeds.
					if(!dp.isFinish()){
						isFinish = false;
						break;
					}
				}
				if(isFinish){
					CheckRecordResultFragment crf = new CheckRecordResultFragment();
					Bundle b = new Bundle();
					b.putSerializable("CountDrivePoint", cdp);
					crf.setArguments(b);
					((NFCScanResultActivity)getActivity()).startFragment(crf);
				}else{
					((NFCScanResultActivity)getActivity()).toast("还有设备未填写参数，请先填写设备参数！");
				}
				
			}else{
				((NFCScanResultActivity)getActivity()).toast("没有可选的设备！");
			}
		}
	}
}
