/*
 * Runs a timed scanning animation while the equipment repair data for the selected building loads,
 * then shows the totals and the list. logic sends the request on the application's shared Volley
 * queue and starts MyThread, which posts steps 1 to 360 to mHandler about every 10 ms. The handler
 * turns each step into a progress angle and a rotating scan label. showTag is shared between the
 * listeners and MyThread: 1 while the reply is pending, 0 after a good parse, 2 after a failure.
 * At step 340 MyThread waits on the activity's monitor until a listener changes showTag and calls
 * notify, so step 360 builds the list only after the reply is handled.
 */
package com.selvolio.ifiretreasure.ui.activity.maintenance;

import android.os.Handler;
import android.os.Message;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.JsonSyntaxException;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.Building;
import com.selvolio.ifiretreasure.bean.RepairData;
import com.selvolio.ifiretreasure.bean.RepairDataInfo;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.adapter.CheckRepairElvAdapter;
import com.selvolio.ifiretreasure.ui.view.MyProgressView;
import com.selvolio.ifiretreasure.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrenttimeDynamicActivity extends BaseActivity {
	private static final String TAG = "CurrenttimeDynamicActivity";
	
	private ExpandableListView checkrepair_elv;
	private MyProgressView myProgressView;
	private TextView titlescan_tv;
	private TextView total_tv;
	
	private Building selectedBuilding;
	/**
	 * Filled by CheckRepairListener with abnormal groups first, then normal ones, and read by
	 * mHandler at step 360.
	 */
	private ArrayList<RepairData> repairDatas = new ArrayList<RepairData>();
	private String [] titles = new String[]{"灭火器","消防泵","室内消火栓","防火门","火灾报警主机",
											"感烟火灾探测器","感温火灾探测器","手动报警按钮","消防应急照明",};
	private int nDriveCount; //异常的驱动器数量
	private int yDriveCount; //正常的驱动器数量
	
	/**
	 * 1 means the reply is pending, 0 that it was parsed, and 2 that it failed; MyThread blocks at
	 * step 340 while the value is 1.
	 */
	private int showTag = 1;
	
	private MyThread myThread;
	
	@Override
	public int setMyContentView() {
		setTitleMsg("实时动态");
		return R.layout.maintenance_activity_currenttimedynamic;
	}

	@Override
	public void initView() {
		selectedBuilding = (Building) getIntent().getExtras().getSerializable("args");
		checkrepair_elv = (ExpandableListView) findViewById(R.id.checkrepair_elv);
		myProgressView = (MyProgressView) findViewById(R.id.myProgressView);
		titlescan_tv = (TextView) findViewById(R.id.titlescan_tv);
		total_tv = (TextView) findViewById(R.id.total_tv);
	}

	@Override
	public void logic() {
		String checkRepairUrl = "http://app.backend.example/sys/connect/wap/json.php?action=get_equipment_repair_data&uid="
				+ ((IFireTreasureApplication)getApplication()).getUser_2().getUid()
				+ "&building_id=" + selectedBuilding.getId();

		// The request goes on the application-wide queue instead of through sendHttpGet, so this
		// activity supplies its own error listener.
		RequestQueue rq = IFireTreasureApplication.getRequestQueue();
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET, checkRepairUrl, null, new CheckRepairListener(), new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				toast("网络连接错误，请检查您的网络是否打开！");
				// Set before notify so MyThread's wait loop sees a value other than 1 and resumes.
				showTag = 2;
				synchronized (CurrenttimeDynamicActivity.this) {
					CurrenttimeDynamicActivity.this.notify();
				}
			}
		});
		rq.add(jsonRequest);
		rq.start();
				
		// Started right after the request, so the animation runs while the reply is in flight.
		myThread = new MyThread();
		new Thread(myThread).start();
	}
	
	private final class CheckRepairListener implements Response.Listener<JSONObject> {
		@Override
		public void onResponse(JSONObject response) {
			if (null != response && !"".equals(response.toString())) {
				try {
					if ("1".equals(response.getString("success"))) {
						JSONObject data = response.getJSONObject("data");
						
						// equips_1 holds abnormal equipment, each with an equip_data array of
						// repair records; equips_2 holds normal equipment with no records.
						JSONArray equip_1 = data.getJSONArray("equips_1");
						for (int i = 0; i < equip_1.length(); i++) {
							RepairData rd = new RepairData();
							rd.setEquip_name(equip_1.getJSONObject(i).optString("equip_name", ""));
							rd.setEquip_total(equip_1.getJSONObject(i).optInt("equip_total", 0));
							rd.setAbnormal(true);
							
							JSONArray equip_data = equip_1.getJSONObject(i).getJSONArray("equip_data");
							for (int j = 0; j < equip_data.length(); j++) {
								RepairDataInfo rdi = new RepairDataInfo();
								rdi.setPosition(equip_data.getJSONObject(j).optString("position", ""));
								rdi.setRepair_time(equip_data.getJSONObject(j).optLong("repair_time", 0));
								rdi.setRepair_reason(equip_data.getJSONObject(j).optString("repair_reason", ""));
								rdi.setError_equips(equip_data.getJSONObject(j).optString("error_equips", ""));
								rdi.setEquip_name(equip_data.getJSONObject(j).optString("equip_name", ""));
								
								rd.getRepairDataInfos().add(rdi);
							}
							repairDatas.add(rd);
						}
						
						// The totals shown after the scan come from the server's equip_1_total and
						// equip_2_total, not from counting the arrays.
						nDriveCount = data.optInt("equip_1_total", 0);
						yDriveCount = data.optInt("equip_2_total", 0);
						
						JSONArray equip_2 = data.getJSONArray("equips_2");
						for (int i = 0; i < equip_2.length(); i++) {
							RepairData rd = new RepairData();
							rd.setEquip_name(equip_2.getJSONObject(i).optString("equip_name", ""));
							rd.setEquip_total(equip_2.getJSONObject(i).optInt("equip_total", 0));
							rd.setAbnormal(false);
							
							repairDatas.add(rd);
						}
						// The return inside the synchronized block skips the fallback below, so a
						// successful parse leaves showTag at 0 instead of 2.
						showTag = 0;
						synchronized (CurrenttimeDynamicActivity.this) {
							CurrenttimeDynamicActivity.this.notify();
							return;
						}
					} else if ("0".equals(response.getString("success"))) {
						toast(response.optString("msg", ""));
					} else {
						toast("非常抱歉！程序内部错误！");
					}
				} catch (JsonSyntaxException e) {
					toast("非常抱歉！程序内部错误！");
					AppLog.e(TAG,
							"login."+e.toString());
				} catch (JSONException e) {
					toast("非常抱歉！程序内部错误！");
					AppLog.e(TAG,
							"login."+e.toString());
				}
			} else {
				toast(getResources().getString(R.string.internet_error));
			}
			// Reached on each path that did not return above; waking MyThread here keeps the scan
			// from blocking at step 340.
			showTag = 2;
			synchronized (CurrenttimeDynamicActivity.this) {
				CurrenttimeDynamicActivity.this.notify();
			}
		}
	}
	
	/**
	 * Created as a field on the thread that builds the activity, so messages sent from MyThread
	 * are handled on that thread and may touch the views.
	 */
	private Handler mHandler = new Handler() {
		private int titlePos = 0;
		
		@Override
		public void handleMessage(Message msg) {
			myProgressView.setAngle(msg.what);
			// Every third step advances the label and wraps after the ninth title: steps 3 to 27
			// show titles[0] to titles[8], and step 30 resets titlePos and shows titles[0] again.
			if (msg.what % 3 == 0) {
				if (titlePos == titles.length) {
					titlePos = 0;
				}
				titlescan_tv.setText("正在扫描：" + titles[titlePos]);
				titlePos++;
			}
			
			// Step 360 is the last step MyThread sends, so the label is cleared and the totals and
			// list are set once.
			if (msg.what == 360) {
				titlescan_tv.setText("");
				total_tv.setText("异常：" + nDriveCount + "个       正常：" +yDriveCount + "个");
				checkrepair_elv.setAdapter(new CheckRepairElvAdapter(getApplicationContext(), repairDatas, 1));
			}
		};
	};
	
	private final class MyThread implements Runnable {
		@Override
		public void run() {
			// Each step sleeps 10 ms, so without the wait the full sweep takes about 3.6 seconds.
			for (int i = 1; i <= 360; i++) {
				// Hold the scan near its end until the data has arrived
				if (i == 340) {
					if (showTag == 1) {
						try {
							synchronized (CurrenttimeDynamicActivity.this) {
								// The loop re-checks showTag under the same monitor, so a notify
								// that arrives before the wait starts is not missed: the thread
								// finds the value already changed and goes on.
								while (showTag == 1) {
									CurrenttimeDynamicActivity.this.wait();
								}
							}
						} catch (InterruptedException e) {
							AppLog.e(TAG, e.toString());
							e.printStackTrace();
						}
					}
				}
				mHandler.sendEmptyMessage(i);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					AppLog.e(TAG, e.toString());
					e.printStackTrace();
				}
			}
		}
	}
}
