/*
 * Shows one water-system node's readings for a chosen day as a line chart. The node comes
 * serialized under "node" in the start bundle. onCreateActivity wires the views and the date
 * dialog, requests the current day and sets up the chart. Every date change, from the dialog or
 * the previous and next arrows, goes through send, which posts equip_brand, equip_id and a seconds
 * timestamp through Volley. infolistener then runs getMaxmun before getdata, because getdata
 * shifts x values by the earliest time that getMaxmun stores in xMinitime. Tapping a point shows
 * its time, status and value in a toast, and full toggles a landscape full-screen chart.
 */
package com.selvolio.ifiretreasure.module.actual.water_sys;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.animation.Easing;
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
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.watersys.Node;
import com.selvolio.ifiretreasure.bean.watersys.NodeInfoResponse;
import com.selvolio.ifiretreasure.bean.watersys.NodeInfo_Record;
import com.selvolio.ifiretreasure.dialog.Date_Dialog;
import com.selvolio.ifiretreasure.util.DateUtil;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 水系详情界面
 * 
 */
public class WaterSys_Info extends BaseFragmentActivity {
	// 所有控件
	private TextView equip_name;//设备名称
	private TextView temperature;//设备温度
	private LinearLayout layout_visits;//时间栏
	private TextView visitdates;//时间
	private ImageView lastday;//前一天
	private ImageView nextday;//下一天

	private LineChart linechart;
	private RelativeLayout tab_layout;
	private LinearLayout date_layout;
	private View line;
	// 其他变量
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Captured on the first call to full and used to restore the chart's size when leaving full
	 * screen.
	 */
	private int original_chart_H, original_chart_W;// 记录原始尺寸
	/**
	 * Flipped on each call to full; true while the chart fills the landscape screen.
	 */
	private boolean isfull = false;
	/**
	 * Both start at Float.MIN_VALUE, the smallest positive float, not the most negative one;
	 * getMaxmun resets them before each scan.
	 */
	private float Minimum = Float.MIN_VALUE, Maxmum = Float.MIN_VALUE;
	/**
	 * Earliest collect_at of the current records. getdata subtracts it from every x value; the
	 * axis formatter and the toast add it back and multiply by 1000, so collect_at is treated as
	 * seconds.
	 */
	private long xMinitime = Long.MAX_VALUE;// minitime更早
	private Toast toast;

	private LineData linedata;
	private String date;//当前时间
	private Date_Dialog datedialog;//时间选择控件
	private String toaststr;
	private long datacur;
	private Node node;
	private ParamStringResquest node_inforesquest;
	private NodeInfoResponse nodeinforesponse;
	private Map<String, String> mMap = new HashMap<String, String>();
	/**
	 * Filled in onCreateActivity from three ColorTemplate palettes; getdata uses only the first
	 * entry.
	 */
	private ArrayList<Integer> colors = new ArrayList<Integer>();
	/**
	 * date_dialog监听
	 */
	Date_Dialog.OnDataValuesListenner ondataValues = new Date_Dialog.OnDataValuesListenner() {
		@Override
		public void getDataValues(int tag, int year, int month, int day,
								  int hour, int week, long time) {
			// Month and day are joined without zero padding.
			date = year + "-" + month + "-" + day;
			visitdates.setText(date);
			send(year + "-" + month + "-" + day);
		}
	};
	/**
	 * 服务器返回信息
	 */
	Response.Listener<String> infolistener=new Response.Listener<String>(){

		@Override
		public void onResponse(String response) {
			nodeinforesponse=IFireApplication.gson.fromJson(response, NodeInfoResponse.class);
			// Only code 200 draws the chart; any other code shows the server message and passes
			// the code to UserLoader.TurnToLogin.
			if (nodeinforesponse.code==200) {
				// getMaxmun must run first, because it sets xMinitime, which getdata subtracts
				// from every x value.
				getMaxmun(nodeinforesponse.record);
				getdata(nodeinforesponse.record);
			}else {
				toast(nodeinforesponse.msg);
				UserLoader.TurnToLogin(nodeinforesponse.code, WaterSys_Info.this);
			}
			// Runs on both branches, and errorListener also dismisses it, so the dialog opened in
			// send closes on success, server error and network error.
			dismissProgressDialog();
		}

	};
	/**
	 * 错误监听
	 */
	Response.ErrorListener errorListener=new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
		}
	};
	/**
	 * X轴显示格式
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
	IAxisValueFormatter valueformatter=new IAxisValueFormatter() {

		@Override
		public String getFormattedValue(float value, AxisBase axis) {
			long time=(long)value;
			// Reverses the shift made in getdata: x 600 with xMinitime 1000 gives 1600 seconds,
			// then 1600000 milliseconds for Date.
			time=(time+xMinitime)*1000;
			Date tempDate=new Date(time);
			return formatter.format(tempDate);
		}
	};
	/**
	 * 设置折线上Y值显示格式
	 */
	DecimalFormat decimalFormat = new DecimalFormat("#####0.0");
	IValueFormatter YvalueFormatter = new IValueFormatter() {

		@Override
		public String getFormattedValue(float value, Entry entry,
										int dataSetIndex, ViewPortHandler viewPortHandler) {

			return decimalFormat.format(value)
					+ nodeinforesponse.record.get(dataSetIndex).unit;
		}
	};
	/**
	 * 十字架选择监听
	 */
	OnChartValueSelectedListener chartvaluelistener = new OnChartValueSelectedListener() {

		@Override
		public void onValueSelected(Entry e, Highlight h) {
			// getdata attaches each NodeInfo_Record as the entry's data; entries without it show
			// no toast.
			NodeInfo_Record nodeinfo_record = (NodeInfo_Record) e.getData();
			if (nodeinfo_record != null) {
				// Cancels the previous toast so quick taps replace it instead of queuing behind
				// it.
				if (toast != null) {
					toast.cancel();
				}
				Date tempDate = new Date((((long) e.getX()) + xMinitime) * 1000);
				toaststr = "时间:" + formatter.format(tempDate)+ "\r\n状态:"+nodeinfo_record.status+"\r\n"+nodeinfo_record.type + ":"
						+ decimalFormat.format((e.getY()))
						+ nodeinfo_record.unit;
				toast = Toast.makeText(WaterSys_Info.this, toaststr,
						Toast.LENGTH_SHORT);
				toast.show();
			}

		}

		@Override
		public void onNothingSelected() {
			if (toast != null) {
				toast.cancel();
			}
		}
	};

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_watersys_info);
		equip_name=(TextView)findViewById(R.id.equip_name);
		temperature=(TextView)findViewById(R.id.temperature);
		linechart = (LineChart) findViewById(R.id.sensor_linechart);
		layout_visits=(LinearLayout)findViewById(R.id.layout_visits);
		visitdates=(TextView)findViewById(R.id.visitdates);
		lastday=(ImageView)findViewById(R.id.lastday);
		nextday=(ImageView)findViewById(R.id.nextday);
		tab_layout=(RelativeLayout)findViewById(R.id.tab_layout);
		date_layout=(LinearLayout)findViewById(R.id.date_layout);
		line=findViewById(R.id.line);

		setOnclick(layout_visits,lastday,nextday);
		datedialog=new Date_Dialog(this, 1, ondataValues);
		datedialog.setCheckout_today(true);
		// The label starts from the current time in seconds, matching the request that send(null)
		// makes below.
		date=DateUtil.getdateDay(System.currentTimeMillis()/1000);
		visitdates.setText(date);

		node=(Node) getbundle().getSerializable("node");
		equip_name.setText(node.position);

		// Volley delivers the response on the main thread after this method returns, so the chart
		// setup below is done before infolistener draws.
		send(null);

		Description description = new Description();
		description.setText(node.position);
		description.setEnabled(true);
		description.setTextSize(10);
		description.setTextColor(Color.rgb(0, 151, 0));
		linechart.setDescription(description);
		linechart.setNoDataText("暂无数据");
		linechart.setNoDataTextColor(Color.RED);
		linechart.setScaleXEnabled(true);
		linechart.setDragDecelerationEnabled(true);
		linechart.setDragDecelerationFrictionCoef(0.2f);
		linechart.setOnChartValueSelectedListener(chartvaluelistener);
		linechart.getXAxis().setEnabled(true);// 显示x轴
		linechart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		linechart.getXAxis().setValueFormatter(valueformatter);
		linechart.getXAxis().setDrawGridLines(false);
		linechart.getAxisRight().setEnabled(false);// 关闭右y轴
		linechart.setDoubleTapToZoomEnabled(false);
		linechart.animateY(1000, Easing.EasingOption.EaseInCirc);
		linedata=new LineData();

		// Palettes are appended in this order, so colors.get(0) is the first JOYFUL color.
		for (int c : ColorTemplate.JOYFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.COLORFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.LIBERTY_COLORS)
			colors.add(c);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_visits:
				datedialog.show();
				break;
			case R.id.lastday:
				addDay(-1);
				break;
			case R.id.nextday:
				addDay(1);
				break;
			default:
				break;
		}
	}
	/**
	 * @Function 改变日期获取
	 * @param num
	 */
	private void addDay(int num){
		// Shifts the shown date by num days, which is -1 or 1 from onClick, then requests that
		// day.
		date=	DateUtil.getdateByday(DateUtil.getcurrent(date), num, true);
		visitdates.setText(date);
		send(date);
	}
	private void send(String data){
		if (data!=null) {
			// Both branches divide by 1000, so the time parameter is always sent in seconds.
			datacur=DateUtil.getcurrent(data)/1000;
		}else {
			datacur=System.currentTimeMillis()/1000;
		}

		// mMap is shared by every request, so it is cleared before the three parameters are set.
		mMap.clear();
		mMap.put("equip_brand", ""+node.equip_brand);
		mMap.put("equip_id", ""+node.equip_id);
		mMap.put("time", ""+datacur);
		node_inforesquest=new ParamStringResquest(BaseUrl.node_info, mMap, infolistener, errorListener);
		IFireApplication.rq.add(node_inforesquest);
		showProgressDialog(null, null);
	}
	/**
	 * @function 判断Y轴最大值和最小值
	 * @param records
	 */
	private void getMaxmun(List<NodeInfo_Record> records) {
		// Reset on each response so a previous day's range does not carry over.
		Minimum = Float.MIN_VALUE;
		Maxmum = Float.MIN_VALUE;
		xMinitime = Long.MAX_VALUE;
		if (records != null && records.size() > 0) {
			for (NodeInfo_Record record : records) {
				// Starting from the smallest positive float, this lowers Minimum only for zero or
				// negative values.
				if (Minimum > record.value) {
					Minimum = record.value;
				}
				if (record.value > Maxmum) {
					Maxmum = record.value;
				}
				if (xMinitime> record.collect_at) {// 获取最早一条数据时间
					xMinitime = record.collect_at;
				}
			}
		}
		// Clamps to 0 when no reading is negative. Example: values 3, 5 and 8 give minimum 0,
		// maximum 8 and an axis from 0 to 8.8; values -2 and 4 give an axis from -2 to 4.4.
		Minimum = Minimum > 0f ? 0 : Minimum;
		linechart.getAxisLeft().setAxisMinimum(Minimum);
		// Leaves 10 percent headroom above the highest value.
		linechart.getAxisLeft().setAxisMaximum(1.1f*Maxmum);
	}
	/**
	 * @function 设置数据
	 * @param records
	 */
	private void getdata(List<NodeInfo_Record> records) {
		// 初始化曲线(释放原始资源)
		System.gc();
		// A new LineData for each response, so data sets from an earlier day are not kept.
		linedata=new LineData();
		if (records != null && records.size() > 0) {
			List<Entry> recordYvalue = new ArrayList<Entry>();
			for (int i = 0; i < records.size(); i++) {
				boolean isRepeated = false;
				try {// 过滤多余数据--剔除重复数据
					// A point is dropped only when it equals both neighbors in the unfiltered
					// list, so each flat run keeps its two ends and the first and last records are
					// always kept. Example: values 5, 5, 5, 7 keep indices 0, 2 and 3.
					if (i == 0 || i == (records.size() - 1)) {
						isRepeated = false;
					} else if (records.get(i).value == records.get(i - 1).value
							&& records.get(i).value == records.get(i + 1).value) {
						isRepeated = true;
					} else {
						isRepeated = false;
					}
				} catch (Exception e) {

				}
				if (!isRepeated) {
					Entry entry = new Entry(
							(records.get(i).collect_at - xMinitime),
							records.get(i).value, records.get(i));
					recordYvalue.add(entry);
				}
			}
			Comparator<Entry> comparator = new Comparator<Entry>() {
				@Override
				public int compare(Entry lhs, Entry rhs) {// 小的放在前面排序
					return Float.compare(lhs.getX(), rhs.getX());
				}
			};
			// The line chart expects entries in ascending x, and the records may arrive in any
			// order.
			Collections.sort(recordYvalue, comparator);// 排序
			System.out.println("recordYvalue:"+recordYvalue.size());
			// 开始生成线
			if (recordYvalue.size() > 0) {
				LineDataSet recorddataset = new LineDataSet(recordYvalue,node.equip_name);
				recorddataset.setColor(colors.get(0));
				recorddataset.setDrawValues(false);// 不显示y轴点的数据
				recorddataset.setCubicIntensity(0.2f);
				recorddataset.setDrawFilled(false);// 不填充
				recorddataset.setLineWidth(2f);
				recorddataset.setDrawCircles(true);// 显示点
				linedata.addDataSet(recorddataset);
			}
		}
		// With no data set, setData(null) makes the chart show the no-data text set in
		// onCreateActivity.
		if (linedata.getDataSetCount()>0) {
			linechart.animateY(1000, Easing.EasingOption.EaseInCirc);
			linechart.setData(linedata);
		}else {
			linechart.setData(null);
		}
		linechart.invalidate();
	}
	/**
	 * @Function 全屏
	 * @param v
	 */
	public void full(View v) {
		layoutParams = (RelativeLayout.LayoutParams) linechart.getLayoutParams();
		// Stored only while the saved value is 0, so it keeps the layout size from before the
		// first switch.
		if (original_chart_H == 0)
			original_chart_H = layoutParams.height;
		if (original_chart_W == 0)
			original_chart_W = layoutParams.width;
		isfull = !isfull;
		// Full screen hides the tab bar, date bar and divider, stretches the chart, turns to
		// landscape and sets FLAG_FULLSCREEN; the else branch undoes each step and returns to
		// portrait.
		if (isfull) {
			tab_layout.setVisibility(View.GONE);
			date_layout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			((ImageButton) v).setImageResource(R.drawable.native_screen);
			layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			linechart.setLayoutParams(layoutParams);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			tab_layout.setVisibility(View.VISIBLE);
			date_layout.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			((ImageButton) v).setImageResource(R.drawable.full_screen);
			layoutParams.width = original_chart_W;
			layoutParams.height = original_chart_H;
			linechart.setLayoutParams(layoutParams);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}

	}

}
