/*
 * A settings menu whose rows either open other screens or run maintenance actions. The update row
 * sends a repair_all request carrying the last repair time and shows a progress dialog. The
 * success listener parses the reply into Repair_Respone, saves it, closes the dialog and passes
 * the success flag to UserLoader.TurnToLogin. The error listener closes the dialog and shows a
 * network hint. The clear-cache row deletes a temp folder on external storage recursively, but
 * only when no offline requests are queued.
 */
package com.selvolio.ifiretreasure.module.function;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.Repair;
import com.selvolio.ifiretreasure.bean.Repair_Respone;
import com.selvolio.ifiretreasure.bean.Request_OffLine;
import com.selvolio.ifiretreasure.module.person.FeedbackActivity;
import com.selvolio.ifiretreasure.module.person.Off_LineActivity;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Function_MenuActivity extends BaseFragmentActivity {
	private LinearLayout shortcut, individuation, building, worker,
			fire_devices, pact, check, plan, feedbacks, update, clean_cache,
			off_line;

	private Map<String, String> mMap;

	/**
	 * Computed once when the class loads: the external storage root followed by "/yjkj/temp/".
	 */
	private static String storagestate = new StringBuilder(Environment
			.getExternalStorageDirectory().getAbsolutePath()).append(
			"/yjkj/temp/").toString();

	private ParamStringResquest repairrequest;

	private ParamStringResquest tasklistRequest;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_function_menu);
		shortcut = (LinearLayout) findViewById(R.id.shortcut);
		individuation = (LinearLayout) findViewById(R.id.individuation);
		building = (LinearLayout) findViewById(R.id.building);
		worker = (LinearLayout) findViewById(R.id.worker);
		fire_devices = (LinearLayout) findViewById(R.id.fire_devices);
		feedbacks = (LinearLayout) findViewById(R.id.feedbacks);
		pact = (LinearLayout) findViewById(R.id.pact);
		check = (LinearLayout) findViewById(R.id.check);
		plan = (LinearLayout) findViewById(R.id.plan);
		update = (LinearLayout) findViewById(R.id.update);
		clean_cache = (LinearLayout) findViewById(R.id.clean_cache);
		off_line = (LinearLayout) findViewById(R.id.off_line);
		// One map is reused by every update request, and each click overwrites its last_time
		// entry.
		mMap = new HashMap<String, String>();
		setOnclick(shortcut, individuation);
		setOnclick(building, worker, fire_devices, pact, check, plan, feedbacks);
		setOnclick(update, clean_cache, off_line);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shortcut:
			ChangeActivity(Power.base, FunctionActivity.class);
			break;
		case R.id.individuation:
			ChangeActivity(Power.base, Function_Grid_activity.class);
			break;
		case R.id.feedbacks:

			ChangeActivity(Power.base, FeedbackActivity.class);
			break;
		case R.id.update:
			// Sends the time of the last stored repair, so the server can return only newer data.
			mMap.put("last_time",new StringBuilder().append(Repair.getlasttime()).toString());
			repairrequest = new ParamStringResquest(BaseUrl.repair_all, mMap,
					mListener, errorListener);
			// The request is queued on the app-wide queue and its result arrives later through
			// mListener or errorListener.
			IFireApplication.rq.add(repairrequest);

			// Both listeners close this dialog, so it stays open until either a reply or an error
			// arrives.
			showProgressDialog("维修任务数据更新中...", null);
			break;
		case R.id.clean_cache:
			// 只有没有待提交的离线请求时才清除缓存
			if (Request_OffLine.size() <= 0) {
				File f = new File(storagestate);
				deleteSDFile(f);
				toast("清除成功");
			}
			break;
		case R.id.off_line:
			ChangeActivity(Power.base, Off_LineActivity.class);
			break;
		}
	}

	// -----------------------删除数据文件夹--------------------------------//
	public boolean delete(String SDPATH, String fileName) {
		// Deletes only an existing regular file at SDPATH + "/" + fileName. It returns true when
		// such a file existed, without checking the result of f.delete().
		File f = new File(SDPATH + "/" + fileName);
		if (f != null && f.exists() && !f.isDirectory()) {
			f.delete();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Deletes depth-first, removing children before their folder. For example, temp holding a.jpg
	 * and sub/b.jpg is emptied in the order a.jpg, then b.jpg, then sub, then temp. It returns
	 * true when the starting path existed, not when every delete succeeded.
	 */
	public boolean deleteSDFile(File file) {
		boolean a = false;
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File files[] = file.listFiles(); // 声明目录下所有的文件 files[]
				// listFiles returns null if the directory cannot be read, and in that case the
				// loop is skipped.
				if (files != null) {
					for (File f : files) { // 遍历目录下所有的文件
						deleteSDFile(f); // 把每个文件用这个方法进行迭代
					}
				}
			}
			// A folder can be removed here only after its contents are gone, because File.delete
			// does not remove a directory that still holds entries.
			file.delete(); // 删除文件夹
			a = true;
		}
		return a;
	}

	/**
	 * 维修任务数据更新完成后，保存数据。
	 */
	Response.Listener<String> mListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String repairresponse) {
			//保存数据
			Repair_Respone respone=IFireApplication.gson.fromJson(repairresponse, Repair_Respone.class);
			respone.saveall();
			dismissProgressDialog();
			UserLoader.TurnToLogin(respone.success, Function_MenuActivity.this);
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// A failed request only closes the dialog and shows a hint. Nothing is saved and the
			// request is not retried.
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

}
