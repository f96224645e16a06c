/*
 * Runs a home dashboard fragment that shows task completion, a building safety score and alarm,
 * fault and offline device counts, and opens the matching screen when one of them is tapped. init
 * finds or creates the views and puts four CircleProgress gauges into the paged view. It shows
 * placeholders, then calls startRequest, which queues four Volley requests on the shared
 * IFireApplication.rq queue. Each response listener parses its JSON with the shared Gson instance,
 * stores the result in a field and updates its views only when the code is 200. The alarm, fault
 * and offline taps read those stored results, so they work only after the matching response has
 * arrived. A broadcast whose action is this class name runs startRequest again; the receiver
 * registered in init is unregistered in onDestroy.
 */
package com.selvolio.ifiretreasure.module.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Base_Fragment;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.fraction.FractionResponse;
import com.selvolio.ifiretreasure.bean.home.FireStatisticsResponse;
import com.selvolio.ifiretreasure.bean.home.HomeReponse;
import com.selvolio.ifiretreasure.bean.home.OfflineEquipResponse;
import com.selvolio.ifiretreasure.module.firefraction.FirefractionList_Activity;
import com.selvolio.ifiretreasure.module.home.polling.DoPolling_SacnNFC;
import com.selvolio.ifiretreasure.module.home.polling.PollingWorkList_activity;
import com.selvolio.ifiretreasure.module.keepwatch.KeepWatchList_Activity;
import com.selvolio.ifiretreasure.module.msgNotification.ExecuteNotificationType_Acivity;
import com.selvolio.ifiretreasure.module.msgNotification.NotificationOffline_Acivity;
import com.selvolio.ifiretreasure.module.owner_repair.OwnerRepairMain_activity;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.view.CircleProgress;
import com.selvolio.ifiretreasure.view.HalfCircleProgress;
import com.selvolio.ifiretreasure.view.ViewShowPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YJHomeFragment extends Base_Fragment {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared by every navigation case in onClick; each case builds a fresh Bundle before filling
	 * it, so no extras carry over from an earlier tap.
	 */
	private Bundle bundle;
	private LinearLayout layuout_polling_watch,layout_keep_watch
						,layout_repair,layout_alarmnum,layout_faultnum,layout_offlinenum;
	private ViewShowPager viewshowpager;
	private CircleProgress todaypress0,todaypress1,todaypress2,todaypress3;
	private HalfCircleProgress week_keep,month_keep,year_keep;
	private TextView tv_alarmnum,tv_faultnum,tv_offlinenum,ok_devices,problem_num;
	
	/**
	 * Request parameters passed to the home, offline and safety score requests.
	 */
	private Map<String, String> mMap;
	private String formatokdevice="%d个正常设备",formatproblem="%d处 异常设备";
	/**
	 * Labels shown under the gauges; openPollingWork also passes them on as the title of the task
	 * list screen.
	 */
	private String dayWorkType="今日任务",safeType="安全指数",weekWorkType="周任务"
			,monthWorkType="月任务",yearWorkType="年任务";
	/**
	 * String.format fills each %d with a count from a response; the \n puts the number and its
	 * label on separate lines.
	 */
	private String formatStringalarm = "%d个\n报警",formatStringfaultnum="%d个\n故障",formatStringoffline = "%d个\n离线";
	private HomeReponse homeReponse;
	private OfflineEquipResponse offlineEquipResponse;
	FractionResponse fractionResponse;
	FireStatisticsResponse fireStatisticsResponse;
	/**
	 * Parameters for the alarm and fault request only; startRequest sets data_type to "1" before
	 * each send, so repeated calls keep a single entry.
	 */
	private Map<String, String> alarmmMap = new HashMap<>();
	/**
	 * The four circle gauges, in the order they are handed to the pager.
	 */
	private List<View> views = new ArrayList<>();
	private ParamStringResquest firealarmrequest,homerequest,offlineequest,fractionResquest;
	
	@Override
	protected void init() {
		
		viewshowpager = (ViewShowPager)findView(R.id.viewshowpager);
		// These gauges are built in code rather than found in the layout, so they get ids here for
		// onClick's switch to match; gauges 0 and 2 both show the day task, and 1 and 3 both show
		// the safety score.
		todaypress0 = new CircleProgress(getActivity(), null);
		todaypress0.setId(R.id.todaypress0);
		todaypress1 = new CircleProgress(getActivity(), null);
		todaypress1.setId(R.id.todaypress1);
		// Only the two safety score gauges get this foot code.
		todaypress1.setFoot_code("分");
		todaypress2 = new CircleProgress(getActivity(), null);
		todaypress2.setId(R.id.todaypress2);
		todaypress3 = new CircleProgress(getActivity(), null);
		todaypress3.setId(R.id.todaypress3);
		todaypress3.setFoot_code("分");
		
		// Each gauge is stretched to fill its page before the list is passed to setUrlViews.
		setviewpager(todaypress0);
		setviewpager(todaypress1);
		setviewpager(todaypress2);
		setviewpager(todaypress3);
		views.add(todaypress0);
		views.add(todaypress1);
		views.add(todaypress2);
		views.add(todaypress3);
	
		// The two 15*density arguments convert 15 dp to pixels; at density 2.0 each becomes
		// (int)30.0 = 30.
		float density = getActivity().getResources().getDisplayMetrics().density;
		viewshowpager.setUrlViews(getActivity(), 2, views, (int)(15*density), false, (int)(15*density),
										false);
		
		ok_devices = (TextView)findView(R.id.ok_devices);
		problem_num = (TextView)findView(R.id.problem_num);
		week_keep = (HalfCircleProgress)findView(R.id.week_keep);
		month_keep = (HalfCircleProgress)findView(R.id.month_keep);
		year_keep = (HalfCircleProgress)findView(R.id.year_keep);
		layuout_polling_watch = (LinearLayout)findView(R.id.layuout_polling_watch);
		layout_keep_watch = (LinearLayout)findView(R.id.layout_keep_watch);
		layout_repair = (LinearLayout)findView(R.id.layout_repair);
		layout_alarmnum = (LinearLayout)findView(R.id.layout_alarmnum);
		layout_faultnum = (LinearLayout)findView(R.id.layout_faultnum);
		layout_offlinenum = (LinearLayout)findView(R.id.layout_offlinenum);
		tv_alarmnum = (TextView)findView(R.id.tv_alarmnum);
		tv_faultnum = (TextView)findView(R.id.tv_faultnum);
		tv_offlinenum = (TextView)findView(R.id.tv_offlinenum);
		
		// These are the views that onClick's switch handles by id.
		setOnclick(layuout_polling_watch,layout_keep_watch,layout_repair);
		setOnclick(layout_alarmnum,layout_faultnum,layout_offlinenum);
		setOnclick(todaypress0,todaypress2,week_keep,month_keep,year_keep);
		setOnclick(todaypress1,todaypress3);
		// Placeholders stay until a successful response replaces them; on a failed or non-200
		// reply they remain.
		todaypress0.setHasNoData("· · ·",dayWorkType);
		todaypress2.setHasNoData("· · ·",dayWorkType);
		todaypress1.setHasNoData("· · ·",safeType);
		todaypress3.setHasNoData("· · ·",safeType);
		
		week_keep.setPressing(0, weekWorkType);
		month_keep.setPressing(0, monthWorkType);
		year_keep.setPressing(0, yearWorkType);
		startRequest();
		
		// refresh whenever a broadcast with this class name arrives
		getActivity().registerReceiver(br, filter);
	}
	
	/**
	 * Reuses the view's existing LayoutParams when present and otherwise creates new ones, so
	 * either way the view fills its parent in both directions.
	 */
	public void setviewpager(CircleProgress view){
		ViewGroup.LayoutParams layoutParams;
		if(view.getLayoutParams()==null){
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		}else{
			layoutParams = view.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		view.setLayoutParams(layoutParams);
	}
	
	@Override
	protected int getFragmentid() {
		return R.layout.fragment_yjhome;
	}
	
	/**
	 * Routes each tapped view to a screen; the day, week, month and year gauges pass modes 1 to 4
	 * to openPollingWork, and the three action layouts go straight to their activities.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.todaypress0:				//点击了今日任务
			openPollingWork(1,dayWorkType);
			break;
		case R.id.todaypress1:	//点击了安全指数
			ChangeActivity(Power.base,FirefractionList_Activity.class);
			break;
		case R.id.todaypress2:				//点击了今日任务
			openPollingWork(1,dayWorkType);
			break;
		case R.id.todaypress3:	//点击了安全指数
			ChangeActivity(Power.base,FirefractionList_Activity.class);
			break;
		case R.id.week_keep:	//点击了周任务
			openPollingWork(2,weekWorkType);
			break;
		case R.id.month_keep:	//点击了月任务
			openPollingWork(3,monthWorkType);
			break;
		case R.id.year_keep:	//点击了年任务
			openPollingWork(4,yearWorkType);
			break;
		case R.id.layuout_polling_watch:	//开始巡查
			ChangeActivity(Power.polling_task, DoPolling_SacnNFC.class);
			break;
		case R.id.layout_keep_watch:		//开始保养
			ChangeActivity(Power.KeepWatch_work, KeepWatchList_Activity.class);
			break;
		case R.id.layout_repair:			//开始维修
			ChangeActivity(Power.repair_list, OwnerRepairMain_activity.class);
			break;
			
		case R.id.layout_alarmnum:
			// Opens only after the alarm and fault response has been parsed; type 2 is sent for
			// alarms and type 3 for faults.
			if(fireStatisticsResponse!=null){
					bundle = new Bundle();
					bundle.putString("titlename","报警");
					bundle.putInt("type", 2);
					ChangeActivity(Power.base,ExecuteNotificationType_Acivity.class
							,bundle);
				}
			break;
		case R.id.layout_faultnum:
			if(fireStatisticsResponse!=null){
				bundle = new Bundle();
				bundle.putString("titlename","故障");
				bundle.putInt("type", 3);
				ChangeActivity(Power.base,ExecuteNotificationType_Acivity.class
						,bundle);
			}
			break;
		case R.id.layout_offlinenum:
			// If the offline response has not arrived, or its data is null, the dereference throws
			// and the catch logs it, so no screen opens.
			bundle = new Bundle();
			try {
				bundle.putParcelableArrayList("offequip", offlineEquipResponse.data.equip_hash);
				ChangeActivity(Power.base,NotificationOffline_Acivity.class,bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the extras for the task list screen: mode picks the period (1 day, 2 week, 3 month, 4
	 * year) and title is the label shown.
	 */
	private void openPollingWork(int mode,String title){
		bundle = new Bundle();
		bundle.putInt("mode", mode);
		bundle.putString("title", title);
		ChangeActivity(Power.base,PollingWorkList_activity.class,bundle);
	}
	
	/**
	 * All four requests are queued at once and may answer in any order; each listener touches only
	 * its own views, so the order does not matter.
	 */
	public void startRequest(){
		homerequest = new ParamStringResquest(BaseUrl.refreshhome, mMap, refreshlistener, errorListener); 
		IFireApplication.rq.add(homerequest);
		offlineequest= new ParamStringResquest(BaseUrl.off_line, mMap, offlistener, errorListener); 
		IFireApplication.rq.add(offlineequest);
		alarmmMap.put("data_type", "1");
		firealarmrequest = new ParamStringResquest(BaseUrl.fire_alarm_failure, alarmmMap,
				fire_alarm_failurelistener, errorListener); 
		IFireApplication.rq.add(firealarmrequest);
		fractionResquest = new ParamStringResquest(BaseUrl.firefraction, mMap, fractionlistener, errorListener); 
		IFireApplication.rq.add(fractionResquest);
	}
	
	/**
	 * Gives a whole percent, truncated: 3 of 8 tasks is 300/8 = 37.5, cast to 37. The division is
	 * in float, so an allTask of 0 does not throw: 0/0 is NaN and casts to 0, and a positive count
	 * over 0 is Infinity and casts to Integer.MAX_VALUE.
	 */
	public int getWorkNum(float hasTask,float allTask){
		int num =(int)((hasTask*100)/allTask);
		return num;
	}
	
	Response.Listener<String> fire_alarm_failurelistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// Stored before the code check, so the alarm and fault taps become active even when
			// the reply carries a non-200 code.
			fireStatisticsResponse = IFireApplication.gson.fromJson(response, FireStatisticsResponse.class);
			if(fireStatisticsResponse.code==200){
				tv_alarmnum.setText(String.format(formatStringalarm, fireStatisticsResponse.fire_num));
				tv_faultnum.setText(String.format(formatStringfaultnum, fireStatisticsResponse.fault_num));
			}else{
				toast(fireStatisticsResponse.msg);
			}
		}
	};
	
	Response.Listener<String> refreshlistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			homeReponse = IFireApplication.gson.fromJson(response, HomeReponse.class);
			// 非 200 的回复（如登录失效 401）没有任务统计，图表保持原样
			if (homeReponse.code != 200) {
				return;
			}
			// Computed once per reply; daynum feeds both day-task gauges.
			final int daynum=getWorkNum(homeReponse.day_task.has_task,homeReponse.day_task.all_task),
					weeknum=getWorkNum(homeReponse.week_task.has_task,homeReponse.week_task.all_task),
					monthnum=getWorkNum(homeReponse.month_task.has_task,homeReponse.month_task.all_task),
					yearnum=getWorkNum(homeReponse.year_task.has_task,homeReponse.year_task.all_task);
			// Held at 0 when more devices report errors than exist, for example 5 devices with 7
			// errors gives -2, shown as 0.
			int oknum=homeReponse.day_task.all_equip-homeReponse.day_task.error_equip;
			if(oknum<0)oknum=0;
			ok_devices.setText(String.format(formatokdevice, oknum));
			problem_num.setText(String.format(formatproblem, homeReponse.day_task.error_equip));
			System.out.println("daynum:"+daynum);
			System.out.println("weeknum:"+weeknum);
			System.out.println("monthnum:"+monthnum);
			System.out.println("yearnum:"+yearnum);
			
			// With no day tasks the two day gauges show a no-task label instead of the percentage
			// from getWorkNum.
			if(homeReponse.day_task.all_task==0f){
				todaypress0.setHasNoData("无任务", dayWorkType);
				todaypress2.setHasNoData("无任务", dayWorkType);
			}else{
				todaypress0.setPressing(daynum, dayWorkType);
				todaypress2.setPressing(daynum, dayWorkType);
			}
			
			week_keep.setPressing(weeknum, weekWorkType);
			month_keep.setPressing(monthnum, monthWorkType);
			year_keep.setPressing(yearnum, yearWorkType);
		}
	};
	
	Response.Listener<String> offlistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			offlineEquipResponse = IFireApplication.gson.fromJson(response,
					OfflineEquipResponse.class);
			// If the count cannot be read from data, the catch shows 0 instead of leaving the
			// previous text.
			if (offlineEquipResponse.code == 200) {
				try {
					tv_offlinenum.setText(String.format(formatStringoffline, offlineEquipResponse.data.off_line_equip));
				} catch (Exception e) {
					tv_offlinenum.setText(String.format(formatStringoffline,
							0));
					e.printStackTrace();
				}
			}
		}
	};
	
	DecimalFormat df=new DecimalFormat("###.0");
	Response.Listener<String> fractionlistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			fractionResponse = IFireApplication.gson.fromJson(response,
					FractionResponse.class);
			if (fractionResponse.code == 200) {
				// The score is cast to int, which truncates: 87.9 is shown as 87.
				todaypress1.setPressing((int)fractionResponse.building_safety.building_safety_score, safeType);
				todaypress3.setPressing((int)fractionResponse.building_safety.building_safety_score, safeType);
			}
		}
	};
	
	/**
	 * Shared by all four requests and does nothing, so a failed request leaves its views as they
	 * were.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			
		}
	};

	/**
	 * The action is the fully qualified class name, so a sender must use that exact string to
	 * trigger a refresh.
	 */
	IntentFilter filter = new IntentFilter(YJHomeFragment.class.getName());
	BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			startRequest();
		}
	};
	
	@Override
	public void onDestroy() {
		// Pairs with the registration in init; it runs before super.onDestroy while getActivity
		// still returns the host activity.
		getActivity().unregisterReceiver(br);
		super.onDestroy();
	}

}
