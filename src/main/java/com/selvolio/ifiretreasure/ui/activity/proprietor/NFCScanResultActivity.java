/*
 * Shows the result of scanning one NFC tag: it fetches the tag's data and equipment, shows the
 * last patrol time and person, the totals and the equipment list, then lets the user submit a
 * patrol result. initView reads the "maintenanceOrProprietor" and "nfcId" extras, applies blue
 * styling for 2 and green otherwise, and hides the content panel. logic sends its own Volley
 * request; on success it fills the static nfcDrive, splits equipment into normal and faulty lists,
 * and fills drives. onClick builds check_data from drives and nfcDrive, and SubmitPatrolListener
 * closes the screen on success.
 */
package com.selvolio.ifiretreasure.ui.activity.proprietor;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.lookkeep.EquipDrive;
import com.selvolio.ifiretreasure.bean.lookkeep.NFCDrive;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.adapter.proprietor.NFCScanResultDriveAdapter;
import com.selvolio.ifiretreasure.util.AppLog;
import com.selvolio.ifiretreasure.util.AppUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: NFCScanResultActivity
 * @Description: NFC扫描结果界面
 */

public class NFCScanResultActivity extends BaseActivity{
	//测试类名
	private static final String TAG = "NFCScanResultActivity";
	
	private TextView nfcname_tv,keep_time_tv,keep_person_tv,drivecount_tv,error_total_tv;
	private ListView equipdrive_lv;
	/**
	 * Public and static; set on each successful load and read in onClick. onClick only loops when
	 * drives is non-empty, which happens only after that same successful load.
	 */
	public static NFCDrive nfcDrive;
	private String nfcId;
	/**
	 * Both the displayed list and the source of the submitted check data; normal entries are added
	 * before faulty ones.
	 */
	private ArrayList<EquipDrive> drives=new ArrayList<EquipDrive>();
	private RelativeLayout window_ll;
	private int maintenanceOrProprietor;//业主或维保的标识
	@Override
	public int setMyContentView() {
		return R.layout.proprietor_activity_nfcscanresult;
	}
	@Override
	public void initView() {
		// Defaults to 1 when the key is absent; 2 selects the proprietor (blue) styling, and any
		// other value selects the maintenance (green) styling.
		maintenanceOrProprietor=getIntent().getExtras().getInt("maintenanceOrProprietor",1);
		nfcId=getIntent().getExtras().getString("nfcId");
		nfcname_tv=(TextView) findViewById(R.id.nfcname_tv);
		keep_time_tv=(TextView) findViewById(R.id.keep_time_tv);
		keep_person_tv=(TextView) findViewById(R.id.keep_person_tv);
		drivecount_tv=(TextView) findViewById(R.id.drivecount_tv);
		error_total_tv=(TextView) findViewById(R.id.error_total_tv);
		equipdrive_lv=(ListView) findViewById(R.id.equipdrive_lv);
		Button submitpatrol_btn=(Button) findViewById(R.id.submitpatrol_btn);
		submitpatrol_btn.setOnClickListener(this);
		window_ll=(RelativeLayout) findViewById(R.id.window_ll);
		// The content panel stays hidden until a successful load makes it visible, so a failed or
		// pending load shows no fields.
		window_ll.setVisibility(View.INVISIBLE);
		LinearLayout bg_ll=(LinearLayout) findViewById(R.id.bg_ll);
		if(maintenanceOrProprietor==2){
			//业主
			setTitleMsgToBarBackgroundColor(getResources().getString(R.string.facilitypatrol));//设置整个界面的按钮及文本颜色为蓝色
			bg_ll.setBackgroundResource(R.drawable.blue_circleangle_shape);
			nfcname_tv.setBackgroundResource(R.drawable.bg_bluethin_top_bg);
			submitpatrol_btn.setBackgroundResource(R.drawable.btn_blue_white_selector);
			submitpatrol_btn.setTextColor(getResources().getColor(R.color.blue_deep));
		}else{
			//维保
			setTitleMsg(getResources().getString(R.string.facilitypatrol));//设置整个界面的按钮及文本颜色为绿色
			bg_ll.setBackgroundResource(R.drawable.green_circleangle_shape);
			nfcname_tv.setBackgroundResource(R.drawable.bg_greenthin_top_bg);
			submitpatrol_btn.setBackgroundResource(R.drawable.btn_green_white_selector);
			submitpatrol_btn.setTextColor(getResources().getColor(R.color.green_deep));
		}
	}
	
	@Override
	public void logic() {
		showProgressDialog(null, null);
		//获得请求队列
		RequestQueue rq=IFireTreasureApplication.getRequestQueue();
		//创建一个需要发送的JsonObject请求
		JsonObjectRequest jor=new JsonObjectRequest(Request.Method.GET,"http://backend.example/sys/connect/wap/nfc.php?action=get_nfc_data&nfc_code="+nfcId,null,new Response.Listener<JSONObject>(){
			@Override
			public void onResponse(JSONObject response) {
				//获取NFC数据的响应
				if(response!=null&&!"".equals(response.toString())){
					try{
						// getString throws when "success" is missing; the catch below then shows
						// an error and closes the screen.
						if("1".equals(response.getString("success"))){
							JSONObject data=response.getJSONObject("data");
							nfcDrive=new NFCDrive();
							nfcDrive.setId(data.optString("id", ""));
							nfcDrive.setName(data.optString("name", ""));
							nfcDrive.setNfc_code(data.optString("nfc_code", ""));
							nfcDrive.setBuilding_name(data.optString("building_name", ""));
							// The opt* calls with defaults keep missing fields from throwing; only
							// "success", "data" and "equip_data" are required.
							nfcDrive.setKeep_time(data.optLong("keep_time", 0));
							nfcDrive.setKeep_person(data.optString("keep_person", ""));
							nfcDrive.setError_total(data.optString("error_total", ""));
							nfcDrive.setCheck_time(data.optLong("check_time",0));
							nfcDrive.setCheck_person(data.optString("check_person", ""));
							nfcDrive.setEquip_total(data.optInt("equip_total", 0));
							Gson gson=new Gson();
							EquipDrive ed;
							JSONArray equip_data=data.getJSONArray("equip_data");
							for (int i = 0; i < equip_data.length(); i++) {
								ed=gson.fromJson(equip_data.getJSONObject(i).toString(), EquipDrive.class);
								// A repair_id of 0 marks the item as normal; any other value, such
								// as 12, puts it in the malfunction list.
								if(ed.getRepair_id()==0){
									nfcDrive.getNormalList().add(ed);//正常
								}else{
									nfcDrive.getMalfunctionList().add(ed);//故障
								}
							}
							// The labels show check_time and check_person; keep_time and
							// keep_person are stored but not shown here.
							keep_time_tv.setText("上次巡逻时间："+AppUtil.getTimeToString(nfcDrive.getCheck_time(), "yy-MM-dd HH:mm:ss"));
							keep_person_tv.setText("上次巡逻人员："+nfcDrive.getCheck_person());
							nfcname_tv.setText("贴贴："+nfcDrive.getName());
							// The total comes from the array length, not from equip_total in the
							// response.
							drivecount_tv.setText("设备总数："+equip_data.length());
							error_total_tv.setText("异常设备数："+nfcDrive.getMalfunctionList().size());
							// With 3 normal and 2 faulty items, rows 0–2 are normal and rows 3–4
							// are faulty.
							drives.addAll(nfcDrive.getNormalList());
							drives.addAll(nfcDrive.getMalfunctionList());
							equipdrive_lv.setAdapter(new NFCScanResultDriveAdapter(getApplicationContext(), drives));
							window_ll.setVisibility(View.VISIBLE);
						}else{
							// "0" is a server refusal whose msg is shown; any other value is
							// treated as an internal error. Both close the screen.
							if("0".equals(response.getString("success"))){
								toastLong(response.optString("msg", ""));
								fadeFinish();
							}else{
								toastLong("非常抱歉！程序内部错误！");
								fadeFinish();
							}
						}
					}catch (Exception e) {
						toastLong("非常抱歉！程序内部错误！");
						dismissProgressDialog();
						AppLog.e(TAG, e.toString());
						fadeFinish();
					}
				}else{
					// For an empty response the screen stays open with the panel hidden.
					Toast.makeText(getApplicationContext(), "服务器响应失败，请联系管理员解决！", Toast.LENGTH_SHORT).show();
				}
				dismissProgressDialog();
			}
		},
		new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
				Toast.makeText(getApplicationContext(), "网络连接错误，请检查您的网络是否打开！", Toast.LENGTH_SHORT).show();
				
			}
		});
		//把jor添加到rq中，这样就完成了发送请求的步骤
		rq.add(jor);
		//开启对请求的处理过程
		rq.start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submitpatrol_btn:{
				//提交巡逻结果
				if(drives.size()<=0){
					toast("没有需要巡查的设备！");
					break;
				}
				StringBuilder urlSB=new StringBuilder();
				urlSB.append("http://backend.example/sys/connect/wap/json.php?action=submit_check_info&");
				urlSB.append("uid="+((IFireTreasureApplication)getApplication()).getUser_2().getUid());
				urlSB.append("&check_time="+AppUtil.getUnixTime());
				urlSB.append("&check_data=");
				// Each entry becomes "tagId:equipId:Y-" or "tagId:equipId:N-". Tag 7 with item 3
				// normal and item 5 faulty gives "7:3:Y-7:5:N-", which is trimmed below to
				// "7:3:Y-7:5:N".
				for(EquipDrive ed:drives){
					urlSB.append(nfcDrive.getId()+":");
					urlSB.append(ed.getId()+":");
					// The flag comes from isMalfunction(), which is separate from the repair_id
					// test used to split the lists.
					if(ed.isMalfunction()){
						//异常
						urlSB.append("N-");
					}else{
						//正常
						urlSB.append("Y-");
					}
				}
				String url=urlSB.toString();
				// Strips the one trailing "-" left by the last entry; drives is non-empty here, so
				// that dash is always present.
				if(url.endsWith("-")){
					url=url.substring(0,url.length()-1);
				}
				showProgressDialog("正在提交巡查结果，请稍后...", null);
				sendHttpGet(url, new SubmitPatrolListener());
				break;
			}
			default:
				break;
		}
	}
	
	//提交巡逻结果监听器
	private final class SubmitPatrolListener implements Response.Listener<JSONObject>{

		public void onResponse(JSONObject response) {
			//提交巡逻结果的响应
			if(response!=null&&!"".equals(response.toString())){
				try{
					// Only "1" closes the screen; "0" shows the server's message and leaves the
					// screen open.
					if("1".equals(response.getString("success"))){
						toast(response.optString("msg", ""));
						fadeFinish();
					}else{
						if("0".equals(response.getString("success"))){
							toast(response.optString("msg", ""));
						}else{
							toast("非常抱歉！程序内部错误！");
						}
					}
				}catch (Exception e) {
					toast("非常抱歉！程序内部错误！");
					dismissProgressDialog();
					AppLog.e(TAG, e.toString());
				}
			}else{
				Toast.makeText(getApplicationContext(), "服务器响应失败，请联系管理员解决！", Toast.LENGTH_SHORT).show();
			}
			dismissProgressDialog();
		}
		
	}
}
