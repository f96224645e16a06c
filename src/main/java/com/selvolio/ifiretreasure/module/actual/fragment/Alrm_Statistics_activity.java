/*
 * Shows one month of alarm statistics as a pie chart, in one of three views chosen by the int
 * "tag" from the launching bundle: 1 splits alarms by category, 2 splits fault alarms into handled
 * and unhandled, and 3 splits fire alarms into four outcomes. onCreateActivity sets up the chart
 * and sends a first request with no time parameter. The previous and next arrows and the date
 * dialog change the shared year and month fields and call getdata, whose response listener builds
 * the entries, drops zero slices and hands them to setdata. The running total in sum is shared
 * with the percent formatter, which divides each slice value by it.
 */
package com.selvolio.ifiretreasure.module.actual.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.umeng.analytics.MobclickAgent;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.alrmstatistics.ResponseAlrmStatistics;
import com.selvolio.ifiretreasure.dialog.Date_Dialog;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//警情——统计
public class Alrm_Statistics_activity extends BaseFragmentActivity {
    /**
     * Replaced by a new request on each getdata call.
     */
    private ParamStringResquest                         alrmrequest;
    private LinearLayout                                mian_left_date, mian_date, main_right_building;
    private TextView                                    visitdates_mian, title;
    /**
     * Holds the analytics event parameters in onCreateActivity and the request parameters in
     * getdata, which clears it first.
     */
    private Map<String, String>                         mMap        = new HashMap<String, String>();
    private Calendar                                    calendar;
    /**
     * year and month describe the month on screen; month is 1-based (1 to 12), so it is converted
     * to and from Calendar's 0-based month wherever the calendar is used.
     */
    private int                                         year;
    private int                                         month;
    private Date_Dialog                                 date_dialog;
    private ResponseAlrmStatistics                      alrmresponse;
    /**
     * Only the values 1, 2 and 3 are handled; any other value leaves the entry list empty, so the
     * chart is never given data.
     */
    private int                                         tag;
    /**
     * Total of all values in the current view, recomputed on each response and used as the
     * denominator when slices are shown as percentages.
     */
    private double                                      sum         = 0;
    /**
     * Filled once in onCreateActivity from three of the library's colour templates and handed to
     * every data set built in setdata.
     */
    private ArrayList<Integer>                          colors      = new ArrayList<Integer>();
    private String                                      visitdate;
    private PieChart                                    mChart;
    /**
     * Callback for the date dialog: it requests the picked month and stores year and month, so the
     * arrows later step from the picked month rather than the old one.
     */
    Date_Dialog.OnDataValuesListenner                   dataValues  = new Date_Dialog.OnDataValuesListenner() {

                                                                        @Override
                                                                        public void getDataValues(int tag, int year, int month, int day, int hour, int minute, long times) {

                                                                            // Month is not zero-padded, so March gives a string
                                                                            // ending in "-3"; the same format is built in next
                                                                            // and up.
                                                                            visitdate = new StringBuilder().append(year).append("-").append(month).toString();
                                                                            getdata(visitdate);
                                                                            visitdates_mian.setText(new StringBuilder().append(year).append("-").append(month).toString());
                                                                            Alrm_Statistics_activity.this.month = month;
                                                                            Alrm_Statistics_activity.this.year = year;
                                                                        }
                                                                    };

    /**
     * Formats a fraction as a percentage with two decimals, e.g. 0.125 gives "12.50%".
     */
    DecimalFormat                                       df          = new DecimalFormat("######0.00%");

    /**
     * Parses the JSON reply with the shared Gson instance, then reads only the section of the
     * reply that belongs to the current tag.
     */
    Response.Listener<String>                           listener    = new Response.Listener<String>() {
                                                                        public void onResponse(String response) {
                                                                            alrmresponse = IFireApplication.gson.fromJson(response, ResponseAlrmStatistics.class);
                                                                            System.gc();
                                                                            List<PieEntry> counts = new ArrayList<PieEntry>();
                                                                            // Reset before adding, so the total from a previous
                                                                            // month or request does not carry into this one's
                                                                            // percentages.
                                                                            sum = 0;
                                                                            switch (tag)
                                                                            {
                                                                                // Alarm categories: all eight counts go into sum,
                                                                                // and each gets a slice with its label, in the same
                                                                                // order.
                                                                                case 1:
                                                                                    sum += alrmresponse.alarm_statistics.fire;
                                                                                    sum += alrmresponse.alarm_statistics.fault;
                                                                                    sum += alrmresponse.alarm_statistics.feedback;
                                                                                    sum += alrmresponse.alarm_statistics.supervise;
                                                                                    sum += alrmresponse.alarm_statistics.reset;
                                                                                    sum += alrmresponse.alarm_statistics.shield;
                                                                                    sum += alrmresponse.alarm_statistics.start_up;
                                                                                    sum += alrmresponse.alarm_statistics.other;
                                                                                    PieEntry fire = new PieEntry(alrmresponse.alarm_statistics.fire, "火警");
                                                                                    PieEntry fault = new PieEntry(alrmresponse.alarm_statistics.fault, "故障");
                                                                                    PieEntry feedback = new PieEntry(alrmresponse.alarm_statistics.feedback, "反馈");
                                                                                    PieEntry supervise = new PieEntry(alrmresponse.alarm_statistics.supervise, "监管");
                                                                                    PieEntry reset = new PieEntry(alrmresponse.alarm_statistics.reset, "复位");
                                                                                    PieEntry shield = new PieEntry(alrmresponse.alarm_statistics.shield, "屏蔽");
                                                                                    PieEntry start_up = new PieEntry(alrmresponse.alarm_statistics.start_up, "启动");
                                                                                    PieEntry other = new PieEntry(alrmresponse.alarm_statistics.other, "其他");
                                                                                    counts.add(fire);
                                                                                    counts.add(fault);
                                                                                    counts.add(feedback);
                                                                                    counts.add(supervise);
                                                                                    counts.add(reset);
                                                                                    counts.add(shield);
                                                                                    counts.add(start_up);
                                                                                    counts.add(other);

                                                                                    break;
                                                                                // Fault view: only handled and unhandled counts, so
                                                                                // the two slices always add up to sum.
                                                                                case 2:

                                                                                    sum += alrmresponse.fault_statistics.handled_alarm_num;
                                                                                    sum += alrmresponse.fault_statistics.unhandled_alarm_num;
                                                                                    PieEntry handled_alarm_num = new PieEntry(alrmresponse.fault_statistics.handled_alarm_num, "已处理");

                                                                                    PieEntry unhandled_alarm_num = new PieEntry(alrmresponse.fault_statistics.unhandled_alarm_num, "未处理");
                                                                                    counts.add(handled_alarm_num);
                                                                                    counts.add(unhandled_alarm_num);

                                                                                    break;
                                                                                // Fire view: four outcome counts from
                                                                                // fire_statistics, each both summed and charted.
                                                                                case 3:

                                                                                    sum += alrmresponse.fire_statistics.detection_alarm_num;
                                                                                    sum += alrmresponse.fire_statistics.false_alarm_num;
                                                                                    sum += alrmresponse.fire_statistics.real_alarm_num;
                                                                                    sum += alrmresponse.fire_statistics.unhandled_alarm_num;
                                                                                    PieEntry detection_alarm_num = new PieEntry(alrmresponse.fire_statistics.detection_alarm_num, "检测");
                                                                                    PieEntry false_alarm_num = new PieEntry(alrmresponse.fire_statistics.false_alarm_num, "误报");
                                                                                    PieEntry real_alarm_num = new PieEntry(alrmresponse.fire_statistics.real_alarm_num, "真实火警");
                                                                                    PieEntry unhandled_alarm_nums = new PieEntry(alrmresponse.fire_statistics.unhandled_alarm_num, "未处理");
                                                                                    counts.add(detection_alarm_num);
                                                                                    counts.add(false_alarm_num);
                                                                                    counts.add(real_alarm_num);
                                                                                    counts.add(unhandled_alarm_nums);

                                                                                    break;
                                                                            }
                                                                            // Empty only when tag is outside 1 to 3; in that
                                                                            // case the chart keeps whatever it showed before.
                                                                            if (counts.size() > 0)
                                                                            {
                                                                                // Zero slices are removed before charting; sum is
                                                                                // unaffected because zeros add nothing to it.
                                                                                removenull(counts);
                                                                                setdata(counts);
                                                                            }
                                                                            // Closes the progress dialog that getdata opened
                                                                            // before sending the request.
                                                                            dismissProgressDialog();
                                                                        }
                                                                    };
    /**
     * On a network failure the user sees a toast and the chart keeps its previous data.
     */
    Response.ErrorListener                              errorListener   = new Response.ErrorListener() {
                                                                            public void onErrorResponse(VolleyError error) {
                                                                                toast("网络异常，请检查网络");
                                                                                dismissProgressDialog();
                                                                            }
                                                                        };

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        /** 初始化UI*/
        setContentView(R.layout.activity_alrmstatis);
        mian_left_date = (LinearLayout) this.findViewById(R.id.mian_left_date);
        mian_date = (LinearLayout) this.findViewById(R.id.mian_date);
        main_right_building = (LinearLayout) this.findViewById(R.id.main_right_building);
        visitdates_mian = (TextView) this.findViewById(R.id.visitdates_mian);
        mChart = (PieChart) findViewById(R.id.piechart);
        title = (TextView) this.findViewById(R.id.title);
        Description description = new Description();
        description.setText("");//设置描述
        description.setEnabled(true);
        description.setTextSize(10f);
        description.setTextColor(Color.RED);

        mChart.setDescription(description);

        // Left and right margins are wider than top and bottom, leaving room for the value lines
        // drawn outside the slices in setdata.
        mChart.setExtraOffsets(25f, 10, 25f, 10f);//饼图距离四周距离  left top  right bottom
        // Slice names are not drawn on the chart itself; the legend below the chart shows them.
        mChart.setDrawEntryLabels(false);//设置饼状图上是否显示文字
        mChart.setRotationEnabled(true);//饼状图是否可以旋转
        mChart.setHoleRadius(45f);//圆洞的大小
        mChart.setTransparentCircleRadius(48f);//半透明圈的大小

        mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        Legend mLegend = mChart.getLegend();  //设置比例图
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        mLegend.setFormSize(12f);
        mLegend.setXEntrySpace(5f);
        mLegend.setYEntrySpace(5);
        mLegend.setWordWrapEnabled(true);
        mLegend.setDirection(com.github.mikephil.charting.components.Legend.LegendDirection.LEFT_TO_RIGHT);
        mLegend.setTextColor(Color.BLACK);//设置比例图的文本颜色
        mLegend.setForm(Legend.LegendForm.SQUARE);

        mChart.setNoDataText("暂无数据");
        mChart.setNoDataTextColor(Color.RED);
        mChart.setDragDecelerationEnabled(true);//抬起手指的时候是否继续滚
        mChart.setDragDecelerationFrictionCoef(0.2f); //摩擦减速

        // The tag chosen by the caller decides the centre text and title here and which part of
        // the reply the listener reads.
        tag = getbundle().getInt("tag");
        mMap = new HashMap<String, String>();
        switch (tag)
        {
            case 1:
                mChart.setCenterText("警情占比");
                title.setText("警情占比");
                break;
            case 2:
                mChart.setCenterText("故障分析");
                title.setText("故障分析");
                break;
            case 3:
                mChart.setCenterText("火警分析");
                title.setText("火警分析");
                break;
        }
        // The analytics event records which view was opened, using the centre text just set for
        // the tag.
        mMap.put("tag", mChart.getCenterText().toString());
        MobclickAgent.onEvent(getApplicationContext(), "Alrm_Statistics", mMap);
        mChart.setCenterTextColor(Color.BLACK);
        mChart.setCenterTextRadiusPercent(0.5f);
        mChart.setCenterTextSize(12);
        mChart.setDrawCenterText(true);

        // The three templates are added in order, giving one combined palette for the slices.
        for (int c : ColorTemplate.JOYFUL_COLORS)
        {
            colors.add(c);
        }

        for (int c : ColorTemplate.COLORFUL_COLORS)
        {
            colors.add(c);
        }

        for (int c : ColorTemplate.LIBERTY_COLORS)
        {
            colors.add(c);
        }

        getbundle().getInt("type", 0);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based month used in the label
        // and request.
        month = calendar.get(Calendar.MONTH) + 1;
        visitdates_mian.setText(new StringBuilder().append(year).append("-").append(month).toString());

        // The first request carries no time parameter, unlike later ones, even though the label
        // already shows the current month.
        getdata(null);
        setOnclick(mian_left_date, main_right_building, mian_date);

    }

    /**
     * The left arrow goes back a month, the middle date area opens the picker, and the right arrow
     * goes forward a month.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.mian_left_date:
                up();

                break;
            case R.id.mian_date:

                // The dialog is created on first use only and then reused, so it always reports to
                // the same dataValues callback.
                if (date_dialog == null)
                {
                    date_dialog = new Date_Dialog(Alrm_Statistics_activity.this, 2, dataValues);
                    date_dialog.setCheckout_today(true);

                }
                date_dialog.show();
                break;
            case R.id.main_right_building:

                next();

                break;
        }
    }

    /**
     * Moves to the next month but never past the current one.
     */
    private void next() {
        // Setting day 1 makes the result the first of the following month, so the check below is
        // true only when that month has not started yet; month - 1 turns the field back into
        // Calendar's 0-based month.
        calendar.set(year, month - 1, 1);
        calendar.add(Calendar.MONTH, 1);
        //判断是否超过当前时间
        if (calendar.getTime().getTime() > System.currentTimeMillis())
        {
            // When the current month is shown, its next month lies in the future, so the calendar
            // returns to now and the same month is requested again.
            calendar.setTime(new Date(System.currentTimeMillis()));
        }

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;

        visitdates_mian.setText(new StringBuilder().append(year).append("-").append(month).toString());
        visitdate = new StringBuilder().append(year).append("-").append(month).toString();
        getdata(visitdate);

    }

    /**
     * Moves back one month with no lower limit; Calendar.add rolls January back to December of the
     * previous year.
     */
    private void up() {
        calendar.set(year, month - 1, 1);
        calendar.add(Calendar.MONTH, -1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        visitdates_mian.setText(new StringBuilder().append(year).append("-").append(month).toString());
        visitdate = new StringBuilder().append(year).append("-").append(month).toString();
        getdata(visitdate);
    }

    /**
     * A null time sends the request with no parameters, as in the first load; otherwise the month
     * string goes in as "time".
     */
    private void getdata(String time) {
        mMap.clear();
        if (time != null)
        {
            mMap.put("time", new StringBuilder().append(time).toString());
        }

        alrmrequest = new ParamStringResquest(BaseUrl.feedback_statistics, mMap, listener, errorListener);
        // Sent through the application's shared Volley queue; the reply arrives later in listener
        // or errorListener, which close the progress dialog shown next.
        IFireApplication.rq.add(alrmrequest);
        showProgressDialog("数据加载中...", null);
    }

    /**
     * Builds the pie data from the filtered entries and replaces whatever the chart showed before.
     */
    private void setdata(List<PieEntry> counts) {

        PieDataSet dataSet = new PieDataSet(counts, "");
        dataSet.setSliceSpace(2f);//设置个饼状图之间的距离
        dataSet.setSelectionShift(5f);
        dataSet.setValueTextColor(Color.BLACK); //数据字体的颜色
        dataSet.setValueLinePart1OffsetPercentage(80.f);//数据折线距离饼图距离
        dataSet.setValueLinePart1Length(0.4f);//第一节线长度
        dataSet.setValueLinePart2Length(0.6f);//第二节线长度
        dataSet.setValueLineColor(Color.BLACK);
        // Values sit outside the slices at the end of two-part lines whose lengths are set above.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);

        // The custom formatter turns each raw count into its share of sum instead of showing the
        // count.
        data.setValueFormatter(new mPercentFormatter());
        data.setValueTextSize(12f);
        mChart.setData(data);//设置pieChart显示的数据
        // Clears any slice selected on the previous data before redrawing.
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * Shows each value as its share of sum: a slice of 3 with sum 12 gives 0.25, formatted
     * "25.00%".
     */
    class mPercentFormatter extends PercentFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return df.format(value / sum);
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return df.format(value / sum);
        }

        @Override
        public int getDecimalDigits() {
            // Kept as the parent's digit count; the number shown comes from df, not from this
            // value.
            return super.getDecimalDigits();
        }

    }

    // 递归移除值为0的项
    private void removenull(List<PieEntry> counts) {
        // Removing from the list while the for-each loop runs would break its iterator, so each
        // call removes at most one zero entry, stops the loop and starts again by recursion. With
        // values 5, 0, 3, 0 the first call removes the second entry, the next call removes the
        // last one, and a third call finds no zeros and returns.
        for (final PieEntry pe : counts)
        {
            // Only values exactly equal to 0 are removed; any non-zero value keeps its slice.
            if (pe.getValue() == 0)
            {
                counts.remove(pe);
                removenull(counts);
                break;
            }
        }

    }

}
