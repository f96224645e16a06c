/*
 * Shows one notification in detail and lets the user send fire or fault feedback on it.
 * onCreateActivity binds one panel of views per message kind, then gets its data from one of three
 * places: an OfflineEquip parcelable, a MessageInfo passed in the bundle, or a message_see request
 * whose reply lands in messagelistenner. Each path ends in a filler method chosen by msg_type, and
 * showNotification maps msg_type to that filler. msg_type also picks the title and which feedback
 * categories fill the type popup. Submitting feedback posts the chosen type ids to sidifeedback
 * and hides the form when the reply code is 200.
 */
package com.selvolio.ifiretreasure.module.msgNotification;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.bean.home.OfflineEquip;
import com.selvolio.ifiretreasure.bean.msgNotification.MessageInfo;
import com.selvolio.ifiretreasure.bean.msgNotification.Reponse_NotificationInfo;
import com.selvolio.ifiretreasure.module.Photo.PhotoActivity;
import com.selvolio.ifiretreasure.module.maintenance.Maintenance_workscan_activity;
import com.selvolio.ifiretreasure.util.DateUtil;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.view.String_PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息通知的Acticity
 */
public class Activity_Notification extends BaseFragmentActivity {
	private RelativeLayout relativeLayout01;
	private TextView title;
	private LinearLayout layout_wb;
	private TextView wb_project_name;
	private TextView wb_cycle, wb_start_time, wb_end_time;
	private Button wb_work, submit;

	private LinearLayout devices_gq;
	private TextView gq_project_name;
	private TextView gq_building_name;
	private TextView gq_floor_name;
	private TextView gq_position, gq_release_date, gq_lifetime, gq_past_at;

	private LinearLayout layout_af;
	private TextView af_project_name, af_building_name, af_alarm,
			af_devices_name, af_devices_position, af_timenema, af_time;
	private Button af_excute;
	private ImageView af_excuted;

	private LinearLayout layout_sm;
	private TextView sm_project_name;
	private TextView sm_building_name, sm_timename;
	private TextView sm_devices_name;
	private TextView sm_devices_position, sm_time;
	private ImageView sm_excuted;
	private Button sm_execute;

	private LinearLayout layout_zb;
	private TextView zb_project_name;
	private TextView zb_building_name;
	private TextView zb_floor_name;
	private TextView zb_position;
	private TextView zb_type, zb_value, zb_time;

	private LinearLayout layout_wx;
	private TextView wx_project_name;
	private TextView wx_building_name;
	private TextView wx_floor_name, wx_deices_name, wx_describe, wx_addtime;

	private LinearLayout layout_ofl;
	private TextView ofl_project_name;
	private TextView ofl_building_name;
	private TextView ofl_position;
	private TextView ofl_deices_name, ofl_addtime;

	private LinearLayout layout_execute;
	private RelativeLayout layout_subtype;
	private TextView execute_type, execute_subtype;
	private EditText execute_mark;
	private LinearLayout layout_excute_info;
	private TextView ex_type_name, ex_type_value, ex_mark;
	private LinearLayout layout_mhq;
	private TextView mhq_project_name, mhq_building_name;
	private TextView mhq_floor_name;
	private TextView mhq_position, mhq_deices_name;
	private TextView mhq_date;
	private ImageView wx_img_url_1, wx_img_url_2, wx_img_url_3;
	/**
	 * Ids of the chosen feedback type and false-alarm subtype, looked up from excutemap and
	 * excutesubmap by the popup listeners; they stay null until the user picks, which the submit
	 * checks rely on.
	 */
	private String feedbacktype, feedbacksubtype;
	/**
	 * Request parameters shared by the message_see request and the feedback post; onClick clears
	 * it before filling the feedback fields.
	 */
	private Map<String, String> mMap = new HashMap<String, String>();
	private Bundle bundle;
	private ParamStringResquest messagerequest;
	/**
	 * Set either by messagelistenner from the server reply or directly from a passed MessageInfo;
	 * the submit handler and every filler except getoffline read message_info from it.
	 */
	private Reponse_NotificationInfo reponse_rotificationInfo;
	/**
	 * msg_type picks both the title and the filler in showNotification; 0 is also forced for
	 * offline equipment.
	 */
	private int msg_id, msg_type;
	private ImageLoader loader = ImageLoader.getInstance();
	/**
	 * strlist and excutemap are filled together by putExecuteType: the list feeds the popup in
	 * display order, and the map turns the picked label back into the id sent as fire_type.
	 * substrlist and excutesubmap do the same for the false-alarm subtypes.
	 */
	List<String> strlist = new ArrayList<String>();
	List<String> substrlist = new ArrayList<String>();
	Map<String, String> excutemap = new HashMap<String, String>();
	Map<String, String> excutesubmap = new HashMap<String, String>();
	private OfflineEquip offlineEquip;
	private String_PopupWindow popupWindow;
	private MessageInfo messageInfo;
	BaseResponse baseResponse;

	/**
	 * Binds every panel, fills the subtype list, reads the message source from the bundle, and
	 * then either shows the message at once or requests it. The title switch runs after the
	 * request is queued, which works because Volley delivers the reply on the main thread only
	 * after this method returns, so excutemap is full by the time getexecute reads it.
	 */
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notification_info);
		relativeLayout01 = (RelativeLayout) findViewById(R.id.relativelayout01);
		title = (TextView) findViewById(R.id.title);

		// 维保
		layout_wb = (LinearLayout) findViewById(R.id.layout_wb);
		wb_project_name = (TextView) findViewById(R.id.wb_project_name);
		wb_cycle = (TextView) findViewById(R.id.wb_cycle);
		wb_start_time = (TextView) findViewById(R.id.wb_start_time);
		wb_end_time = (TextView) findViewById(R.id.wb_end_time);
		wb_work = (Button) findViewById(R.id.wb_work);

		// 过期
		devices_gq = (LinearLayout) findViewById(R.id.devices_gq);
		gq_project_name = (TextView) findViewById(R.id.gq_project_name);
		gq_building_name = (TextView) findViewById(R.id.gq_building_name);
		gq_floor_name = (TextView) findViewById(R.id.gq_floor_name);
		gq_position = (TextView) findViewById(R.id.gq_position);
		gq_release_date = (TextView) findViewById(R.id.gq_release_date);
		gq_lifetime = (TextView) findViewById(R.id.gq_lifetime);
		gq_past_at = (TextView) findViewById(R.id.gq_past_at);

		// 报警信息
		layout_af = (LinearLayout) findViewById(R.id.layout_af);
		af_project_name = (TextView) findViewById(R.id.af_project_name);
		af_building_name = (TextView) findViewById(R.id.af_building_name);
		af_alarm = (TextView) findViewById(R.id.af_alarm);
		af_devices_name = (TextView) findViewById(R.id.af_devices_name);
		af_devices_position = (TextView) findViewById(R.id.af_devices_position);
		af_timenema = (TextView) findViewById(R.id.af_timenema);
		af_time = (TextView) findViewById(R.id.af_time);
		af_excuted = (ImageView) findViewById(R.id.af_excuted);
		af_excute = (Button) findViewById(R.id.af_excute);

		// 烟感信息
		layout_sm = (LinearLayout) findViewById(R.id.layout_sm);
		sm_project_name = (TextView) findViewById(R.id.sm_project_name);
		sm_building_name = (TextView) findViewById(R.id.sm_building_name);
		sm_devices_name = (TextView) findViewById(R.id.sm_devices_name);
		sm_devices_position = (TextView) findViewById(R.id.sm_devices_position);
		sm_timename = (TextView) findViewById(R.id.sm_timename);
		sm_time = (TextView) findViewById(R.id.sm_time);
		sm_excuted = (ImageView) findViewById(R.id.sm_excuted);
		sm_execute = (Button) findViewById(R.id.sm_execute);
		// 指标异常
		layout_zb = (LinearLayout) findViewById(R.id.layout_zb);
		zb_project_name = (TextView) findViewById(R.id.zb_project_name);
		zb_building_name = (TextView) findViewById(R.id.zb_building_name);
		zb_floor_name = (TextView) findViewById(R.id.zb_floor_name);
		zb_position = (TextView) findViewById(R.id.zb_position);
		zb_type = (TextView) findViewById(R.id.zb_type);
		zb_value = (TextView) findViewById(R.id.zb_value);
		zb_time = (TextView) findViewById(R.id.zb_time);
		// 维修
		layout_wx = (LinearLayout) findViewById(R.id.layout_wx);
		wx_project_name = (TextView) findViewById(R.id.wx_project_name);
		wx_building_name = (TextView) findViewById(R.id.wx_building_name);
		wx_floor_name = (TextView) findViewById(R.id.wx_floor_name);
		wx_deices_name = (TextView) findViewById(R.id.wx_deices_name);
		wx_describe = (TextView) findViewById(R.id.wx_describe);
		wx_addtime = (TextView) findViewById(R.id.wx_addtime);
		wx_img_url_1 = (ImageView) findViewById(R.id.wx_img_url_1);
		wx_img_url_2 = (ImageView) findViewById(R.id.wx_img_url_2);
		wx_img_url_3 = (ImageView) findViewById(R.id.wx_img_url_3);

		// 离线设备
		layout_ofl = (LinearLayout) findViewById(R.id.layout_ofl);
		ofl_project_name = (TextView) findViewById(R.id.ofl_project_name);
		ofl_building_name = (TextView) findViewById(R.id.ofl_building_name);
		ofl_position = (TextView) findViewById(R.id.ofl_position);
		ofl_deices_name = (TextView) findViewById(R.id.ofl_deices_name);
		ofl_addtime = (TextView) findViewById(R.id.ofl_addtime);
		//反馈
		layout_execute = (LinearLayout) findViewById(R.id.layout_execute);
		layout_subtype = (RelativeLayout) findViewById(R.id.layout_subtype);
		execute_type = (TextView) findViewById(R.id.execute_type);
		execute_subtype = (TextView) findViewById(R.id.execute_subtype);
		execute_mark = (EditText) findViewById(R.id.execute_mark);
		submit = (Button) findViewById(R.id.submit);
		// Only the feedback form's controls get the click listener here; wb_work and the three
		// repair images are wired at the end of the method.
		setOnclick(execute_type, execute_subtype, submit);
		layout_excute_info = (LinearLayout) findViewById(R.id.layout_excute_info);
		ex_type_name = (TextView) findViewById(R.id.ex_type_name);
		ex_type_value = (TextView) findViewById(R.id.ex_type_value);
		ex_mark = (TextView) findViewById(R.id.ex_mark);

		layout_mhq = (LinearLayout) findViewById(R.id.layout_mhq);
		mhq_project_name = (TextView) findViewById(R.id.mhq_project_name);
		mhq_building_name = (TextView) findViewById(R.id.mhq_building_name);
		mhq_floor_name = (TextView) findViewById(R.id.mhq_floor_name);
		mhq_position = (TextView) findViewById(R.id.mhq_position);
		mhq_deices_name = (TextView) findViewById(R.id.mhq_deices_name);
		mhq_date = (TextView) findViewById(R.id.mhq_date);
		// Subtype ids 1-6 are sent as false_fire_type and are the same for every message kind, so
		// they are filled once, unlike the type list below.
		putExecutesubType("作业场所扬尘","1");
		putExecutesubType("设备损坏","2");
		putExecutesubType("违规操作引起","3");
		putExecutesubType("违规施工引起","4");
		putExecutesubType("场所环境不良","5");
		putExecutesubType("其他","6");
		// If reading the extras bundle throws, the ids fall back to plain intent extras with 0 as
		// default, and messageInfo stays null, so the network path is taken.
		try {
			msg_id = getbundle().getInt("msg_id");
			msg_type = getbundle().getInt("msg_type");
			offlineEquip = (OfflineEquip) getbundle().getParcelable("offline");
			messageInfo = (MessageInfo) getbundle().getSerializable("info");
		} catch (Exception e) {

			msg_id = getIntent().getIntExtra("msg_id", 0);
			msg_type = getIntent().getIntExtra("msg_type", 0);
		}
		if(messageInfo!=null){
			msg_type =getbundle().getInt("msg_type");
		}

		// msg_type is forced to 0 so the title switch below shows the offline title; the panel is
		// filled from the parcelable with no request.
		if (offlineEquip != null) {
			//将调用离线设备的接口用来展示
			msg_type = 0;
			getoffline();
		} else if (messageInfo!=null) {
			// Marking the passed message with is_handle 1 makes getalarm and getsmoke show the
			// execute button, so getexecute is not reached here before the switch below fills the
			// type list.
			messageInfo.is_handle = 1;
			reponse_rotificationInfo = new Reponse_NotificationInfo();
			reponse_rotificationInfo.message_info = messageInfo;
			showNotification();
		} else {
			// The reply goes to messagelistenner; failures go to errorListener, which only toasts.
			mMap.put("message_id", msg_id + "");
			messagerequest = new ParamStringResquest(BaseUrl.message_see, mMap,
					messagelistenner, errorListener);
			IFireApplication.rq.add(messagerequest);
		}

		// Types 4 and 7 share the fire list, and types 5 and 8 share the fault list; both lists
		// hold id 3. Every other type leaves strlist empty.
		switch (msg_type) {
		case 0:
			title.setText("离线设备");
			break;
		case 1:
			title.setText("维保任务");
			break;
		case 2:
			title.setText("设备过期");
			break;
		case 3:
			title.setText("设备维修");
			break;
		case 4:
			title.setText("火灾报警");
			putExecuteType("真实火警","1");
			putExecuteType("误报","2");
			putExecuteType("检测","3");
			break;
		case 5:
			title.setText("设备故障");
			putExecuteType("检测","3");
			putExecuteType("施工不慎","4");
			putExecuteType("员工作业不慎","5");
			putExecuteType("设备损坏","6");
			putExecuteType("维修测试引起","7");
			putExecuteType("其他","8");
			break;
		case 6:
			title.setText("指标异常");
			break;
		case 7:
			title.setText("火灾报警");
			putExecuteType("真实火警","1");
			putExecuteType("误报","2");
			putExecuteType("检测","3");
			break;
		case 8:
			title.setText("设备故障");
			putExecuteType("检测","3");
			putExecuteType("施工不慎","4");
			putExecuteType("员工作业不慎","5");
			putExecuteType("设备损坏","6");
			putExecuteType("维修测试引起","7");
			putExecuteType("其他","8");
			break;
		case 9:
			title.setText("维修提醒");
			break;
		case 10:
			title.setText("设备过期");
			break;
		case 11:
			title.setText("设备报废");

			break;
		case 12:
			title.setText("指标异常");
			break;
		default:
			title.setText("");
			break;

		}

		// getrepair sets each repair image's tag to its URL, and onClick passes that tag to
		// openpic.
		setOnclick(wb_work, wx_img_url_1, wx_img_url_2, wx_img_url_3);
	}
	private int locationheight = 0;
	/**
	 * Handles the feedback submit, the maintenance jump, the three repair images and the two
	 * dropdowns; location is filled only in the execute_type case.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		int[] location = new int[2];
		switch (v.getId()) {
		case R.id.submit:
			//消息反馈
			mMap.clear();
			// Validation stops at the first missing choice: a type is always required, and a
			// subtype only when the type id is 2.
			if(feedbacktype==null){
				toast("反馈类型不能为空");
				break;
			}
			if(feedbacktype.equals("2")&&(feedbacksubtype ==null)){
				toast("误报类型不能为空");
				break;
			}
			if(feedbacktype.equals("2")){
				mMap.put("false_fire_type", feedbacksubtype);
			}
			// info_id and brand_type come from the message currently shown, which was set by
			// either the bundle path or messagelistenner.
			mMap.put("info_id", reponse_rotificationInfo.message_info.info_id+"");
			mMap.put("fire_type", feedbacktype);
			mMap.put("remark", execute_mark.getText().toString());
			mMap.put("brand_type", reponse_rotificationInfo.message_info.brand_type+"");
			messagerequest =new ParamStringResquest(BaseUrl.sidifeedback, mMap, feedbacklistener, errorListener);
			IFireApplication.rq.add(messagerequest);
			// feedbacklistener or errorListener closes this dialog, whichever one runs.
			showProgressDialog(null, null);
			break;
		case R.id.wb_work:
			bundle = new Bundle();
			bundle.putBoolean("nochecknfc", true);
			ChangeActivity(Power.maintenance_tsak,
					Maintenance_workscan_activity.class, bundle);
			break;
		case R.id.wx_img_url_1:
			// The tag is the image URL stored by getrepair.
			openpic((String) v.getTag());
			break;
		case R.id.wx_img_url_2:
			openpic((String) v.getTag());
			break;
		case R.id.wx_img_url_3:
			openpic((String) v.getTag());
			break;
		case R.id.execute_type:
			v.getLocationInWindow(location);
			if (locationheight == 0) {
				locationheight = (location[1] - v.getMeasuredHeight());

			}
			// A new popup is built from strlist on each tap; the picked label goes to
			// onpopuserlistenner.
			popupWindow = new String_PopupWindow(context, strlist,
					onpopuserlistenner);
			popupWindow.showAsDropDown(v, 0, 0);
			break;
			
		case R.id.execute_subtype:
			System.out.println("location[1]:"+location[1]);
			System.out.println("getMeasuredHeight:"+v.getMeasuredHeight());
			popupWindow = new String_PopupWindow(context, substrlist,
					onpopsuntypelistenner);
			// The subtype list drops below execute_type, shifted down by 45 dp converted to pixels
			// with the screen density: at density 2.0 the offset is 90 px.
			popupWindow.showAsDropDown(execute_type, 0, (int)(IFireApplication.dm.density*45));
			break;
		}
	}

	
	
	/**
	 * Stores the id for the picked label and toggles the subtype row, so switching away from id 2
	 * hides the row again; feedbacksubtype keeps any earlier pick, but it is sent only when the
	 * type is 2.
	 */
	String_PopupWindow.OnPopStringListenner onpopuserlistenner = new String_PopupWindow.OnPopStringListenner() {

		@Override
		public void getnode(String node) {
			execute_type.setText(node);
			feedbacktype = excutemap.get(node);
			// 误报时才显示误报类型选择
			if("2".equals(feedbacktype)){
				layout_subtype.setVisibility(View.VISIBLE);
			}
			else{
				layout_subtype.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Maps the picked subtype label to its id 1-6 for false_fire_type.
	 */
	String_PopupWindow.OnPopStringListenner onpopsuntypelistenner = new String_PopupWindow.OnPopStringListenner() {
		
		@Override
		public void getnode(String node) {
			execute_subtype.setText(node);
			feedbacksubtype = excutesubmap.get(node);
		}
	};
	/**
	 * Adds a label to the popup list and its id to the lookup map; a repeated label would appear
	 * twice in the list, while the map keeps only the last id.
	 */
	public void putExecuteType(String type,String typeid) {

		strlist.add(type);
		excutemap.put(type, typeid);

	}
	/**
	 * Same pairing as putExecuteType, for the false-alarm subtypes.
	 */
	public void putExecutesubType(String type,String typeid) {

		substrlist.add(type);
		excutesubmap.put(type, typeid);

	}
	/**
	 * Opens the photo viewer for one URL under Power.base.
	 */
	private void openpic(String url) {
		bundle = new Bundle();
		bundle.putString("url", url);
		ChangeActivity(Power.base, PhotoActivity.class, bundle);
	}

	/**
	 * Parses the message_see reply with Gson; a non-200 code or a missing message_info only shows
	 * a toast, and no panel is filled.
	 */
	Response.Listener<String> messagelistenner = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			reponse_rotificationInfo = IFireApplication.gson.fromJson(response,
					Reponse_NotificationInfo.class);
			if (reponse_rotificationInfo.code != 200) {
				toast(reponse_rotificationInfo.msg);
			} else {
				if (reponse_rotificationInfo.message_info == null) {
					toast("无法获取当前消息通知");
				} else {
					// The three URLs are copied out of img_list into the flat fields, so getrepair
					// reads the images the same way as for a MessageInfo passed in the bundle.
					if(reponse_rotificationInfo.message_info.img_list!= null){
						reponse_rotificationInfo.message_info.img_url_1 = reponse_rotificationInfo.message_info.img_list.img_url_1;
						reponse_rotificationInfo.message_info.img_url_2 = reponse_rotificationInfo.message_info.img_list.img_url_2;
						reponse_rotificationInfo.message_info.img_url_3 = reponse_rotificationInfo.message_info.img_list.img_url_3;
					}
					showNotification();
				}
			}
		}
	};
	/**
	 * On code 200 the feedback form is hidden so it cannot be sent again; the server's msg is
	 * shown as a toast in every case.
	 */
	Response.Listener<String> feedbacklistener = new Response.Listener<String>() {
		
		@Override
		public void onResponse(String response) {
			
			baseResponse=IFireApplication.gson.fromJson(response, BaseResponse.class);
			if(baseResponse.code==200){
				layout_execute.setVisibility(View.GONE);
			}
			toast(baseResponse.msg);
			dismissProgressDialog();
		}
	};
	/**
	 * Shared by both requests, so it also closes the feedback progress dialog.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			toast("网络错误");
			dismissProgressDialog();
		}
	};

	/**
	 * Shown for msg_type 1; cycle_type 1-8 maps to a frequency label, and any other value falls
	 * back to the same monthly label as 3.
	 */
	public void getmaintenance() {
		
		layout_wb.setVisibility(View.VISIBLE);
		String strtype ;
		
		switch (reponse_rotificationInfo.message_info.cycle_type) {
		case 1:
			strtype = "每天一次";
			break;
			
		case 2:
			strtype = "每周一次";
			break;
		case 3:
			strtype = "每月一次";
			break;
		case 4:
			strtype = "每二月一次";
			break;
		case 5:
			strtype = "每三月一次";
			break;
		case 6:
			strtype = "每半年一次";
			break;
		case 7:
			strtype = "每年一次";
			break;
		case 8:
			strtype = "临时任务";
			break;
			default :
				strtype = "每月一次";
				break;
		}
		wb_cycle.setText(strtype);	
		wb_project_name.setText(reponse_rotificationInfo.message_info.project_name);

		// The start and end times go through DateUtil.getdateBycurrent, while the other panels use
		// getdate_Bycurrent.
		wb_start_time.setText(DateUtil.getdateBycurrent(reponse_rotificationInfo.message_info.started_at));
		wb_end_time.setText(DateUtil.getdateBycurrent(reponse_rotificationInfo.message_info.end_at));
	}

	/**
	 * Shown for msg_type 2; lifetime is a count of months, so 36 is shown as 36月.
	 */
	public void getDevicesgz() {
		
		devices_gq.setVisibility(View.VISIBLE);
		gq_project_name.setText(reponse_rotificationInfo.message_info.project_name);
		gq_building_name.setText(reponse_rotificationInfo.message_info.building_name);
		gq_floor_name.setText(reponse_rotificationInfo.message_info.floor_name);
		gq_position.setText(reponse_rotificationInfo.message_info.position);
		gq_release_date.setText(DateUtil.getdateBycurrent(reponse_rotificationInfo.message_info.release_date));
		gq_lifetime.setText(reponse_rotificationInfo.message_info.lifetime+"月");
		gq_past_at.setText(DateUtil.getdateBycurrent(reponse_rotificationInfo.message_info.past_at));
		
	}
	/**
	 * Shared by types 3 and 9. Whether img_list is present picks the fields: without it the name
	 * is maintain_name and the time is collect_at; with it they are equip_name and created_at.
	 */
	public void getrepair() {
		layout_wx.setVisibility(View.VISIBLE);
		wx_project_name.setText(reponse_rotificationInfo.message_info.project_name);
		wx_building_name.setText(reponse_rotificationInfo.message_info.building_name);
		wx_floor_name.setText(reponse_rotificationInfo.message_info.floor_name);
		if (reponse_rotificationInfo.message_info.img_list == null) {
			wx_deices_name.setText(reponse_rotificationInfo.message_info.maintain_name);
			wx_addtime.setText(DateUtil.getdate_Bycurrent(reponse_rotificationInfo.message_info.collect_at));
		} else {

			wx_deices_name.setText(reponse_rotificationInfo.message_info.equip_name);
			wx_addtime.setText(DateUtil.getdate_Bycurrent(reponse_rotificationInfo.message_info.created_at));
		}
		wx_describe.setText(reponse_rotificationInfo.message_info.describe);

		// Each image is shown and loaded only when its URL is non-null, and its tag keeps the URL
		// for openpic.
		if (reponse_rotificationInfo.message_info.img_url_1 != null) {
			wx_img_url_1.setVisibility(View.VISIBLE);
			wx_img_url_1.setTag(reponse_rotificationInfo.message_info.img_url_1);
			loader.displayImage(reponse_rotificationInfo.message_info.img_url_1,
					wx_img_url_1, IFireApplication.options);
		}
		if (reponse_rotificationInfo.message_info.img_url_2 != null) {
			wx_img_url_2.setVisibility(View.VISIBLE);
			wx_img_url_2.setTag(reponse_rotificationInfo.message_info.img_url_2);
			loader.displayImage(reponse_rotificationInfo.message_info.img_url_2,
					wx_img_url_2, IFireApplication.options);
		}
		if (reponse_rotificationInfo.message_info.img_url_3 != null) {
			wx_img_url_3.setVisibility(View.VISIBLE);
			wx_img_url_3.setTag(reponse_rotificationInfo.message_info.img_url_3);
			loader.displayImage(reponse_rotificationInfo.message_info.img_url_3,
					wx_img_url_3, IFireApplication.options);
		}
	}

	/**
	 * Shown for types 4 and 5, with timetv as the time label. is_handle 1 shows the af_excute
	 * button; any other value shows the handled mark and the recorded feedback through getexecute.
	 */
	public void getalarm(String timetv) {
		layout_af.setVisibility(View.VISIBLE);
		af_project_name.setText(reponse_rotificationInfo.message_info.project_name);
		af_building_name.setText(reponse_rotificationInfo.message_info.building_name);
		af_alarm.setText(reponse_rotificationInfo.message_info.position);
		af_devices_name.setText(reponse_rotificationInfo.message_info.device_type_name);
		af_devices_position.setText(reponse_rotificationInfo.message_info.alarm_where_desc);
		af_timenema.setText(timetv);
		af_time.setText(DateUtil
				.getdate_Bycurrent(reponse_rotificationInfo.message_info.acquisition_time));
		
		
		if (reponse_rotificationInfo.message_info.is_handle == 1) {
			af_excute.setVisibility(View.VISIBLE);
			af_excuted.setVisibility(View.INVISIBLE);
		} else {
			af_excute.setVisibility(View.GONE);
			af_excuted.setVisibility(View.VISIBLE);
			getexecute("火警类型：", reponse_rotificationInfo.message_info);
		}
	}

	/**
	 * Shared by types 6 and 12; value and unit are joined with no space between them.
	 */
	public void getdevices_zb() {
		layout_zb.setVisibility(View.VISIBLE);
		zb_project_name.setText(reponse_rotificationInfo.message_info.project_name);
		zb_building_name.setText(reponse_rotificationInfo.message_info.building_name);
		zb_floor_name.setText(reponse_rotificationInfo.message_info.floor_name);
		zb_position.setText(reponse_rotificationInfo.message_info.position);
		zb_type.setText(reponse_rotificationInfo.message_info.sensor_name);
		zb_value.setText(reponse_rotificationInfo.message_info.value+ reponse_rotificationInfo.message_info.unit);
		zb_time.setText(DateUtil
				.getdate_Bycurrent(reponse_rotificationInfo.message_info.collect_at));

	}

	/**
	 * Same pattern as getalarm for types 7 and 8, but it reads device_name and created_at instead.
	 */
	public void getsmoke(String timetv) {
		layout_sm.setVisibility(View.VISIBLE);
		sm_project_name.setText(reponse_rotificationInfo.message_info.project_name);
		sm_building_name.setText(reponse_rotificationInfo.message_info.building_name);
		sm_devices_name.setText(reponse_rotificationInfo.message_info.device_name);
		sm_devices_position.setText(reponse_rotificationInfo.message_info.position);
		sm_timename.setText(timetv);
		sm_time.setText(DateUtil
				.getdate_Bycurrent(reponse_rotificationInfo.message_info.created_at));
		if (reponse_rotificationInfo.message_info.is_handle == 1) {
			sm_execute.setVisibility(View.VISIBLE);
			sm_excuted.setVisibility(View.INVISIBLE);
		} else {
			sm_execute.setVisibility(View.GONE);
			sm_excuted.setVisibility(View.VISIBLE);
			getexecute("烟感类型：", reponse_rotificationInfo.message_info);
		}
	}

	/**
	 * Reads only offlineEquip, so it works without reponse_rotificationInfo; it is called both
	 * from onCreateActivity and from showNotification case 0.
	 */
	public void getoffline() {
		
		
		layout_ofl.setVisibility(View.VISIBLE);
		ofl_project_name.setText(offlineEquip.project_name);
		ofl_building_name.setText(offlineEquip.building_name);
		ofl_deices_name.setText(offlineEquip.equip_name);
		ofl_position.setText(offlineEquip.position);
		ofl_addtime.setText(DateUtil.getdate_Bycurrent(offlineEquip.collect_at));
	}

	/**
	 * Shared by types 10 and 11; a non-zero past_at is shown as the date, otherwise scrap_at is
	 * shown.
	 */
	public void getfirext() {
		layout_mhq.setVisibility(View.VISIBLE);
		mhq_project_name.setText(reponse_rotificationInfo.message_info.project_name);
		mhq_building_name.setText(reponse_rotificationInfo.message_info.building_name);
		mhq_floor_name.setText(reponse_rotificationInfo.message_info.floor_name);
		mhq_position.setText(reponse_rotificationInfo.message_info.position);
		mhq_deices_name.setText(reponse_rotificationInfo.message_info.device_name);
		if (reponse_rotificationInfo.message_info.past_at != 0) {
			mhq_date.setText(DateUtil
					.getdate_Bycurrent(reponse_rotificationInfo.message_info.past_at));
		} else {
			mhq_date.setText(DateUtil
					.getdate_Bycurrent(reponse_rotificationInfo.message_info.scrap_at));
		}

	}

	/**
	 * Shows the recorded feedback as the label whose id in excutemap equals fire_type. For a fire
	 * message with fire_type 2, the fire-list entry with id 2 is shown; if no id matches,
	 * ex_type_value is left unchanged.
	 */
	public void getexecute(String typename, MessageInfo messageInfo) {
		
		
		
		layout_excute_info.setVisibility(View.VISIBLE);
		ex_type_name.setText(typename);
		// fire_type 的名称取自本消息类型的反馈类型（火警 1-3，故障 3-8）
		for (Map.Entry<String, String> e : excutemap.entrySet()) {
			// Appending an empty string turns fire_type into text so it can be compared with the
			// string ids.
			if (e.getValue().equals(messageInfo.fire_type + "")) {
				ex_type_value.setText(e.getKey());
			}
		}

		ex_mark.setText(messageInfo.remark);
	}

	/**
	 * Reveals the feedback panel and hides the view that was tapped. The type is picked from the
	 * list filled for the message type (fire or fault categories).
	 */
	public void showexecute(View v) {
			layout_execute.setVisibility(View.VISIBLE);
			v.setVisibility(View.GONE);
		
	}

	/**
	 * Dispatches msg_type to its filler; values outside 0-12 fill no panel, matching the empty
	 * title set in onCreateActivity.
	 */
	public void showNotification() {
		switch (msg_type) {
		case 0:
			getoffline();
			break;
		case 1:
			getmaintenance();
			break;
		case 2:
			getDevicesgz();
			break;
		case 3:
			getrepair();
			break;
		case 4:
			getalarm("报警时间");
			break;
		case 5:
			getalarm("故障时间");
			break;
		case 6:
			getdevices_zb();
			break;
		case 7:
			getsmoke("报警时间");
			break;
		case 8:
			getsmoke("故障时间");
			break;
		case 9:
			getrepair();
			break;
		case 10:
			getfirext();
			break;
		case 11:
			getfirext();
			break;
		case 12:
			getdevices_zb();
			break;

		default:
			break;
		}

	}
}
