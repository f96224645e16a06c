/*
 * Lets the user pick devices from the scanned NFC point's normal-device list and submit them as
 * one repair request. initData copies each normal-list device into a map with an "isSelect" flag;
 * the list adapter, the row clicks and the select-all checkbox all read and write that flag, while
 * count tracks how many are set. The submit button builds params with the uid and the joined ids
 * and opens a dialog whose confirm button adds time, remark and type and posts them. The handler
 * moves each device the server confirms from the normal list to the malfunction list, then closes
 * the screen.
 */
package com.selvolio.ifiretreasure.ui.activity.lookkeep;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.misatia.httpgosnutil.HttpLoadData;
import com.misatia.httpgosnutil.InternetUtil;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.lookkeep.EquipDrive;
import com.selvolio.ifiretreasure.bean.lookkeep.NFCDrive;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.adapter.lookkeep.DriveRepairAdapter;
import com.selvolio.ifiretreasure.util.AppLog;
import com.selvolio.ifiretreasure.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 标题列表-》故障设备报修-》设备列表
 */
public class RepairActivity extends BaseActivity {
	private static final String TAG = "RepairActivity";
	/**
	 * Static, read from the launching intent's "maintenanceOrProprietor" extra; the value 2
	 * selects the blue theme here and in the dialog, and any other value selects green.
	 */
	public static int maintenanceOrProprietor;
	private Button submitrepair_btn;
	private LinearLayout ll3,ll1,title_ll;
	private CheckBox selectall_cb;
	private TextView countcheck_tv;
	private TextView building_name_tv;
	private TextView nfc_name_tv;
	/**
	 * Taken from NFCScanResultActivity's static nfcDrive. Its normal list must keep the same order
	 * as checkRepairDriveList, because submit picks devices by index i from both lists.
	 */
	private NFCDrive nfcDrive;
	/**
	 * 屏幕宽高，dialog 宽为屏幕宽，高为屏幕高的 0.6
	 */
	private int windowWidth, windowHeight;
	/**
	 * One map per normal-list device, at the same index, with keys "name", "drivePoint" and
	 * "isSelect"; the adapter receives this same list object.
	 */
	private List<Map<String, Object>> checkRepairDriveList;

	private DriveRepairAdapter drAdapter;
	private ListView malfunction_lv;
	private Dialog dialog;
	/**
	 * Number of selected rows shown in countcheck_tv; row clicks move it by one, and selectAll
	 * sets it straight to 0 or to the list size.
	 */
	private int count = 0;
	/**
	 * When false, the next select-all change is ignored, so unchecking the box from code after a
	 * row is deselected does not clear the other selections; the listener then sets it back to
	 * true.
	 */
	private boolean selectAllFlag = true;
	/**
	 * Captured when the dialog is confirmed and copied onto every device the server confirms.
	 */
	private long repair_time;
	private String  repair_reason;
	/**
	 * Created anew on each submit click with uid and equip_ids; the confirm button then appends to
	 * this same list.
	 */
	private List<NameValuePair> params;
	@Override
	public int setMyContentView() {
		return R.layout.lookkeep_activity_repair_layout;
	}



	@Override
	public void initView() {
		// The launching intent must carry extras, or getExtras() returns null here.
		maintenanceOrProprietor = getIntent().getExtras().getInt("maintenanceOrProprietor");
		// Must run before the adapter is built and before nfcDrive's names are shown, since both
		// use what it sets.
		initData(); // 初始化数据
		
		// Screen size in pixels, kept for sizing the dialog later.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowWidth= dm.widthPixels;
		windowHeight=dm.heightPixels;

		malfunction_lv = (ListView) findViewById(R.id.malfunction_lv);
		drAdapter = new DriveRepairAdapter(this, checkRepairDriveList);
		malfunction_lv.setAdapter(drAdapter);
		submitrepair_btn = (Button) findViewById(R.id.submitrepair_btn);
		
		submitrepair_btn.setOnClickListener(new SubmitRepairOnClick());
		countcheck_tv = (TextView) findViewById(R.id.countcheck_tv);
		building_name_tv = (TextView) findViewById(R.id.building_name_tv);
		nfc_name_tv = (TextView) findViewById(R.id.nfc_name_tv);
		title_ll=(LinearLayout) findViewById(R.id.title_ll);
		ll1=(LinearLayout) findViewById(R.id.ll1);
		ll3=(LinearLayout) findViewById(R.id.ll3);
		building_name_tv.setText(nfcDrive.getBuilding_name());
		nfc_name_tv.setText(nfcDrive.getName());
		selectall_cb = (CheckBox) findViewById(R.id.selectall_cb);
		selectall_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// Skipped once when a row click unchecked the box, so only a user tap selects or
				// clears every row.
				if(selectAllFlag){
					selectAll(isChecked);
				}
				selectAllFlag=true;
			}
		});
		
		//根据来源不同显示不同的主题颜色，要所有的控件定义好后设置
		if (maintenanceOrProprietor==2) {
			setTitleMsgToBarBackgroundColor("故障设备报修");
			title_ll.setBackgroundResource(R.drawable.blue_circleangle_shape);
			ll1.setBackgroundResource(R.drawable.stroke_blue_bluesimple_top_bg);
			ll3.setBackgroundResource(R.drawable.stroke_blue_white_bottom_notop_bg);
			submitrepair_btn.setBackgroundResource(R.drawable.btn_blue_white_selector);
			submitrepair_btn.setTextColor(getResources().getColor(R.color.blue_deep));
		}else{
			setTitleMsg("故障设备报修");
			title_ll.setBackgroundResource(R.drawable.green_circleangle_shape);	
			ll1.setBackgroundResource(R.drawable.stroke_green_greensimple_top_bg);
			ll3.setBackgroundResource(R.drawable.stroke_green_white_bottom_notop_bg);
			submitrepair_btn.setBackgroundResource(R.drawable.btn_green_white_selector);
			submitrepair_btn.setTextColor(getResources().getColor(R.color.green));
		}

		
	}

	@Override
	public void logic() {
		
		//点击改变其选中状态和选中个数
		malfunction_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's checkbox and the map flag are flipped together. Unchecking any row
				// also unchecks select-all without running selectAll; checking the last unchecked
				// row does not tick select-all.
				CheckBox check_ctv = (CheckBox) view.findViewById(R.id.check_ctv);

				
				if (check_ctv.isChecked()) {
					check_ctv.setChecked(false);
					checkRepairDriveList.get(position).put("isSelect", false);
					count--;
					if(selectall_cb.isChecked()){
						selectAllFlag=false;
						selectall_cb.setChecked(false);
						
					}
				} else {
					check_ctv.setChecked(true);
					checkRepairDriveList.get(position).put("isSelect", true);
					count++;


				}
				// For example, with 3 rows selected, clicking an unchecked row makes count 4 and
				// shows "当前已选择4项".
				countcheck_tv.setText("当前已选择" + count + "项");



			}
		});
		
	}

	// 初始化数据
	private void initData() {
		nfcDrive = NFCScanResultActivity.nfcDrive;
		checkRepairDriveList = new ArrayList<Map<String, Object>>();
		// Only the normal list is offered; devices already in the malfunction list never appear
		// here.
		for (int i = 0; i < nfcDrive.getNormalList().size(); i++) {
			Map<String, Object> driveMap = new HashMap<String, Object>();
			driveMap.put("name", nfcDrive.getNormalList().get(i).getEquip_name());
			driveMap.put("drivePoint", nfcDrive.getNormalList().get(i).getPosition());
			driveMap.put("isSelect", false);
			checkRepairDriveList.add(driveMap);
		}

	}

	

	/**
	 * 全选
	 * @param isSelectAll
	 */
	private void selectAll(boolean isSelectAll) {
		// Writes the same flag into every map, then notifyDataSetChanged lets the adapter redraw
		// the row checkboxes from those flags.
		for(int i=0;i<checkRepairDriveList.size();i++){
			checkRepairDriveList.get(i).put("isSelect", isSelectAll);
		}
		drAdapter.notifyDataSetChanged();
		//更新已选个数
		if (isSelectAll) {
			// Count is set directly rather than recounted, e.g. 7 rows gives 7 whatever was
			// selected before.
			count=checkRepairDriveList.size();
		}else{
			count=0;
		}
		countcheck_tv.setText("当前已选择"+count+"项");
	}

	/**
	 * 提交Dialog
	 */
	private void showCancelHint(ArrayList<EquipDrive> selectList) {

		// Builds a fresh dialog on each submit; the field keeps the newest one so the button
		// listeners can dismiss it.
		dialog = new Dialog(this);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.lookkeep_dialog_repairtitle);
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// A BitmapDrawable with no bitmap draws nothing, so the window shows only the themed
		// layout behind it.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		
		
		
		layoutParams.width = windowWidth;
		// The dialog spans the full screen width and 60% of its height, e.g. a 1920-pixel-high
		// screen gives 1152.
		layoutParams.height = (int)(windowHeight*0.6);
	
		LinearLayout dialog_ll = (LinearLayout) dialog.findViewById(R.id.dialog_ll);
		TextView count_tv = (TextView) dialog.findViewById(R.id.count_tv);
			ListView submit_lv= (ListView) dialog.findViewById(R.id.submit_lv);
		final EditText remarks_et= (EditText) dialog.findViewById(R.id.remarks_et);
		Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
		Button affirmsubmit_btn = (Button) dialog.findViewById(R.id.affirmsubmit_btn);

		//根据来源不同显示不同的主题颜色，要所有的控件定义好后设置
		if (maintenanceOrProprietor==2) {
			dialog_ll.setBackgroundResource(R.drawable.blue_circleangle_shape);	
			remarks_et.setBackgroundResource(R.drawable.blue_circleangle_shape);
			cancel_btn.setBackgroundResource(R.drawable.btn_solid_blue_selector);
			affirmsubmit_btn.setBackgroundResource(R.drawable.btn_solid_blue_selector);
			
		}else{
			dialog_ll.setBackgroundResource(R.drawable.green_circleangle_shape);
			remarks_et.setBackgroundResource(R.drawable.green_circleangle_shape);
			cancel_btn.setBackgroundResource(R.drawable.btn_solid_green_selector);
			affirmsubmit_btn.setBackgroundResource(R.drawable.btn_solid_green_selector);
		}
		dialog.show();
		// 设置 dialog 宽高
		dialog.getWindow().setAttributes(layoutParams);
		count_tv.setText("本次共报修设备 " +selectList.size() +" 个");	
			// The dialog lists exactly the devices collected by the submit click that opened it.
			submit_lv.setAdapter( new SelectedRepairsDialogAdapter(selectList));
		
		
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				
				
			}
		});
		
		dialog.findViewById(R.id.affirmsubmit_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Adds action_time, remark and type "5" to the params already holding uid and
				// equip_ids, then posts them; the reply reaches handler. repair_time and
				// action_time come from two separate getUnixTime calls.
				dialog.dismiss();
				repair_time = AppUtil.getUnixTime();
				params.add(new BasicNameValuePair("action_time", AppUtil.getUnixTime()+"" ));
				repair_reason=remarks_et.getText().toString();
				params.add(new BasicNameValuePair("remark", repair_reason)); //原因
				params.add(new BasicNameValuePair("type", "5")); 
				
				showProgressDialog(null, null);
				HttpLoadData.submitDataPost("http://repair.example/sys/connect/wap/json.php?action=submit_repair_info", params, handler, getApplicationContext(), "data");
				
				
				
				
			}
		});
		
		

	}
	/**
	 * 选择了报修项的dialog list item adapter
	 *
	 */
	private class SelectedRepairsDialogAdapter extends BaseAdapter{
		private LayoutInflater inflater ;
		private ArrayList<EquipDrive>  selectList;
		/**
		 * 构造器
		 * @param selectList
		 */
		public SelectedRepairsDialogAdapter(ArrayList<EquipDrive>  selectList) {
			this.selectList = selectList;
			inflater = LayoutInflater.from(getApplicationContext());
			
		}

		@Override
		public int getCount() {
			return selectList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return selectList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int pos, View v, ViewGroup vg) {
			SelectedRepairsViewHolder holder;
			// A recycled row view keeps its holder in the tag, so findViewById runs only when a
			// row is first inflated.
			if (v==null) {
				v = inflater.inflate(R.layout.lookkeep_listview_selectedrepairs_layout, null);
				holder = new SelectedRepairsViewHolder();
				holder.drivename_tv=(TextView) v.findViewById(R.id.drivename_tv);
				holder.position_tv=(TextView) v.findViewById(R.id.position_tv);
				
				
				
				v.setTag(holder);
			}else{
				holder=(SelectedRepairsViewHolder) v.getTag();
			}
			 holder.drivename_tv.setText(selectList.get(pos).getEquip_name());
			 holder.position_tv.setText(selectList.get(pos).getPosition());

			
			
			
			return v;
		}
		
	}
	
	private class SelectedRepairsViewHolder{
		public TextView drivename_tv;
		public TextView position_tv;
		
	}
	

	private final class SubmitRepairOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Starts a new parameter list on every click, so a cancelled dialog leaves nothing
			// behind for the next submit.
			params = new ArrayList<NameValuePair>();
			ArrayList<EquipDrive>  selectList = new ArrayList<EquipDrive>(); // 为所选的设备列表
			
			
			params.add(new BasicNameValuePair("uid", ((IFireTreasureApplication) getApplication())
			.getUser_2().getUid()+""));
			
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < checkRepairDriveList.size(); i++) {
				// Casting is sound because initData puts an "isSelect" Boolean into every map.
				if ((Boolean) checkRepairDriveList.get(i).get("isSelect")) {
					//已选
					sb.append(nfcDrive.getNormalList().get(i).getId()+"-");	
					selectList.add(nfcDrive.getNormalList().get(i));
				}
			}
			if (selectList.size()>0) {
				// Ids are joined with a trailing hyphen, then the last character is cut: selected
				// ids 11 and 15 give "11-15-" and then "11-15".
				String url = sb.substring(0, sb.length()-1);
				params.add(new BasicNameValuePair("equip_ids", url));
				showCancelHint(selectList);
			}else{
				toast("请选择要报修的设备");
			}
			
			
			
		}

	}
	
	/**
	 * Receives the post result; every case first dismisses the progress dialog shown by the
	 * confirm button.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case InternetUtil.SUCCRESS_OK:
			
				try {
					// The reply is read as a JSON array of objects with equip_id, status and
					// repair_id; a missing equip_id defaults to "0", and each match moves from the
					// normal list to the malfunction list with the reason and time captured at
					// confirm.
					JSONArray data=new JSONArray((String) msg.obj);
					for(int i=0;i<data.length();i++){
						for (int a = 0; a < nfcDrive.getNormalList().size(); a++) {
							if( nfcDrive.getNormalList().get(a).getId().equals(data.getJSONObject(i).optString("equip_id", "0"))){
								EquipDrive ed= nfcDrive.getNormalList().remove(a);
								ed.setRepair_reason(repair_reason);
								ed.setRepair_time(repair_time);
								//状态
								ed.setStatus(data.getJSONObject(i).optString("status", ""));
								ed.setRepair_id(data.getJSONObject(i).optInt("repair_id", 0));
								nfcDrive.getMalfunctionList().add(ed);
								
							}
						}
						
					}
				} catch (JSONException e) {
					// A parse error is only logged; the success toast and finish still follow.
					AppLog.e(TAG, "handleMessage", e);
				}
				
				Toast.makeText(getApplicationContext(), "设备报修成功！", Toast.LENGTH_SHORT).show();
				fadeFinish(); // 返回
				
			
				break;

			
			case InternetUtil.PARAM_ERROR:
				// For a parameter error the message comes from msg.obj and is shown as is.
				toast((String) msg.obj+"");
				break;
			case InternetUtil.INTERNET_ERROR:
				toast("网络连接错误，请检查您的网络是否打开！");
				break;
			
			case InternetUtil.CLIENT_EXCEPTION:
				toast("非常抱歉！程序内部错误，请刷新重试！");
				break;
			default:
				break;
			}
		}
	};
}
