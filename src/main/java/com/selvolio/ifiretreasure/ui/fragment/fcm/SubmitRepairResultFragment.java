/*
 * Shows one repair task, passed in the fragment arguments under "RepairTask", and sends the user's
 * repair result to the server. onCreate reads the task and opens the building and repair-task
 * DAOs. onCreateView fills the detail views and keeps the result RadioGroup and remark field for
 * the submit click. The click builds an HTTP GET query and sends it through the hosting
 * RepairDriveActivity. Only a reply whose "success" is "1" changes local data: the building's
 * pending count drops by one, the task row is deleted and the screen pops back.
 */
package com.selvolio.ifiretreasure.ui.fragment.fcm;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.fcm.RepairTask;
import com.selvolio.ifiretreasure.db.fcm_dao.BuildingDao;
import com.selvolio.ifiretreasure.db.fcm_dao.RepairTaskDao;
import com.selvolio.ifiretreasure.ui.activity.fcm.RepairDriveActivity;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;
import com.selvolio.ifiretreasure.util.AppLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维修任务详细界面
 * 
 */
@SuppressLint("SimpleDateFormat")
public class SubmitRepairResultFragment extends BaseFragment {
	private static final String TAG = SubmitRepairResultFragment.class.getSimpleName();
	private RepairTask repairTask;
	private RadioGroup repairresult_rg;
	private EditText remark_et;
	
	private BuildingDao buildingDao;
	private RepairTaskDao repairTaskDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		repairTaskDao = new RepairTaskDao(this.getActivity());
		buildingDao = new BuildingDao(this.getActivity());
		// The arguments must hold a RepairTask under this key before onCreate runs, or the views
		// below fail when they read from it.
		repairTask = (RepairTask) this.getArguments().getSerializable("RepairTask");// 获取任务内容
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fault time below is stored in seconds and is multiplied by 1000 for Date, which
		// takes milliseconds; for example 1,500,000,000 becomes 1,500,000,000,000 ms.
		View view = inflater.inflate(R.layout.fcm_fragment_submitrepairresult_layout, null);
		((TextView) view.findViewById(R.id.buildingname_tv)).setText(repairTask.getBuilding().getBuilding_name());
		((TextView) view.findViewById(R.id.drivename_tv)).setText("设  备  名   称：" +repairTask.getEquipment_name());
		((TextView) view.findViewById(R.id.drivepoint_tv)).setText("位               置："+repairTask.getEquipment_position());
		((TextView) view.findViewById(R.id.drivetime_tv)).setText("故障发现时间："+new SimpleDateFormat("yy-MM-dd HH:mm").format(new Date(repairTask.getRepair_time() * 1000L)));
		((TextView) view.findViewById(R.id.repair_reason_tv)).setText(repairTask.getRepair_reason());
		repairresult_rg = ((RadioGroup) view.findViewById(R.id.repairresult_rg));
		
		// The listener reads repairresult_rg and remark_et only when clicked, so both must be
		// assigned in this method first.
		view.findViewById(R.id.submitrepairresult_btn).setOnClickListener(new SubmitRepairResultOnClickListener());
		remark_et = (EditText) view.findViewById(R.id.remark_et);
		return view;
	}

	private final class SubmitRepairResultOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			StringBuilder build = new StringBuilder();
			build.append("http://server.example/sys/connect/wap/repair.php?");
			build.append("action=submit_maintaince_info&");
			build.append("uid=" + ((IFireTreasureApplication) SubmitRepairResultFragment.this.getActivity().getApplication()).getUser_2().getUid());
			build.append("&id=" + repairTask.getId());
			// Integer division turns the current milliseconds into whole seconds, matching the
			// seconds unit used for repair_time; 1,699 ms gives 1.
			build.append("&date_time=" + new Date().getTime() / 1000);
			build.append("&status=");
			// Status is 1 only when success_rb is checked; any other button, or no selection (-1),
			// sends 2.
			int checkId = repairresult_rg.getCheckedRadioButtonId();
			if (R.id.success_rb == checkId) {
				build.append("1");
			} else {
				build.append("2");
			}
			// The remark is free user text, so it is URI-encoded to keep spaces, '&' and '=' from
			// breaking the query string.
			build.append("&remark=" + Uri.encode(remark_et.getText().toString()));
			((RepairDriveActivity)SubmitRepairResultFragment.this.getActivity()).showProgressDialog("正在提交维修信息，请稍后...", null);
			((RepairDriveActivity)SubmitRepairResultFragment.this.getActivity()).sendHttpGet(build.toString(), new SubmitRepairResultListener());
		}
	}
	
	/**
	 * Handles the server reply to the submit request; after every branch it dismisses the progress
	 * dialog shown before sending.
	 */
	private final class SubmitRepairResultListener implements Response.Listener<JSONObject>{
		@Override
		public void onResponse(JSONObject response) {
			if (response == null) {
				((RepairDriveActivity)SubmitRepairResultFragment.this.getActivity()).toast("维修记录提交失败！请重新提交！");
			} else {
				try {
					// getString throws JSONException when "success" is missing, which leads to the
					// failure toast in the catch block.
					if("1".equals(response.getString("success"))){
						((RepairDriveActivity)SubmitRepairResultFragment.this.getActivity()).toast(response.optString("msg", "维修记录提交成功！"));
						// Local state changes only after the server confirms, so the building's
						// pending total and the stored task stay in step with the server record.
						repairTask.getBuilding().setBuilding_data_total( repairTask.getBuilding().getBuilding_data_total() - 1);
						buildingDao.update(repairTask.getBuilding());
						repairTaskDao.delete(repairTask);
						// Leaves this screen, because the task it shows has just been deleted.
						SubmitRepairResultFragment.this.getFragmentManager().popBackStack();
					}else if("0".equals(response.getString("success"))){
						((RepairDriveActivity)SubmitRepairResultFragment.this.getActivity()).toast(response.optString("msg", "维修记录提交失败！请重新提交！"));
					}else{
						((RepairDriveActivity)SubmitRepairResultFragment.this.getActivity()).toast(response.optString("msg", "维修记录提交失败！请重新提交！"));
					}
				} catch (JSONException e) {
					((RepairDriveActivity)SubmitRepairResultFragment.this.getActivity()).toast("维修记录提交失败！请重新提交！");
					AppLog.e(TAG+".onResponse", e.toString());
					e.printStackTrace();
				}
			}
			((RepairDriveActivity)SubmitRepairResultFragment.this.getActivity()).dismissProgressDialog();
		}
	}
	
}
