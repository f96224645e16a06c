/*
 * Drives the home screen for either the maintenance or the owner role: initView reads the launch
 * extras, prepares NFC foreground-dispatch settings and applies a blue or green theme, and logic
 * then loads the weather and one of two task lists. Weather comes from a per-day WeatherDao cache
 * or, failing that, from the Baidu weather service through the shared Volley queue. Maintenance
 * plans and repair buildings are downloaded by MaintenanceLoadData, which reports back through two
 * Handlers; on success each list is rebuilt from its DAO, and tapping a row opens a detail
 * activity. NFC dispatch is switched on in onResume and off in onPause, and each new intent that
 * is not a tag scan reruns logic.
 */
package com.selvolio.ifiretreasure.ui.activity.fcm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.baiduweather.Baidu_Weather;
import com.selvolio.ifiretreasure.bean.fcm.Building;
import com.selvolio.ifiretreasure.bean.fcm.KeepPlan;
import com.selvolio.ifiretreasure.bean.fcm.Weather;
import com.selvolio.ifiretreasure.db.fcm_dao.BuildingDao;
import com.selvolio.ifiretreasure.db.fcm_dao.KeepPlanDao;
import com.selvolio.ifiretreasure.db.fcm_dao.WeatherDao;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.adapter.fcm.MyKeepPlanAdapter;
import com.selvolio.ifiretreasure.ui.adapter.fcm.MyRepairTaskAdapter;
import com.selvolio.ifiretreasure.util.AppUtil;
import com.selvolio.ifiretreasure.util.MaintenanceLoadData;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity {
	
	private static final String TAG = "MainActivity";

	/**
	 * Set as the action on the intent sent to NFCScanActivity when a maintenance plan row is
	 * tapped.
	 */
	public static final String ACTION_CLICK = "action_onclick";
	public static final String ACTION_SCANNFC ="action_scannfc";
	/**
	 * Compared with the "args" extra in logic; any other value, null included, takes the repair
	 * branch.
	 */
	public static final String SHOW_MAINTENANCE = "show_maintenance";
	public static final String SHOW_REPAIR = "show_repair";
	
	private ListView mymaintenance_lv, repair_lv;
	private MyRepairTaskAdapter mrtAdapter;
	
	private TextView date_tv, temperature_tv, week_tv,
			dayofmonth_tv, count_keep_tv, mykeephint_tv;
	private ImageView weathericon_img;
	private LinearLayout rl1,ll1,task_ll;
	private RelativeLayout mymaintenance_rl;
	
	private String weather_str;
	/**
	 * Base weather URL; getWeather appends "longitude,latitude" and the query parameters.
	 */
	private final static String getWeatherURL = "http://api.map.baidu.com/telematics/v3/weather?location=";
	private String weatherUrl;
	private StringRequest weatherRequest;
	private ImageRequest imageRequest;
	
	private Weather weather;
	private WeatherDao weatherDao;
	
	/**
	 * Backs the maintenance ListView and its click listener; showMaintenance replaces it with the
	 * DAO's full contents before the adapter is built.
	 */
	private List<KeepPlan> kpList = new ArrayList<>();
	private List<Building> buildingList = new ArrayList<>();
	
	
	/**
	 * A value of 2 selects the blue owner theme and title; any other value, including the default
	 * of 1, selects green.
	 */
	private int maintenanceOrProprietor;
	private Gson gson = new Gson();
	private String args;

	
	private ViewFlipper mViewFlipper;
	private ProgressBar weatherpb;
	
	private KeepPlanDao keepPlanDao;
	private BuildingDao buildingDao;
	
	private NfcAdapter nfcAdapter;
	private PendingIntent pendingIntent;
	/**
	 * Together with mTechLists, passed to enableForegroundDispatch so matching tag intents reach
	 * this activity while it is in the foreground.
	 */
	private IntentFilter[] mFilters;
	private String[][] mTechLists;
	
	private Baidu_Weather baidu_weather;
	@Override
	public int setMyContentView() {
		return R.layout.fcm_activity_main;
	}

	@Override
	public void initView() {
		// getExtras() returns null when the launching intent carries no extras, so this activity
		// must be started with at least one extra.
		maintenanceOrProprietor = getIntent().getExtras().getInt("maintenanceOrProprietor", 1);
		args=(String)getIntent().getExtras().getSerializable("args");
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // SINGLE_TOP makes tag intents arrive at this running instance through onNewIntent instead
        // of starting a second copy.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        ndef.addCategory("*/*");
        mFilters = new IntentFilter[] { ndef};
        // Each inner array is a separate alternative, so a tag matches if it supports
        // MifareClassic or if it supports NfcA.
        mTechLists = new String[][] { new String[] {MifareClassic.class.getName() },new String[] {NfcA.class.getName()} };
        
        date_tv = (TextView) findViewById(R.id.date_tv);
        weathericon_img = (ImageView) findViewById(R.id.weathericon_img);
        temperature_tv = (TextView) findViewById(R.id.temperature_tv);
        task_ll = (LinearLayout) findViewById(R.id.task_ll);
        weatherpb = (ProgressBar) findViewById(R.id.weatherpb);
        week_tv = (TextView) findViewById(R.id.week_tv);
        dayofmonth_tv = (TextView) findViewById(R.id.dayofmonth_tv);
        mymaintenance_lv = (ListView) findViewById(R.id.mymaintenance_lv);
        repair_lv=(ListView)findViewById(R.id.repair_lv);
        mViewFlipper = (ViewFlipper) findViewById(R.id.mViewFlipper);
        count_keep_tv = (TextView) findViewById(R.id.count_keep_tv);
        mykeephint_tv = (TextView) findViewById(R.id.mykeephint_tv);
        mykeephint_tv.setOnClickListener(new UpdateMaintDataOnClick());
        
        keepPlanDao = new KeepPlanDao(this);
        buildingDao = new BuildingDao(this);
        
        rl1 = (LinearLayout) findViewById(R.id.rl1);
        mymaintenance_rl = (RelativeLayout) findViewById(R.id.mymaintenance_rl);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        // Role-dependent styling; showUpdateMaintDataDialog repeats the same blue/green choice for
        // its dialog.
        if (maintenanceOrProprietor == 2) {
			setTitleMsgToStyle("消防宝-业主版");
			rl1.setBackgroundResource(R.drawable.blue_circleangle_shape);
			week_tv.setBackgroundResource(R.drawable.fcm_week__blue_shape);
			ll1.setBackgroundResource(R.drawable.fcm_date_blue__shape);
			mymaintenance_rl.setBackgroundResource(R.drawable.fcm_stroke_blue_blue_top_bg);
			mymaintenance_lv.setBackgroundResource(R.drawable.fcm_stroke_blue_white_bottom_bg);
		} else {
			setTitleMsgToTranslocation("消防宝-维保版");
			rl1.setBackgroundResource(R.drawable.green_circleangle_shape);
			week_tv.setBackgroundResource(R.drawable.fcm_week__green_shape);
			ll1.setBackgroundResource(R.drawable.fcm_date_green__shape);
			mymaintenance_rl.setBackgroundResource(R.drawable.fcm_stroke_green_green_top_bg);
			mymaintenance_lv.setBackgroundResource(R.drawable.fcm_stroke_green_white_bottom_bg);
		}


	}

	@Override
	public void logic() {
		// Weather is requested on every call, whichever task list follows.
		getWeather();
		if (SHOW_MAINTENANCE.equals(args)) {
			// Cached plans are looked up by the user's uid and the user's time formatted as
			// yyyy-MM-dd; any match means the local table is shown without a download.
			String loadTime = AppUtil.getTimeToString(((IFireTreasureApplication) getApplication())
					.getUser_2().getTime(), "yyyy-MM-dd");
			Map<String, Object> conditionMap = new HashMap<>();
			conditionMap.put("uid",
					((IFireTreasureApplication) getApplication()).getUser_2()
							.getUid());
			conditionMap.put("loadTime", loadTime);
			List<KeepPlan> kpList = keepPlanDao.queryCondition(conditionMap);
			// This local list is checked for emptiness only; showMaintenance reloads every row
			// from the DAO, not just the matched ones.
			if (kpList != null && kpList.size() > 0) {
				showMaintenance();
			} else {
				loadMaintenanceData();
			}
		} else {
			showProgressDialog("正在加载数据，请稍后...", null);
			// date_time is the current time in whole seconds, because integer division drops the
			// milliseconds, e.g. 5,999 ms becomes 5.
			String url = "http://service.example/sys/connect/wap/repair.php?action=get_repair_info&uid="
					+ ((IFireTreasureApplication) getApplication()).getUser_2()
							.getUid() + "&date_time=" +(new Date().getTime()/1000);
			new MaintenanceLoadData(MainActivity.this).loadDataRepair(url, repairHandler);
			// Checked first so that rerunning logic, for example from onNewIntent, does not
			// advance the flipper away from child 1.
			if (mViewFlipper.getDisplayedChild()!=1) {
				mViewFlipper.showNext();
			}
		}
	}

	// 加载数据
	private void loadMaintenanceData() {
		// The dialog stays up until maintenanceHandler handles any message, since it dismisses the
		// dialog after every case.
		showProgressDialog("正在加载数据，请稍后...", null);
		String loadDataURL = "http://service.example/sys/connect/wap/keep.php?action=get_keep_info&uid="
				+ ((IFireTreasureApplication) getApplication()).getUser_2()
						.getUid() + "&date_time=" + AppUtil.getUnixTime();
		new MaintenanceLoadData(MainActivity.this).loadDataMaintenance(loadDataURL,
				maintenanceHandler);
	}

	// 自定义类
	private final class UpdateMaintDataOnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			showUpdateMaintDataDialog();
		}
	}

	@SuppressWarnings("deprecation")
	private void showUpdateMaintDataDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fcm_dialog_updatemaintdata_layout);
		// A BitmapDrawable with no bitmap draws nothing, so the window background is transparent
		// and only the rounded bg_rl shape shows.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		dialog.show();

		RelativeLayout bg_rl = (RelativeLayout) dialog.findViewById(R.id.bg_rl);
		TextView tv1 = (TextView) dialog.findViewById(R.id.tv1);
		Button affirm_btn = (Button) dialog.findViewById(R.id.affirm_btn);
		affirm_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Dismissing first keeps this dialog from staying on screen under the progress
				// dialog that loadMaintenanceData opens.
				loadMaintenanceData();
			}

		});

		Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if (maintenanceOrProprietor == 2) {
			bg_rl.setBackgroundResource(R.drawable.blue_circleangle_shape);
			tv1.setBackgroundResource(R.color.blue_deep);

			affirm_btn.setBackgroundResource(R.drawable.btn_selector_blue_bg);
			cancel_btn.setBackgroundResource(R.drawable.btn_selector_blue_bg);
		} else {
			bg_rl.setBackgroundResource(R.drawable.green_circleangle_shape);
			tv1.setBackgroundResource(R.color.green_deep);
			
			affirm_btn.setBackgroundResource(R.drawable.btn_selector_green_bg);
			cancel_btn.setBackgroundResource(R.drawable.btn_selector_green_bg);

		}

	}

	// 显示保养计划
	private void showMaintenance() {
		// Reads the whole keep-plan table; an empty table still installs an adapter so the list is
		// cleared, and it also shows a long toast.
		kpList = keepPlanDao.getAll();
		count_keep_tv.setText(kpList.size() + "处");
		if (kpList.size() <= 0) {
			toastLong("没有需要保养的设备!");
		}
		mymaintenance_lv.setAdapter(new MyKeepPlanAdapter(MainActivity.this, kpList));

		mymaintenance_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows whose plan has not finished loading ignore taps.
				if (kpList.get(position).isLoadFinish()) {
					Intent i = new Intent(getApplicationContext(),
							NFCScanActivity.class);
					i.putExtra("maintenanceOrProprietor",
							maintenanceOrProprietor);
					i.setAction(ACTION_CLICK);
					// The cast requires KeepPlan to implement Serializable, otherwise it throws
					// ClassCastException.
					i.putExtra("KeepPlan", (Serializable) kpList.get(position));
					fadeStartActivity(i);
				}
			}
		});

	}

	// 加载消息
	private Handler maintenanceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				showMaintenance();
				break;
			case 2:
				toast((String) msg.obj);
				break;
			case 7:
				toast("程序内部异常，请重新打开！");
				break;
			case 8:
				toast("网络连接错误，请检查您的网络是否打开！");
				break;
			default:
				break;
			}

			// Runs for every code, including unknown ones, so the progress dialog never outlives
			// the request.
			dismissProgressDialog();
		}
	};
	// 维修
		private Handler repairHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					showRepair();
					break;
				case 2:
					toast((String) msg.obj);
					break;
				case 7:
					toast("程序内部异常，请重新打开！");
					break;
				case 8:
					toast("网络连接错误，请检查您的网络是否打开！");
					break;
				default:
					break;
				}

				dismissProgressDialog();
			
			}
		};
		// 显示维修计划
		private void showRepair() {
			// Rebuilds from the full building table, so the count label and list match what the
			// download stored.
			buildingList = buildingDao.getAll();
			count_keep_tv.setText(buildingList.size() + "处");
			if (buildingList.size() <= 0) {
				toastLong("没有需要维修的设备!");
			}
			mrtAdapter = new MyRepairTaskAdapter(MainActivity.this, buildingList);
			repair_lv.setAdapter(mrtAdapter);
			repair_lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getApplicationContext(),RepairDriveActivity.class);
					// Building must implement Serializable for this extra; RepairDriveActivity
					// receives the tapped row.
					intent.putExtra("Building", (Serializable)buildingList.get(position));
					fadeStartActivity(intent);
				}
			});
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// On devices without NFC the adapter is null and nothing happens; with NFC switched
			// off the user only gets a toast.
			if (nfcAdapter!=null&&nfcAdapter.isEnabled()){
				nfcAdapter.enableForegroundDispatch(this, pendingIntent, mFilters, mTechLists);
			} else if (nfcAdapter!=null){
		        Toast.makeText(this, "请在系统设置中打开NFC！", Toast.LENGTH_SHORT).show();
			}
			
		}
		@Override
		protected void onPause() {
			super.onPause();
			// Guarded the same way as onResume, so dispatch is only disabled when it could have
			// been enabled.
			if (nfcAdapter!=null&&nfcAdapter.isEnabled()){
				nfcAdapter.disableForegroundDispatch(this);
			}
		}
		
		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
	        // A tag scanned on this screen is not tied to any plan, so the user is asked to pick
	        // one; any other new intent refreshes the screen.
	        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())){
	        	toast("请选择一个计划！");
	        	return;
	        }
	    	logic();
		}
	  
		private void getWeather() {
			// The cache key is the user's time in the same yyyy年MM月dd日 pattern the DAO uses for
			// lookup.
			String time = AppUtil.getTimeToString(
					((IFireTreasureApplication) getApplication()).getUser_2().getTime(),
					"yyyy年MM月dd日");
			weatherDao = new WeatherDao(MainActivity.this);
			weather = weatherDao.getWeather(time);
			if (weather == null) {
				weatherDao.delete(null);
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat();
				sdf.applyPattern("yyyy年MM月dd日");
				date_tv.setText(sdf.format(date));
				sdf.applyPattern("E");
				week_tv.setText(sdf.format(date));
				sdf.applyPattern("dd");
				// getMonth is zero-based, so a month index of 2 is shown as 3, followed by the
				// zero-padded day from the "dd" pattern.
				dayofmonth_tv.setText((date.getMonth()+1)+"-"+sdf.format(date));
				// Hides the weather fields and shows the spinner until the response or error
				// listener calls setViewState(true).
				setViewState(false);
				if (IFireTreasureApplication.getLatLng()!=null){
					System.out.println("location:"+IFireTreasureApplication.getLatLng().longitude+"|"+IFireTreasureApplication.getLatLng().latitude);
					
					// weatherUrl feeds only the log line below; the request builds its own URL
					// string.
					weatherUrl = getWeatherURL+
							IFireTreasureApplication.getLatLng().longitude+","+
							IFireTreasureApplication.getLatLng().latitude+"&output=json"
						+"&mcode=YOUR_MCODE_A;com.selvolio.ifiretreasure&ak=YOUR_BAIDU_AK";
					// the access key is masked before printing
					System.out.println("weatherUrl:"+weatherUrl.replaceAll("&ak=[^&]*", "&ak=***"));
					weatherRequest = new StringRequest(
							getWeatherURL+
								IFireTreasureApplication.getLatLng().longitude+","+
								IFireTreasureApplication.getLatLng().latitude+"&output=json"
								+"&mcode=YOUR_MCODE_B;com.selvolio.ifiretreasure&ak=YOUR_BAIDU_AK",
							weatherlistenner, new ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									setViewState(true);
								}
							});
					
					
					// Runs asynchronously; results arrive in weatherlistenner on the main thread,
					// errors only restore the views.
					IFireTreasureApplication.getRequestQueue().add(weatherRequest);
				} else {
					// Without a location fix no request is sent: the views are restored at once
					// and the application is restarted.
					toast("请检测网络是否正常");
					setViewState(true);
					IFireTreasureApplication.restart();
				}
				// Asked for in both branches, so a later call to getWeather may find coordinates
				// that were null this time.
				IFireTreasureApplication.getmLocClient().requestNotifyLocation();
			} else {

				// Cached path: every field comes from the stored Weather row, with no network
				// call.
				date_tv.setText(weather.getDate_y() + " " + weather.getWeather1()); 
				week_tv.setText(weather.getWeek());
				temperature_tv.setText(weather.getTemp1());
				// Takes the text between 月 and 日 in date_y, i.e. the day part of a yyyy年MM月dd日
				// string.
				String dayofmonth = weather.getDate_y()
						.substring(weather.getDate_y().indexOf("月") + 1,
								weather.getDate_y().indexOf("日"));
				dayofmonth_tv.setText(dayofmonth);
				setViewState(true);
			}

		}
		
		/**
		 * Parses the Baidu JSON with Gson and fills the header from the first result and its first
		 * day's forecast, then queues the icon download.
		 */
		Listener<String> weatherlistenner = new Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// getBytes uses the platform default charset, and the bytes are then decoded
					// as UTF-8; the checked exception is only logged.
					weather_str = new String(response.getBytes(), "UTF-8");
					baidu_weather = gson.fromJson(weather_str, Baidu_Weather.class);
					if (baidu_weather.results != null) {
						Date date = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat();
						sdf.applyPattern("yyyy年MM月dd日");
						date_tv.setText(baidu_weather.results.get(0).currentCity+"  "+baidu_weather.results.get(0).weather_data.get(0).weather);
						// RGB_565 stores two bytes per pixel and no alpha, halving memory compared
						// with ARGB_8888 for the icon.
						Config mConfig = Config.RGB_565;
						Listener<Bitmap> imagelistener = new Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap response) {
								DisplayMetrics metric = new DisplayMetrics();
								getWindowManager().getDefaultDisplay().getMetrics(metric);
								// The bitmap's pixel size is multiplied by screen density, e.g. a
								// 40 px icon at density 2.0 gets an 80 px minimum.
								weathericon_img.setMinimumHeight((int) (response.getHeight()*metric.density));
								weathericon_img.setMinimumWidth((int) (response.getWidth()*metric.density));
								weathericon_img.setImageBitmap(response);
							}
						};
						// Max width and height of 0 tell Volley not to scale the image; no error
						// listener is given, so a failed icon load leaves the old image.
						imageRequest = new ImageRequest(baidu_weather.results.get(0).weather_data.get(0).dayPictureUrl,
								imagelistener, 0, 0, mConfig, null);

						IFireTreasureApplication.getRequestQueue().add(imageRequest);
						temperature_tv.setText(baidu_weather.results.get(0).weather_data.get(0).temperature);
					} else {
						System.out.println("请求异常：");
					}
				} catch (UnsupportedEncodingException e) {
					System.out.println("异常："+e.getMessage());
				}
				// Reached after both the parsed and the null-results branches, so the spinner is
				// always replaced.
				setViewState(true);
			}
		};
		
		/**
		 * Toggles between the weather fields with the task area and the loading spinner; INVISIBLE
		 * keeps each view's layout space so the header does not shift.
		 */
		private void setViewState(boolean isVisible){
			if (isVisible){
				 date_tv.setVisibility(View.VISIBLE);
				 weathericon_img.setVisibility(View.VISIBLE);
				 temperature_tv.setVisibility(View.VISIBLE);
				 task_ll.setVisibility(View.VISIBLE);
				 weatherpb.setVisibility(View.INVISIBLE);
			} else {
				 date_tv.setVisibility(View.INVISIBLE);
				 weathericon_img.setVisibility(View.INVISIBLE);
				 temperature_tv.setVisibility(View.INVISIBLE);
				 task_ll.setVisibility(View.INVISIBLE);
				 weatherpb.setVisibility(View.VISIBLE);
			}
			
		}
		
}
