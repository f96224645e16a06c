/*
 * Loads one building's list of faulty equipment from the server, shows it with a count, and lets
 * the user either confirm a finished repair or report a fault for an entry through a yes/no
 * dialog. initView reads the Building extra and the screen width, and logic then requests the list
 * using that building, so logic must run after initView. GetEquipmentListListener builds
 * exceptionEquipmentList and the adapter over it. showCancelHint sends one of two submit requests:
 * SubmitMaintainListener removes the entry and recounts, while SubmitRepairListener marks it as
 * sent. The live instance is exposed through a public static field.
 */
package com.selvolio.ifiretreasure.ui.activity.proprietor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.Building;
import com.selvolio.ifiretreasure.bean.ExceptionEquipment;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.adapter.proprietor.MaintainRecordAdapter;
import com.selvolio.ifiretreasure.util.AppLog;
import com.selvolio.ifiretreasure.util.AppUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MaintainRecordActivity
 * @Description: 维修记录界面
 */

public class MaintainRecordActivity extends BaseActivity{
	//测试类名
	private static final String TAG = "MaintainRecordActivity";
	//维修记录界面
	public static MaintainRecordActivity maintainRecordActivity;
	
	/**
	 * Read from the "Building" intent extra in initView; its id goes into the list request, and
	 * the whole object is forwarded to DriveRepairActivity.
	 */
	private Building building;//当前操作单位
	
	private ListView exception_equipment_lv;//异常设备列表
	/**
	 * Replaced by a new list on each successful load; the adapter wraps this same list, so
	 * removing from it and then notifying the adapter updates the rows.
	 */
	private ArrayList<ExceptionEquipment> exceptionEquipmentList;//异常设备列表(数据源)
	private MaintainRecordAdapter maintainRecordAdapter;//当前界面的适配器
	/**
	 * Pixel width of the default display, later used as the confirmation dialog's width.
	 */
	private int windowWidth;//窗口宽度
	
	private TextView equipment_count_tv;//异常设备列表数目
	@Override
	public int setMyContentView() {
		setTitleMsgToBarBackgroundColor("维修记录");//设置头标题
		// Registers this instance in the static field; onDestroy clears it again.
		maintainRecordActivity=this;
		return R.layout.proprietor_activity_maintainrecord;
	}
	
	@Override
	protected void onDestroy() {
		// Clears the reference only if it still points here, so a newer instance that has already
		// replaced it is not dropped.
		if(maintainRecordActivity==this){
			maintainRecordActivity=null;
		}
		super.onDestroy();
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void initView() {
		//获取窗口宽度
		DisplayMetrics dm = new DisplayMetrics();    
	    getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    windowWidth=dm.widthPixels;
		
		// getExtras() returns null when the intent has no extras, so this line requires the caller
		// to supply the Building extra.
		building=(Building) getIntent().getExtras().getSerializable("Building");//当前操作单位
		
		exception_equipment_lv=(ListView) findViewById(R.id.exception_equipment_lv);
		equipment_count_tv=(TextView) findViewById(R.id.equipment_count_tv);
		
		findViewById(R.id.repairOtherEquipmentBtn).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent driveRepairIntent=new Intent(getApplicationContext(),DriveRepairActivity.class);
				driveRepairIntent.putExtra("Building", building);
				// Passes 2 under "maintenanceOrProprietor", the value NFCScanResultActivity treats
				// as the proprietor case.
				driveRepairIntent.putExtra("maintenanceOrProprietor", 2);
				fadeStartActivity(driveRepairIntent);
			}
		});
		
	}

	@Override
	public void logic() {
		showProgressDialog("正在加载异常设备列表，请稍后...", null);
		// The request carries the logged-in user's uid and the building id;
		// GetEquipmentListListener handles the reply and closes the progress dialog.
		String url="http://backend.example/sys/connect/wap/json.php?action=get_equipment_fault_list&uid="+ ((IFireTreasureApplication)getApplication()).getUser_2().getUid()+"&building_id="+building.getId();
		sendHttpGet(url, new GetEquipmentListListener());
	}
	
	//获取设备列表监听器
	private final class GetEquipmentListListener implements Response.Listener<JSONObject>{

		public void onResponse(JSONObject response) {
			//解析得到的数据
			try {
				// Only a "success" of exactly "1" counts; a missing field becomes "" and falls
				// through to the error toast, which shows the server's msg when there is one.
				if("1".equals(response.optString("success", ""))){
					exceptionEquipmentList=new ArrayList<ExceptionEquipment>();
					ExceptionEquipment ee;
					Gson gson=new Gson();
					JSONArray data=response.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						// Each array element is turned back into a string and mapped onto
						// ExceptionEquipment by Gson, using the field names.
						ee=gson.fromJson(data.getJSONObject(i).toString(),ExceptionEquipment.class);
						exceptionEquipmentList.add(ee);
					}
					String equipmentCount=getResources().getString(R.string.exception_equipment_count);
					// The resource format string receives the list size, so three entries fill its
					// placeholder with 3; the count is shown even when it is zero.
					equipmentCount=String.format(equipmentCount, exceptionEquipmentList.size());
					equipment_count_tv.setText(equipmentCount);
					// The adapter is set only when there are entries; with zero entries the
					// ListView keeps whatever it had and a toast says nothing needs repair.
					if(exceptionEquipmentList.size()>0){
						maintainRecordAdapter=new MaintainRecordAdapter(MaintainRecordActivity.this,exceptionEquipmentList);
						exception_equipment_lv.setAdapter(maintainRecordAdapter);
					}else{
						toast("没有需要维修的设备！");
					}
				}else{
					toast(response.optString("msg", "设备列表加载失败，请重试！"));
				}
			} catch (JSONException e) {
				toast("抱歉，程序内部错误！");
				AppLog.e(TAG, e.getMessage());
			}
			// Runs after both the success path and the exception path.
			dismissProgressDialog();
		}
		
	}
	
	//提交报修监听器
	private final class SubmitRepairListener implements Response.Listener<JSONObject>{
		/**
		 * Mutating this object changes the data the adapter draws, so the row updates after
		 * notifyDataSetChanged.
		 */
		private ExceptionEquipment ee;

		public SubmitRepairListener(ExceptionEquipment ee) {
			this.ee=ee;
		}
		public void onResponse(JSONObject response) {
			//解析得到的数据
			if("1".equals(response.optString("success", ""))){
				// On success the entry is marked as sent, with its task and maintenance flags
				// reset to "0".
				ee.setIs_send("1");
				ee.setIs_task("0");
				ee.setIs_maintenance("0");
				maintainRecordAdapter.notifyDataSetChanged();
				toast(response.optString("msg", "数据提交成功！"));
			}else{
				toast(response.optString("msg", "数据提交失败！"));
			}
			dismissProgressDialog();
		}
		
	}
	
	//提交维修确认监听器，成功后从列表中移除该设备
	private final class SubmitMaintainListener implements Response.Listener<JSONObject>{
		private ExceptionEquipment ee;
		
		public SubmitMaintainListener(ExceptionEquipment ee) {
			this.ee=ee;
		}
		public void onResponse(JSONObject response) {
			//解析得到的数据
			if("1".equals(response.optString("success", ""))){
				exceptionEquipmentList.remove(ee);
				maintainRecordAdapter.notifyDataSetChanged();
				// The count text is recomputed the same way as on load, so it drops by one after
				// each successful confirmation.
				String equipmentCount=getResources().getString(R.string.exception_equipment_count);
				equipmentCount=String.format(equipmentCount, exceptionEquipmentList.size());
				equipment_count_tv.setText(equipmentCount);
				toast(response.optString("msg", "数据提交成功！"));
			}else{
				toast(response.optString("msg", "数据提交失败！"));
			}
			dismissProgressDialog();
		}
		
	}
	
	/**
	 * Holds the most recent confirmation dialog; each call to showCancelHint replaces it.
	 */
	private Dialog dialog;
	/**
	 * flag 1 means confirming a finished repair (type=1, SubmitMaintainListener, entry removed);
	 * any other value reports a fault (type=2, SubmitRepairListener, entry marked sent). The same
	 * flag picks the dialog's title text.
	 */
	public void showCancelHint(final ExceptionEquipment ee,final int flag) {
		dialog=new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.proprietor_dialog_exitsystem);
		WindowManager.LayoutParams params=dialog.getWindow().getAttributes();
		// A BitmapDrawable with no bitmap draws nothing, so the default window background is
		// replaced and only dialog_ll's shape shows.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		// The params are only edited here; the full-screen width takes effect when they are
		// applied after show().
		params.width=windowWidth;
		//对话框控件
		LinearLayout dialog_ll=(LinearLayout) dialog.findViewById(R.id.dialog_ll);
		Button yes_btn=(Button) dialog.findViewById(R.id.yes_btn);
		Button no_btn=(Button) dialog.findViewById(R.id.no_btn);
		TextView titleMsgTv=(TextView) dialog.findViewById(R.id.titleMsgTv);
		if(flag==1){
			titleMsgTv.setText(getResources().getString(R.string.repair_affirm_titlemsg));
		}else{
			titleMsgTv.setText(getResources().getString(R.string.repair_maintenance_firm_titlemsg));
		}
		//对话框背景及按钮样式
		dialog_ll.setBackgroundResource(R.drawable.blue_circleangle_shape);
		yes_btn.setBackgroundResource(R.drawable.btn_solid_blue_selector);
		no_btn.setBackgroundResource(R.drawable.btn_solid_blue_selector);
		dialog.show();
		dialog.getWindow().setAttributes(params);
		//按返回键关闭对话框
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// setCancelable(false) stops Back from closing the dialog by itself, so this
				// listener dismisses it; returning false leaves the event unconsumed.
				if(keyCode==KeyEvent.KEYCODE_BACK){
					dialog.dismiss();
				}
				return false;
			}
		});
		//"是"按钮
		yes_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dialog.dismiss();
				showProgressDialog("正在提交数据，请稍后...", null);
				// The same timestamp is sent as action_time and, for fault reports, stored on the
				// entry as its report time.
				long action_time=AppUtil.getUnixTime();
				String url="http://backend.example/sys/connect/wap/json.php?action=submit_maintaince_info&uid="+ ((IFireTreasureApplication)getApplication()).getUser_2().getUid()+"&action_time="+action_time+"&repair_id="+ee.getRepair_id();
				if(flag==1){
					url=url+"&type=1";
					sendHttpGet(url, new SubmitMaintainListener(ee));
				}else{
					ee.setReport_time(action_time);//提交的时间即为报修时间
					url=url+"&type=2";
					sendHttpGet(url, new SubmitRepairListener(ee));
				}
			}
		});
		//"否"按钮
		no_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Closes the dialog without sending anything.
				dialog.dismiss();
			}
		});
	}
}
