/*
 * Loads the work tasks of work type "2" for the drive point passed under "DrivePoint" and groups
 * them for an always-expanded list where measured values are entered. Group heads are tasks whose
 * pre_work_id is "0", and every other task sharing a head's work_name_1 becomes that head's child.
 * The confirm button validates the entries and runs assertParams to compare each numeric value
 * against up to three limits. It then writes the tasks of wtList, from which the groups were
 * built, and the finished drive point through the DAOs and pops the back stack.
 */
package com.selvolio.ifiretreasure.ui.fragment.fcm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.CountWorkTask;
import com.selvolio.ifiretreasure.bean.fcm.DrivePoint;
import com.selvolio.ifiretreasure.bean.fcm.WorkTask;
import com.selvolio.ifiretreasure.db.fcm_dao.DrivePointDao;
import com.selvolio.ifiretreasure.db.fcm_dao.WorkTaskDao;
import com.selvolio.ifiretreasure.ui.activity.fcm.NFCScanResultActivity;
import com.selvolio.ifiretreasure.ui.adapter.fcm.ResultEnteringDriveElvAdapter;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;
import com.selvolio.ifiretreasure.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填写参数
 */
public class ResultEnteringDriveFragment extends BaseFragment {
	
	private static final String TAG = "ResultEnteringDriveFragment";

	private TextView drivepoint_tv;
	
	private ExpandableListView resultentering_elv;
	
	private Button affirm_btn;
	
	private ResultEnteringDriveElvAdapter redElvAdapter;
	
	private DrivePointDao drivePointDao;
	
	private WorkTaskDao workTaskDao;
	
	/**
	 * Drive point read from the arguments; its intro titles the screen and its finish flag is set
	 * only after a successful save.
	 */
	private DrivePoint dp;
	
	/**
	 * One entry per head task, each carrying its child tasks in getWtList; the adapter and the
	 * confirm loop both walk this list.
	 */
	private ArrayList<CountWorkTask> cwtList;
	
	/**
	 * Every task loaded for this drive point; the save loop writes exactly this list.
	 */
	private List<WorkTask> wtList;
	
	private RelativeLayout bg_rl;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // initData must run before the adapter is built, because the adapter is handed cwtList.
        initData();
        
        redElvAdapter = new ResultEnteringDriveElvAdapter(getActivity(), cwtList);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fcm_fragment_resultenteringdrive_layout, null);
		
		drivepoint_tv = (TextView) rootView.findViewById(R.id.drivepoint_tv);
		drivepoint_tv.setText(dp.getIntro() + " 参数录入");
		
		bg_rl = (RelativeLayout) rootView.findViewById(R.id.bg_rl);
		
		resultentering_elv = (ExpandableListView) rootView.findViewById(R.id.resultentering_elv);
		resultentering_elv.setAdapter(redElvAdapter);
		
		// Expanding every group, with the listener below consuming group clicks, keeps every input
		// row visible.
		for(int i=0;i<cwtList.size();i++){
        	resultentering_elv.expandGroup(i);
        }
		
		resultentering_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				//拦截点击，分组保持展开
	            return true;
			}
		});
		
		affirm_btn = (Button) rootView.findViewById(R.id.affirm_btn);
		affirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays true unless a child value is empty; a malformed value or an empty head
				// value returns early instead, so nothing is saved.
				boolean isFinish = true;
				for(CountWorkTask cwt:cwtList){
					// A head of result type "2" copies its isCheck state into its exception flag
					// and needs no number.
					if("2".equals(cwt.getWt().getResult_type())){
						if(cwt.getWt().isCheck()){
							cwt.getWt().setException(true);
						}else{
							//清除异常
							cwt.getWt().setException(false);
						}
					}else if("1".equals(cwt.getWt().getResult_type())){
						// A head of result type "1" must hold a value that Double.valueOf accepts;
						// e.g. "12.5" passes, while "abc" or an empty value aborts the whole save
						// with a toast.
						if(cwt.getWt().getParameters()!=null && !"".equals(cwt.getWt().getParameters())){
							try{
								Double.valueOf(cwt.getWt().getParameters());
							}catch(Exception e){
								AppLog.e(TAG, "checkParameters", e);
								((NFCScanResultActivity)getActivity()).toast("填写项中有不正确的参数，请正确填写！");
								return;
							}
							// Only reached with a parseable value, which assertParams relies on
							// because it parses getParameters again without a guard.
							assertParams(cwt, cwt.getWt());
						}else{
							((NFCScanResultActivity)getActivity()).toast("还有未填写的参数项！请填写后点击完成");
							return;
						}
						
					}
					// Children are checked only when the head is unchecked; under a checked head
					// their values are neither required nor evaluated.
					if(!cwt.getWt().isCheck()){
						for(WorkTask wt:cwt.getWtList()){
							if("1".equals(wt.getResult_type())){
								if(wt.getParameters()!=null && !"".equals(wt.getParameters())){
									try{
										Double.valueOf(wt.getParameters());
									}catch(Exception e){
										AppLog.e(TAG, "checkParameters", e);
										((NFCScanResultActivity)getActivity()).toast("填写项中有不正确的参数，请正确填写！");
										return;
									}
									assertParams(cwt, wt);
								}else{
									// An empty child value does not abort at once: it marks the
									// save unfinished and skips that group's remaining children,
									// but later groups are still checked and can still abort on a
									// malformed number.
									isFinish = false;
									break;
								}
							}
							
						}
					}
					
				}
				
				// Flags set by assertParams on earlier groups stay on the in-memory tasks even
				// when this branch is not taken, though they are not written.
				if(isFinish){
					for(WorkTask wt:wtList){
						workTaskDao.update(wt);
					}
					
					dp.setFinish(true);
					drivePointDao.update(dp);
					getFragmentManager().popBackStack();
				}else{
					((NFCScanResultActivity)getActivity()).toast("还有未填写的参数项！请填写后点击完成");
				}
				
			}
		});
		
		// Mode 2 uses blue drawables and blue_deep text; any other value uses green.
		if(((NFCScanResultActivity)getActivity()).getMaintenanceOrProprietor()==2){
			bg_rl.setBackgroundResource(R.drawable.blue_circleangle_shape);
			resultentering_elv.setBackgroundResource(R.drawable.blue_circleangle_shape);
			affirm_btn.setBackgroundResource(R.drawable.btn_blue_white_selector);
			affirm_btn.setTextColor(((NFCScanResultActivity)getActivity()).getResources().getColor(R.color.blue_deep));
		}else{
			bg_rl.setBackgroundResource(R.drawable.green_circleangle_shape);
			resultentering_elv.setBackgroundResource(R.drawable.green_circleangle_shape);
			affirm_btn.setBackgroundResource(R.drawable.btn_green_white_selector);
			affirm_btn.setTextColor(((NFCScanResultActivity)getActivity()).getResources().getColor(R.color.green_deep));
		}
		
		return rootView;
	}
	
	private void initData(){
		drivePointDao = new DrivePointDao(getActivity());
		workTaskDao = new WorkTaskDao(getActivity());
		// Requires arguments holding a DrivePoint under "DrivePoint", as the list fragment
		// supplies.
		dp = (DrivePoint) getArguments().getSerializable("DrivePoint");
		cwtList = new ArrayList<CountWorkTask>();
		wtList = new ArrayList<WorkTask>();
		
		Map<String,Object> condition = new HashMap<String,Object>();
		condition.put("DrivePoint_id", dp);
		condition.put("work_type", "2");
		wtList = workTaskDao.queryCondition(condition);
		// With no tasks, cwtList stays empty and the list shows no groups.
		if(wtList==null || wtList.size()<=0){
			return;
		}
		
		for(WorkTask wt:wtList){
			// contains relies on CountWorkTask equality to skip a head already added.
			if("0".equals(wt.getPre_work_id())){
				CountWorkTask cwt = new CountWorkTask();
				cwt.setWt(wt);
				if(!cwtList.contains(cwt)){
					cwtList.add(cwt);
				}
			}
		}
		
		// Each task is compared with each head. For example, head A named "Pump" and tasks B and C
		// also named "Pump" give A the children [B, C]. A task matching several heads with equal
		// names joins each of them.
		for(WorkTask wt:wtList){
			for(CountWorkTask cwt:cwtList){
				if((!cwt.getWt().equals(wt)) && cwt.getWt().getWork_name_1().equals(wt.getWork_name_1())){
					cwt.getWtList().add(wt);
				}
			}
		}
		
	}

	/**
	 * 判断异常
	 */
	private void assertParams(CountWorkTask cwt, WorkTask wt){
		//标记下参数是否异常
		boolean isE1 = false, isE2 = false, isE3 = false;
		// Each of the three slots is picked by its param type: types 1 and 2 compare the entered
		// value with the constant in param_n. Type 3 compares it with the value entered on another
		// task of the same group whose work_code equals param_n. Any other type leaves the slot
		// passing.
		switch(wt.getParam_type_1()){
		case 1:
			//判断一级参数
			isE1 = getSymbol(wt.getSign_1(), Double.valueOf(wt.getParameters()), wt.getParam_1());
			break;
		case 2:
			//判断二级参数
			isE1 = getSymbol(wt.getSign_1(), Double.valueOf(wt.getParameters()), wt.getParam_1());
			break;
		case 3:
			//判断三级参数
			//先判断自己
			if(cwt.getWt().getId()!=wt.getId() && cwt.getWt().getWork_code().equals(wt.getParam_1())){
				isE1 = getSymbol(wt.getSign_1(), Double.valueOf(wt.getParameters()), cwt.getWt().getParameters());
			}else{
				for(WorkTask wwt:cwt.getWtList()){
					if(wwt.getId()!=wt.getId() && wwt.getWork_code().equals(wt.getParam_1())){
						isE1 = getSymbol(wt.getSign_1(), Double.valueOf(wt.getParameters()), wwt.getParameters());
						break;
					}
				}
			}
			break;
		}
		
		// Each P flag is set from its own check; exception is reset below only when all
		// three checks pass.
		wt.setP1(isE1);
		// Exception is only raised here; the reset at the end clears an exception left by an
		// earlier confirm only when all three slots now pass.
		if(isE1){
			//标记本条记录异常
			wt.setException(true);
		}
		
		// Second slot, same rules using sign_2 and param_2.
		switch(wt.getParam_type_2()){
		case 1:
			//判断一级参数
			isE2 = getSymbol(wt.getSign_2(), Double.valueOf(wt.getParameters()), wt.getParam_2());
			break;
		case 2:
			//判断二级参数
			isE2 = getSymbol(wt.getSign_2(), Double.valueOf(wt.getParameters()), wt.getParam_2());
			break;
		case 3:
			//判断三级参数
			//先判断自己
			if(cwt.getWt().getId()!=wt.getId() && cwt.getWt().getWork_code().equals(wt.getParam_2())){
				isE2 = getSymbol(wt.getSign_2(), Double.valueOf(wt.getParameters()), cwt.getWt().getParameters());
			}else{
				for(WorkTask wwt:cwt.getWtList()){
					if(wwt.getId()!=wt.getId() && wwt.getWork_code().equals(wt.getParam_2())){
						isE2 = getSymbol(wt.getSign_2(), Double.valueOf(wt.getParameters()), wwt.getParameters());
						break;
					}
				}
			}
			break;
		}
		
		wt.setP2(isE2);
		if(isE2){
			//标记本条记录异常
			wt.setException(true);
		}
		
		// Third slot, same rules using sign_3 and param_3.
		switch(wt.getParam_type_3()){
		case 1:
			//判断一级参数
			isE3 = getSymbol(wt.getSign_3(), Double.valueOf(wt.getParameters()), wt.getParam_3());
			break;
		case 2:
			//判断二级参数
			isE3 = getSymbol(wt.getSign_3(), Double.valueOf(wt.getParameters()), wt.getParam_3());
			break;
		case 3:
			//判断三级参数
			//先判断自己
			if(cwt.getWt().getId()!=wt.getId() && cwt.getWt().getWork_code().equals(wt.getParam_3())){
				isE3 = getSymbol(wt.getSign_3(), Double.valueOf(wt.getParameters()), cwt.getWt().getParameters());
			}else{
				for(WorkTask wwt:cwt.getWtList()){
					if(wwt.getId()!=wt.getId() && wwt.getWork_code().equals(wt.getParam_3())){
						isE3 = getSymbol(wt.getSign_3(), Double.valueOf(wt.getParameters()), wwt.getParameters());
						break;
					}
				}
			}
			break;
		}
		
		wt.setP3(isE3);
		if(isE3){
			//标记本条记录异常
			wt.setException(true);
		}
		
		if(!isE1 && !isE2 && !isE3){
			wt.setException(false);
		}
		
	}
	
	/**
	 * Returns true when the entered value p1 fails the limit: signs 1 to 5 require p1 >, >=, <,
	 * <=, == the limit parsed from p2. Example: sign 2, p1 7, p2 "10" gives 7 >= 10 false, so the
	 * result is true (abnormal); p1 12 returns false. An unlisted sign matches no case and is
	 * reported abnormal.
	 */
	private boolean getSymbol(int sign, double p1, String p2){
		//标记参数是否异常，true异常，false正常
		boolean flag = false;
		
		try{
			double p = Double.valueOf(p2);
			//标记是否满足条件
			boolean isE = false;
			switch(sign){
			case 1:
				//大于
				if(p1 > p){
					isE = true;
				}
				break;
			case 2:
				//大于等于
				if(p1 >= p){
					isE = true;
				}
				break;
			case 3:
				//小于
				if(p1 < p){
					isE = true;
				}
				break;
			case 4:
				//小于等于
				if(p1 <= p){
					isE = true;
				}
				break;
			case 5:
				//等于
				if(p1 == p){
					isE = true;
				}
				break;
			}
			
			if(!isE){
				//不满足条件即为异常
				flag = true;
			}else{
				flag = false;
			}
			
		}catch(Exception e){
			// A null or non-numeric limit lands here and counts as abnormal.
			AppLog.e(TAG, "checkParameters", e);
			//无效参数默认异常
			flag = true;
		}
	
		return flag;
	}
	
}
