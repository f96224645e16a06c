/*
 * Shows one device's water-level history for a chosen day, both as a line chart and as a list, and
 * fills both from the same server response. init wires the views, the chart and a broadcast
 * receiver, and sets the chosen day to today. The date dialog, the day arrows, the history button
 * and the receiver all end in getdata, which posts the device id and the day's start in seconds.
 * mListener then scales the levels and sets the y-axis range through getmaxwater, plots each
 * reading at its offset from xMinitime, and rebuilds the list adapter. The x-axis formatter and
 * the tap toast add xMinitime back to turn those offsets into clock times.
 */
package com.selvolio.ifiretreasure.module.actual.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.Actual_list_Adapter;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Base_Fragment;
import com.selvolio.ifiretreasure.bean.Deviceinfo_Bean;
import com.selvolio.ifiretreasure.bean.Deviceinfo_List;
import com.selvolio.ifiretreasure.dialog.Date_Dialog;
import com.selvolio.ifiretreasure.util.DateUtil;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends Base_Fragment {

	private Calendar calendar;
	private LineData data;
	private Date_Dialog date_dialog;
	private LinearLayout daytoleft;
	private LinearLayout daytoright;
	/**
	 * The chosen date's parts. Month is 1-based (Calendar month plus one), and sumday and the date
	 * dialog keep these parts in step with visitdate.
	 */
	private int day;
	private ImageButton full;
	private Handler handler;
	private ImageButton iv_history;
	private ImageButton iv_list;
	private LinearLayout layout_visit;
	private ListView lv_list;
	private LineChart linechart;
	private Map<String, String> mMap;
	private int month;
	private MyBroadcastReciver reciver;
	private RelativeLayout steps_one;
	private RelativeLayout steps_two;
	private String strvisitdate;
	private Toast toast;
	private String toaststr;
	private TextView visit_date;
	/**
	 * Start of the chosen day in epoch seconds, sent to the server as the request's time
	 * parameter.
	 */
	private long visitdate;
	private int year;
	/**
	 * Set to 1 by the broadcast receiver, so the next non-200 response skips its toast; that
	 * branch sets it back to 0.
	 */
	int lol = 0;
	private float Minimum = 0;
	/**
	 * Smallest add_time seen so far. Only getmaxwater changes it, and it only ever lowers it; the
	 * plot, the axis labels and the tap toast all use it as the x origin.
	 */
	private long xMinitime = Long.MAX_VALUE;
	private float Maxmum = Float.MIN_VALUE;
	/**
	 * The chart size before the first fullscreen switch, captured once so that leaving fullscreen
	 * can restore it.
	 */
	private int original_chart_H;
	private int original_chart_W;
	Actual_list_Adapter actual_list_adapter;
	private RelativeLayout.LayoutParams layoutParams;
	private boolean isfull = false;
	private LinearLayout date_layout;
	private View line;

	@Override
	protected int getFragmentid() {
		return R.layout.history_fragment;
	}

	@Override
	protected void init() {
		handler = new Handler();
		layout_visit = (LinearLayout) findView(R.id.layout_visits);
		visit_date = (TextView) findView(R.id.visitdates);
		iv_history = (ImageButton) findView(R.id.iv_history);
		iv_list = (ImageButton) findView(R.id.iv_list);
		steps_one = (RelativeLayout) findView(R.id.steps_one);
		steps_two = (RelativeLayout) findView(R.id.steps_two);
		daytoleft = (LinearLayout) findView(R.id.daytoleft);
		daytoright = (LinearLayout) findView(R.id.daytoright);
		lv_list = (ListView) findView(R.id.lv_list);
		linechart = (LineChart) findView(R.id.water_linechartview);
		date_layout = (LinearLayout) findView(R.id.date_layout);
		line = findView(R.id.line);

		full = (ImageButton) findView(R.id.full);
		full.setOnClickListener(this);

		/**
		 * 获取当前时间
		 */
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);

		visit_date.setText(year + "-" + month + "-" + day);
		// getDayBegin returns midnight plus 1 ms. Integer division by 1000 drops that millisecond,
		// so the result is the day's first second.
		visitdate = getDayBegin().getTime() / 1000;

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.abel.action.broadcast");
		reciver = new MyBroadcastReciver();
		// Registered here and unregistered in onDestroy. A matching broadcast refetches the
		// currently chosen day.
		getActivity().registerReceiver(reciver, intentFilter);
		setOnclick(layout_visit, iv_history, iv_list, daytoleft, daytoright);

		Description description = new Description();
		description.setText("水位图");
		description.setEnabled(true);
		description.setTextSize(10f);
		description.setTextColor(Color.rgb(0, 151, 0));
		linechart.setDescription(description);
		linechart.setNoDataText("暂无数据");
		linechart.setNoDataTextColor(Color.RED);
		linechart.setScaleXEnabled(true);
		linechart.setDragDecelerationEnabled(true);
		linechart.setDragDecelerationFrictionCoef(0.2f);
		linechart.setOnChartValueSelectedListener(chartvaluelistener);
		linechart.getXAxis().setEnabled(true);
		linechart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		// X values are offsets from xMinitime, so this formatter converts them back into clock
		// times.
		linechart.getXAxis().setValueFormatter(valueformatter);
		linechart.getXAxis().setDrawGridLines(false);
		linechart.getAxisRight().setEnabled(false);
		// An empty LineData shows the no-data text until the first successful response replaces
		// it.
		data = new LineData();
		linechart.setData(data);

		linechart.setOnTouchListener(touch);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.layout_visits:
			// Type 3 is the only case dataValues handles, so the date picked in the dialog reaches
			// getdata through that case.
			date_dialog = new Date_Dialog(3, getActivity(), 1, dataValues);
			date_dialog.setCheckout_today(true);
			date_dialog.show();
			break;

		case R.id.full:
			full(v);
			break;
		case R.id.daytoleft:
			up();
			break;
		case R.id.daytoright:
			next();
			break;
		case R.id.iv_history:
			steps_one.setVisibility(View.GONE);
			steps_two.setVisibility(View.VISIBLE);
			// Switching to the chart view triggers a fresh fetch; switching back to the list below
			// does not, because the adapter was already filled by the last response.
			getdata();
			break;
		case R.id.iv_list:
			steps_one.setVisibility(View.VISIBLE);
			steps_two.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.abel.action.broadcast")) {
				intent.getStringExtra("author");
				lol = 1;
				// getdata is posted to the Handler created in init rather than called inside
				// onReceive.
				handler.post(new Runnable() {

					@Override
					public void run() {
						getdata();
					}
				});
			}
		}
	}

	private void next() {
		sumday(1);
	}

	private void up() {
		sumday(-1);
	}

	public void sumday(int addday) {
		// Rebuilds visitdate from the current parts, shifts it by addday days, and then parses the
		// shifted text back. The split expects three dash-separated integers, year first;
		// otherwise parseInt or the array index throws.
		visitdate = DateUtil.getsecond(year, month, day);
		strvisitdate = DateUtil.getdateByday(visitdate * 1000, addday, true);
		visit_date.setText(strvisitdate);
		year = Integer.parseInt(strvisitdate.split("-")[0]);
		month = Integer.parseInt(strvisitdate.split("-")[1]);
		day = Integer.parseInt(strvisitdate.split("-")[2]);
		// Recomputed from the parsed parts so the request uses the new day's seconds.
		visitdate = DateUtil.getsecond(year, month, day);
		getdata();
	}

	public void full(View v) {
		layoutParams = (RelativeLayout.LayoutParams) linechart.getLayoutParams();
		// The size is captured only while the stored value is still 0, so a later call keeps the
		// pre-fullscreen size.
		if (original_chart_H == 0) {
			original_chart_H = layoutParams.height;
		}
		if (original_chart_W == 0) {
			original_chart_W = layoutParams.width;
		}
		isfull = !isfull;
		if (isfull) {
			/**
			 * 隐藏父页面的视图
			 */
			((WaterLevelDetectionActivity) getActivity()).tab_layout
					.setVisibility(View.GONE);
			((WaterLevelDetectionActivity) getActivity()).tabgroup
					.setVisibility(View.GONE);
			((WaterLevelDetectionActivity) getActivity()).line
					.setVisibility(View.GONE);
			date_layout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);

			((ImageButton) v).setImageResource(R.drawable.native_screen);
			// Fullscreen makes the chart fill its parent, forces landscape, and sets the window's
			// fullscreen flag. The else branch undoes each of these steps.
			layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			linechart.setLayoutParams(layoutParams);
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			((WaterLevelDetectionActivity) getActivity()).tab_layout
					.setVisibility(View.VISIBLE);
			((WaterLevelDetectionActivity) getActivity()).tabgroup
					.setVisibility(View.VISIBLE);
			((WaterLevelDetectionActivity) getActivity()).line
					.setVisibility(View.VISIBLE);
			date_layout.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			((ImageButton) v).setImageResource(R.drawable.full_screen);
			layoutParams.width = original_chart_W;
			layoutParams.height = original_chart_H;
			linechart.setLayoutParams(layoutParams);
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

	}

	/**
	 * 获取历史记录
	 */
	Response.Listener<String> mListener = new Response.Listener<String>() {
		public void onResponse(String response) {
			repair_respone = IFireApplication.gson.fromJson(response,
					Deviceinfo_Bean.class);
			// A new LineData is built for each response so that old datasets do not pile up; it
			// reaches the chart only when the code is 200.
			data = new LineData();
			List<Entry> recordYvalue = new ArrayList<Entry>();
			if (repair_respone.code == 200) {
				// Must run before the loop, because it multiplies each water_level by 100 in place
				// and may lower xMinitime, and the entries read both. For example, readings at
				// add_time 1000 and 1600 with no earlier minimum get x values 0 and 600.
				getmaxwater(repair_respone.device_info);
				if (repair_respone.device_info != null
						&& repair_respone.device_info.size() > 0) {
					for (Deviceinfo_List info : repair_respone.device_info) {
						Entry entry = new Entry(info.add_time - xMinitime, info.water_level,
								info.water_level);
						recordYvalue.add(entry);
					}
				}
				// An empty or null list still yields a dataset, just with no entries.
				LineDataSet recorddataset = new LineDataSet(recordYvalue, "水位检测");
				recorddataset.setValueFormatter(YvalueFormatter);
				recorddataset.setValueTextSize(8);
				data.addDataSet(recorddataset);
				linechart.setData(data);
				linechart.invalidate();
				
				// The adapter receives the same list, already scaled by 100, together with
				// NowFragment's upper and lower limits.
				actual_list_adapter = new Actual_list_Adapter(
						repair_respone.device_info, NowFragment.upper_limit,
						NowFragment.lower_limit);
				lv_list.setAdapter(actual_list_adapter);
				
			} else {
				if (lol == 0) {
					toast(repair_respone.msg);
				} else {
					lol = 0;
				}
				// Hands the response code to UserLoader, which decides whether to go to login.
				UserLoader.TurnToLogin(repair_respone.code, getActivity());
			}
			// The progress dialog shown by getdata is dismissed on both the success and failure
			// branches.
			dismissProgressDialog();
		};
	};

	private void getdata() {
		mMap = new HashMap<String, String>();
		// device_id is sent only when NowFragment has a nonzero id.
		if (NowFragment.device_id != 0) {
			mMap.put("device_id", NowFragment.device_id + "");
		}
		mMap.put("is_now", "0");
		mMap.put("time", visitdate + "");
		repairrequest = new ParamStringResquest(BaseUrl.deviceinfo, mMap,
				mListener, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...", null);
		Maxmum = Float.MIN_VALUE;
	}

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			toast("请检查网络");
		};
	};
	ParamStringResquest repairrequest;
	Deviceinfo_Bean repair_respone;

	private void getmaxwater(List<Deviceinfo_List> device_info) {
		Minimum = 0;
		Maxmum = Float.MIN_VALUE;
		// On empty input Maxmum stays at Float.MIN_VALUE, so the axis maximum ends up close to 0.
		if (device_info == null || device_info.size() == 0) {
		} else {
			for (Deviceinfo_List deviceinfo_list : device_info) {
				deviceinfo_list.water_level *= 100;
				if (deviceinfo_list.water_level > Maxmum) {
					Maxmum = deviceinfo_list.water_level;
				}
				if (xMinitime > deviceinfo_list.add_time) {
					xMinitime = deviceinfo_list.add_time;
				}
			}
		}
		linechart.getAxisLeft().setAxisMinimum(Minimum);
		// The axis runs from 0 to 10% above the highest scaled level. For example, levels 0.5 and
		// 1.2 become 50 and 120, giving an axis maximum of 132.
		linechart.getAxisLeft().setAxisMaximum(Maxmum * 1.1f);
	}

	OnChartValueSelectedListener chartvaluelistener = new OnChartValueSelectedListener() {

		@Override
		public void onValueSelected(Entry e, Highlight h) {
			// Cancels the previous toast so that repeated taps replace it instead of queueing.
			if (toast != null) {
				toast.cancel();
			}
			// Undoes the x offset and converts seconds to milliseconds; the level is truncated to
			// an int.
			Date tempDate = new Date(((long) e.getX() + xMinitime) * 1000);
			toaststr = "时间:" + formatter.format(tempDate) + "\r\n水位:"
					+ (int) e.getY() + "cm";
			toast = Toast.makeText(getActivity(), toaststr,
					Toast.LENGTH_SHORT);
			toast.show();
		}

		@Override
		public void onNothingSelected() {
			if (toast != null) {
				toast.cancel();
			}
		}
	};
	/**
	 * The pattern has no zero padding, so five past nine and three seconds prints as 9:5:3. The
	 * axis and the toast share it, and it uses the default time zone.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("H:m:s");
	IAxisValueFormatter valueformatter = new IAxisValueFormatter() {

		@Override
		public String getFormattedValue(float value, AxisBase axis) {
			long times = (long) value;
			times = (times + xMinitime) * 1000;
			Date tempDate = new Date(times);
			return formatter.format(tempDate);
		}
	};
	IValueFormatter YvalueFormatter = new IValueFormatter() {

		@Override
		public String getFormattedValue(float value, Entry entry, int dataSetIndex,
				ViewPortHandler viewPortHandler) {
			// Truncates rather than rounds, so 87.9 is labelled 87cm.
			return (int) value + "cm";
		}
	};

	Date_Dialog.OnDataValuesListenner dataValues = new Date_Dialog.OnDataValuesListenner() {

		@Override
		public void getDataValues(int date_type, int year, int month, int day,
				int hour, int minute, long millistime) {
			switch (date_type) {
			case 3:
				visitdate = DateUtil.getsecond(year, month, day);
				visit_date.setText(year + "-" + month + "-" + day);
				HistoryFragment.this.day = day;
				HistoryFragment.this.month = month;
				HistoryFragment.this.year = year;
				getdata();
				break;
			}
		}
	};
	@Override
	public void onDestroy() {
		// Removes the receiver registered in init before the fragment is torn down.
		getActivity().unregisterReceiver(reciver);
		super.onDestroy();
	}
	View.OnTouchListener touch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Asks the grandparent view not to intercept the touch so it cannot take over chart
			// drags. Returning false lets the chart still handle the event.
			v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
			return false;
		}
	};
	public Timestamp getDayBegin() {
		Calendar cal = Calendar.getInstance();//使用默认时区和语言环境获得一个日历。
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		// Millisecond is set to 1, not 0; callers dividing by 1000 lose that millisecond.
		cal.set(Calendar.MILLISECOND, 1);
		return new Timestamp(cal.getTimeInMillis());
	}
}
