/*
 * Downloads one maintenance plan's full data tree in the background. doInBackground skips a plan
 * already marked loaded, either in memory or in the database. Otherwise it fetches the URL given
 * as the first parameter and parses the nested nfc_data, point_data and work_data arrays into
 * NFCDrive, DrivePoint and WorkTask objects, each linked to its parent. It then stores them in
 * that order through their DAOs and marks the plan loaded. The result code goes to onPostExecute
 * on the UI thread, which hides the progress bar or shows a toast; a server message is carried
 * between the two in a field.
 */
package com.selvolio.ifiretreasure.util;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.fcm.DrivePoint;
import com.selvolio.ifiretreasure.bean.fcm.KeepPlan;
import com.selvolio.ifiretreasure.bean.fcm.NFCDrive;
import com.selvolio.ifiretreasure.bean.fcm.WorkTask;
import com.selvolio.ifiretreasure.db.fcm_dao.DrivePointDao;
import com.selvolio.ifiretreasure.db.fcm_dao.KeepPlanDao;
import com.selvolio.ifiretreasure.db.fcm_dao.NFCDriveDao;
import com.selvolio.ifiretreasure.db.fcm_dao.WorkTaskDao;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载一个保养计划的贴它、巡检点和工作项，存入本地数据库，并将计划标记为已加载。
 * 回复：{success, msg, data:{nfc_data:[{nfc_id, name, nfc_code, bf_id, floor_name, is_finish,
 * point_data:[{id, equip_type, equip_id, cat_name, floor_name, intro, design_pressure, rated_current, is_finish,
 * work_data:[{work_id, work_code, work_name_1, work_name_2, param_type_1..3, param_1..3, sign_1..3,
 * error_code_1..3, result_type, result_value, result_unit, pre_work_id, work_type, safety_type}]}]}]}}
 */
public class AsyncTaskKeepDataLoad extends AsyncTask<String, Void, Integer> {

	private static final String TAG = "AsyncTaskKeepDataLoad";

	private ProgressBar pb;
	private BaseActivity baseActivity;
	private KeepPlan kp;
	/**
	 * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
	 * visible to the UI-thread callback.
	 */
	private String msg;

	public AsyncTaskKeepDataLoad(ProgressBar pb, BaseActivity baseActivity, KeepPlan kp) {
		this.pb = pb;
		this.baseActivity = baseActivity;
		this.kp = kp;
	}

	/**
	 * 返回码：0 已加载过（跳过），1 已存储，2 服务器拒绝（msg），7 解析错误，8 网络错误
	 */
	@Override
	protected Integer doInBackground(String... params) {
		KeepPlanDao keepPlanDao = new KeepPlanDao(baseActivity);
		// 列表每次绑定未加载的行都会启动任务；任务串行执行，已加载的计划不再下载
		if (kp.isLoadFinish()) {
			return 0;
		}
		Map<String, Object> condition = new HashMap<String, Object>();
		condition.put("id", kp.getId());
		// The database check catches a plan that an earlier task loaded even when this kp is a
		// stale copy. For example, the second of two queued tasks for the same row finds the
		// stored flag set and returns 0. Only the first matching row is consulted.
		List<KeepPlan> stored = keepPlanDao.queryCondition(condition);
		if (stored.size() > 0 && stored.get(0).isLoadFinish()) {
			kp.setLoadFinish(true);
			return 0;
		}

		// execute must be given the request URL as its first argument.
		String responseStr = MyHttpClient.get(params[0]);
		// A null or empty body is treated as a network failure, code 8.
		if (responseStr == null || "".equals(responseStr)) {
			return 8;
		}
		try {
			JSONObject response = new JSONObject(responseStr);
			// getString turns a numeric 1 into "1", so both forms count as success. A missing
			// "success" key throws and ends up as code 7.
			if (!"1".equals(response.getString("success"))) {
				msg = response.optString("msg", "");
				// "0" gives code 2 with the server's msg. Any other value, such as "-1", gives 7,
				// and its msg is kept but not shown.
				return "0".equals(response.getString("success")) ? 2 : 7;
			}
			// Every stored row is stamped with the current user's uid.
			int uid = ((IFireTreasureApplication) baseActivity.getApplication()).getUser_2().getUid();

			// 先解析全部数据，解析出错时不写入任何行
			List<NFCDrive> nfcDriveList = new ArrayList<NFCDrive>();
			List<DrivePoint> drivePointList = new ArrayList<DrivePoint>();
			List<WorkTask> workTaskList = new ArrayList<WorkTask>();
			JSONArray nfc_data = response.getJSONObject("data").getJSONArray("nfc_data");
			for (int i = 0; i < nfc_data.length(); i++) {
				JSONObject n = nfc_data.getJSONObject(i);
				NFCDrive nfcDrive = new NFCDrive();
				nfcDrive.setUid(uid);
				nfcDrive.setKeepPlan(kp);
				// nfc_id, the point's id and work_id are read with getInt and are required. If one
				// is missing, the whole parse aborts with code 7. The other fields fall back to
				// defaults.
				nfcDrive.setNfc_id(n.getInt("nfc_id"));
				nfcDrive.setName(n.optString("name", ""));
				nfcDrive.setNfc_code(n.optString("nfc_code", ""));
				nfcDrive.setBf_id(n.optInt("bf_id", 0));
				nfcDrive.setFloor_name(n.optString("floor_name", ""));
				nfcDrive.setIs_finish(n.optString("is_finish", "0"));
				nfcDriveList.add(nfcDrive);

				JSONArray point_data = n.getJSONArray("point_data");
				for (int j = 0; j < point_data.length(); j++) {
					JSONObject p = point_data.getJSONObject(j);
					DrivePoint dp = new DrivePoint();
					dp.setId(p.getInt("id"));
					dp.setUid(uid);
					dp.setNfcDrive(nfcDrive);
					dp.setEquip_type(p.optString("equip_type", ""));
					dp.setEquip_id(p.optString("equip_id", ""));
					dp.setCat_name(p.optString("cat_name", ""));
					dp.setFloor_name(p.optString("floor_name", ""));
					dp.setIntro(p.optString("intro", ""));
					dp.setDesign_pressure(p.optString("design_pressure", ""));
					dp.setRated_current(p.optString("rated_current", ""));
					dp.setIs_finish(p.optString("is_finish", "0"));
					drivePointList.add(dp);

					JSONArray work_data = p.getJSONArray("work_data");
					for (int k = 0; k < work_data.length(); k++) {
						JSONObject w = work_data.getJSONObject(k);
						WorkTask wt = new WorkTask();
						wt.setWork_id(w.getInt("work_id"));
						wt.setUid(uid);
						wt.setDrivePoint(dp);
						wt.setWork_code(w.optString("work_code", ""));
						wt.setWork_name_1(w.optString("work_name_1", ""));
						wt.setWork_name_2(w.optString("work_name_2", ""));
						wt.setParam_type_1(w.optInt("param_type_1", 0));
						wt.setParam_1(w.optString("param_1", ""));
						wt.setSign_1(w.optInt("sign_1", 0));
						wt.setError_code_1(w.optString("error_code_1", ""));
						wt.setParam_type_2(w.optInt("param_type_2", 0));
						wt.setParam_2(w.optString("param_2", ""));
						wt.setSign_2(w.optInt("sign_2", 0));
						wt.setError_code_2(w.optString("error_code_2", ""));
						wt.setParam_type_3(w.optInt("param_type_3", 0));
						wt.setParam_3(w.optString("param_3", ""));
						wt.setSign_3(w.optInt("sign_3", 0));
						wt.setError_code_3(w.optString("error_code_3", ""));
						wt.setResult_type(w.optString("result_type", ""));
						wt.setResult_value(w.optString("result_value", ""));
						wt.setResult_unit(w.optString("result_unit", ""));
						// pre_work_id defaults to "0", unlike the other string fields, which
						// default to empty.
						wt.setPre_work_id(w.optString("pre_work_id", "0"));
						wt.setWork_type(w.optString("work_type", ""));
						wt.setSafety_type(w.optString("safety_type", ""));
						workTaskList.add(wt);
					}
				}
			}

			// 贴它先存（生成 id），巡检点和工作项引用前者
			NFCDriveDao nfcDriveDao = new NFCDriveDao(baseActivity);
			DrivePointDao drivePointDao = new DrivePointDao(baseActivity);
			WorkTaskDao workTaskDao = new WorkTaskDao(baseActivity);
			// If any create throws, control jumps to the catch with code 7 before the plan is
			// marked loaded, so a later run downloads it again.
			for (NFCDrive nfcDrive : nfcDriveList) {
				nfcDriveDao.create(nfcDrive);
			}
			for (DrivePoint dp : drivePointList) {
				drivePointDao.create(dp);
			}
			for (WorkTask wt : workTaskList) {
				workTaskDao.create(wt);
			}
			// The plan is marked in memory and in the database, so both early checks skip it from
			// now on.
			kp.setLoadFinish(true);
			keepPlanDao.update(kp);
			return 1;
		} catch (Exception e) {
			AppLog.e(TAG, "doInBackground", e);
			return 7;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		switch (result) {
		case 0:
		case 1:
			// Both code 0 and code 1 leave kp marked loaded, so the bar is hidden in either case.
			if (kp.isLoadFinish()) {
				pb.setVisibility(View.GONE);
			}
			break;
		case 2:
			baseActivity.toast(msg);
			break;
		case 7:
			baseActivity.toast("程序内部异常，请重新打开！");
			break;
		// Reached only by code 8.
		default:
			baseActivity.toast("网络连接错误，请检查您的网络是否打开！");
			break;
		}
	}
}
