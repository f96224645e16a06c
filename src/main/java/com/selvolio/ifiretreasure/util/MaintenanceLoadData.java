/*
 * Downloads maintenance-plan or repair-task data on a background thread, replaces the matching
 * local tables, and reports the outcome to a caller-supplied Handler as message codes. Each public
 * method starts a new thread running one of two Runnables with the same flow: fetch with
 * MyHttpClient.get, parse the JSON envelope, branch on its success field, then clear and refill
 * tables. Both read the user held by the application object for uid and load time. Code 1 means
 * stored, 2 carries the server's msg text, 7 an unexpected success value or parse failure, and 8
 * an empty response.
 */
package com.selvolio.ifiretreasure.util;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.fcm.Building;
import com.selvolio.ifiretreasure.bean.fcm.KeepPlan;
import com.selvolio.ifiretreasure.bean.fcm.RepairTask;
import com.selvolio.ifiretreasure.db.fcm_dao.AlreadyScanNFCDao;
import com.selvolio.ifiretreasure.db.fcm_dao.BuildingDao;
import com.selvolio.ifiretreasure.db.fcm_dao.DrivePointDao;
import com.selvolio.ifiretreasure.db.fcm_dao.KeepPlanDao;
import com.selvolio.ifiretreasure.db.fcm_dao.NFCDriveDao;
import com.selvolio.ifiretreasure.db.fcm_dao.RepairTaskDao;
import com.selvolio.ifiretreasure.db.fcm_dao.WorkTaskDao;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceLoadData {

	private static final String TAG = "MaintenanceLoadData";

	/**
	 * Serves as the Context for every DAO and as the route to the application object, so it is
	 * held for as long as any started thread runs.
	 */
	private BaseActivity baseActivity;

	public MaintenanceLoadData(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	/**
	 * Returns at once; the result reaches the caller only as a message on handler, which arrives
	 * on the handler's own thread.
	 */
	public void loadDataMaintenance(String url, Handler handler) {
		new Thread(new LoadDataMaintenanceThread(url, handler)).start();
	}
	
	public void loadDataRepair(String url, Handler handler) {
		new Thread(new LoadDataRepairThread(url, handler)).start();
	}
	

	private final class LoadDataMaintenanceThread implements Runnable {

		private String url;
		private Handler handler;

		LoadDataMaintenanceThread(String url, Handler handler) {
			this.url = url;
			this.handler = handler;
		}

		@Override
		public void run() {
			String responseStr = MyHttpClient.get(url);
			// An empty or null body is reported as code 8 before any table is touched.
			if (responseStr == null || "".equals(responseStr)) {
				handler.sendEmptyMessage(8);
				return;
			}
			try {
				JSONObject response = new JSONObject(responseStr);
				// success is compared as a string; if the field is missing, getString throws and
				// the catch below sends code 7.
				if ("1".equals(response.getString("success"))) {

					JSONObject data = response.getJSONObject("data");
					KeepPlanDao keepPlanDao = new KeepPlanDao(baseActivity);
					NFCDriveDao nfcDriveDao = new NFCDriveDao(baseActivity);
					DrivePointDao drivePointDao = new DrivePointDao(baseActivity);
					WorkTaskDao workTaskDao = new WorkTaskDao(baseActivity);
					AlreadyScanNFCDao alreadyScanNFCDao = new AlreadyScanNFCDao(baseActivity);

					// All five tables are cleared before any plan is parsed, so a parse error
					// later leaves them empty or partly filled.
					alreadyScanNFCDao.deleteAll();
					keepPlanDao.deleteAll();
					nfcDriveDao.deleteAll();
					drivePointDao.deleteAll();
					workTaskDao.deleteAll();
					
					// Computed once so every plan in this load gets the same year-month-day string
					// from the user's stored time.
					String loadTime = AppUtil.getTimeToString(((IFireTreasureApplication) baseActivity.getApplication()).getUser_2().getTime(), "yyyy-MM-dd");
					
					Gson gson = new Gson();
					JSONArray keep_data = data.getJSONArray("keep_data");
					// Only keep plans are inserted; the other four tables cleared above stay empty
					// after this load.
					for (int i = 0; i < keep_data.length(); i++) {
						KeepPlan kp = gson.fromJson(keep_data.getJSONObject(i).toString(),
								KeepPlan.class);
						// Set after Gson fills the object, so these values replace any uid or load
						// time present in the JSON element.
						kp.setUid(((IFireTreasureApplication) baseActivity.getApplication()).getUser_2().getUid());
						kp.setLoadTime(loadTime);
						keepPlanDao.create(kp);
					}
					handler.sendEmptyMessage(1);
					return;
				}
				// Code 2 carries the server text in msg.obj; a missing msg field throws and is
				// reported as code 7 instead.
				if ("0".equals(response.getString("success"))) {
					Message msg = new Message();
					msg.obj = response.getString("msg");
					msg.what = 2;
					handler.sendMessage(msg);
					return;
				} else {
					handler.sendEmptyMessage(7);
					return;
				}
			} catch (JSONException e) {
				// Raised by the org.json calls, for example when data or keep_data is absent or
				// has the wrong type.
				handler.sendEmptyMessage(7);
				AppLog.e(TAG, e.toString());
			} catch (JsonParseException e) {
				// Raised by Gson when a keep_data element cannot be mapped onto KeepPlan.
				handler.sendEmptyMessage(7);
				AppLog.e(TAG, e.toString());
			}
		}
	}
	
	private final class LoadDataRepairThread implements Runnable {

		private String url;
		private Handler handler;

		LoadDataRepairThread(String url, Handler handler) {
			this.url = url;
			this.handler = handler;
		}

		@Override
		public void run() {
			String responseStr = MyHttpClient.get(url);
			if (responseStr == null || "".equals(responseStr)) {
				handler.sendEmptyMessage(8);
				return;
			}
			try {
				JSONObject response = new JSONObject(responseStr);
				if ("1".equals(response.getString("success"))) {

					BuildingDao buildingDao = new BuildingDao(baseActivity);
					// As in the maintenance load, both tables are emptied before parsing, so an
					// error partway through leaves only the buildings and tasks stored so far.
					buildingDao.deleteAll();
					RepairTaskDao repairTaskDao = new RepairTaskDao(baseActivity);
					repairTaskDao.deleteAll();
					Building building;
					RepairTask repairTask;
					
					JSONObject data = response.getJSONObject("data");
					
					JSONArray repair_data = data.getJSONArray("repair_data");
					for (int i = 0; i < repair_data.length(); i++) {
						building = new Building();
						building.setBuilding_id(repair_data.getJSONObject(i).getInt("building_id"));
						building.setUid(((IFireTreasureApplication) baseActivity.getApplication()).getUser_2().getUid());
						// Stores the user's raw time value, not the formatted date string used for
						// keep plans.
						building.setLoadTime(((IFireTreasureApplication) baseActivity.getApplication()).getUser_2().getTime());
						building.setBuilding_name(repair_data.getJSONObject(i).optString("building_name", ""));
						JSONArray building_data = repair_data.getJSONObject(i).getJSONArray("building_data");
						// Records how many tasks the building has, e.g. 3 when building_data holds
						// three entries.
						building.setBuilding_data_total(building_data.length());
						// The building is stored before its tasks because each task points back to
						// it through setBuilding.
						buildingDao.create(building);
						for (int j = 0; j < building_data.length(); j++) {
							repairTask = new RepairTask();
							// id is required, so a task without it aborts the load with code 7;
							// the fields below fall back to 0 or an empty string.
							repairTask.setId(building_data.getJSONObject(j).getInt("id"));
							repairTask.setBuilding(building);
							repairTask.setUid(((IFireTreasureApplication) baseActivity.getApplication()).getUser_2().getUid());
							repairTask.setEquipment_id(building_data.getJSONObject(j).optInt("equipment_id", 0));
							repairTask.setRepair_time(building_data.getJSONObject(j).optLong("repair_time", 0));
							repairTask.setEquipment_name(building_data.getJSONObject(j).optString("equipment_name", ""));
							repairTask.setEquipment_position(building_data.getJSONObject(j).optString("equipment_position", ""));
							JSONArray repair_reason = building_data.getJSONObject(j).getJSONArray("repair_reason");
							String reason = "";
							// Joins the reasons, each followed by a full stop, e.g. ["A","B"]
							// becomes "A。B。"; an empty array gives "".
							for (int k = 0; k < repair_reason.length(); k++) {
								reason += repair_reason.optString(k, "") + "。";
							}
							repairTask.setRepair_reason(reason);
							repairTaskDao.create(repairTask);
						}
					}
					handler.sendEmptyMessage(1);
					return;
				}
				if ("0".equals(response.getString("success"))) {
					Message msg = new Message();
					msg.obj = response.getString("msg");
					msg.what = 2;
					handler.sendMessage(msg);
					return;
				} else {
					handler.sendEmptyMessage(7);
					return;
				}
			} catch (JSONException e) {
				handler.sendEmptyMessage(7);
				AppLog.e(TAG, e.toString());
			}
		}
	}
}
