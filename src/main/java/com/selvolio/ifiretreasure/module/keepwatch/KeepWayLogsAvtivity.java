/*
 * Lists the patrol records of one route for a single day and opens a record's detail on tap. One
 * date listener drives every load: opening the screen calls it for today, the date dialog calls it
 * with the picked date, and the previous and next handlers call it with the shifted day. It stores
 * and shows the date, then posts the route id and a day value to the list endpoint. The reply
 * either fills the list or shows the server message in the empty view.
 */
package com.selvolio.ifiretreasure.module.keepwatch;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.keepwatch.KeepWatchWayLogsAdapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.keepwatch.ResponseKeepWayLogs;
import com.selvolio.ifiretreasure.dialog.Date_Dialog;
import com.selvolio.ifiretreasure.util.DateUtil;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//巡更路线巡更记录
public class KeepWayLogsAvtivity extends BaseFragmentActivity {

    private TextView visitdates_mian;
    private ListView listkeepwaylogs;
    private LinearLayout has_no_data;
    private TextView nodate_msg;
    /**
     * Read from the keepway_id extra that KeepWatchScan puts in its bundle.
     */
    private int keepway_id;
    private Map<String, String> mMap = new HashMap<String, String>();
    private ParamStringResquest keepwayrequest;
    Bundle bundle;
    ResponseKeepWayLogs keepWayLogs;
    KeepWatchWayLogsAdapter keepWatchWayLogsAdapter;
    private Date_Dialog date_dialog;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Today's midnight in milliseconds, taken once in onCreateActivity; nextdate never moves past
     * it.
     */
    private long nowtime;
    /**
     * Together with month and day, the date currently shown, with month 1-based as the listener
     * receives it; update and nextdate step from this date.
     */
    private int year;
    private int month;
    private int day;
    long timesecond;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_keepwaylogs);
        visitdates_mian = (TextView) findViewById(R.id.visitdates_mian);
        listkeepwaylogs = (ListView) findViewById(R.id.listkeepwaylogs);
        has_no_data = (LinearLayout) findViewById(R.id.has_no_data);
        nodate_msg = (TextView) findViewById(R.id.nodate_msg);
        keepway_id = getbundle().getInt("keepway_id");
        date_dialog = new Date_Dialog(0, this, 1, dataValues);
        date_dialog.setCheckout_today(true);
        //获得今天的年月日
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are 0-based, hence month - 1; hour, minute and second are zeroed to
        // reach midnight.
        calendar.set(year, month - 1, day, 0, 0, 0);
        // After this, the listener is called directly for today, so the first load needs no dialog
        // interaction.
        nowtime = calendar.getTime().getTime();
        //获取当天的巡更记录
        dataValues.getDataValues(0, year, month, day, 0, 0, 0);
        listkeepwaylogs.setOnItemClickListener(onitem);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }


    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            keepWayLogs = IFireApplication.gson.fromJson(s, ResponseKeepWayLogs.class);
            if (keepWayLogs.code == 200) {
                keepWatchWayLogsAdapter = new KeepWatchWayLogsAdapter(keepWayLogs.record_list);
                listkeepwaylogs.setAdapter(keepWatchWayLogsAdapter);
                has_no_data.setVisibility(View.GONE);
            } else {
                // A non-200 reply clears the list with a null-backed adapter and shows the
                // server's msg in the empty view.
                keepWatchWayLogsAdapter = new KeepWatchWayLogsAdapter(null);
                listkeepwaylogs.setAdapter(keepWatchWayLogsAdapter);
                has_no_data.setVisibility(View.VISIBLE);
                nodate_msg.setText(keepWayLogs.msg);
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            toast("网络异常，请检查网络");
        }
    };
    Date_Dialog.OnDataValuesListenner dataValues = new Date_Dialog.OnDataValuesListenner() {

        @Override
        public void getDataValues(int tag, int y, int m, int d, int h, int we, long time) {
            year = y;
            month = m;
            day = d;
            visitdates_mian.setText(y + "-" + m + "-" + d);
            // The day value sent is whatever DateUtil.getsecond returns for that year, month and
            // day.
            timesecond = DateUtil.getsecond(y, m, d);
            // Cleared so each request carries only the current way_id and time.
            mMap.clear();
            mMap.put("way_id", keepway_id + "");
            mMap.put("time", timesecond + "");
            keepwayrequest = new ParamStringResquest(BaseUrl.keepwaylogs_list, mMap, listener, errorListener);
            IFireApplication.rq.add(keepwayrequest);
        }

    };

    // 点击对应的单条记录查看详情
    AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            bundle = new Bundle();
            // The adapter's row id, narrowed to int, becomes info_id for KeepWayLogInfoActivity.
            bundle.putInt("info_id", (int) id);
            ChangeActivity(Power.base, KeepWayLogInfoActivity.class, bundle);
        }
    };

    /**
     * Moves to the previous day. Calendar handles the rollover, so stepping back from the first of
     * a month gives the last day of the month before.
     */
    public void update(View view) {
        calendar.set(year, month - 1, day, 0, 0, 0);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        dataValues.getDataValues(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    }

    /**
     * Moves to the next day, clamped: if the step passes today's midnight, the calendar is reset
     * to nowtime, so today is the latest reachable day.
     */
    public void nextdate(View view) {
        calendar.set(year, month - 1, day, 0, 0, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        if (calendar.getTime().getTime() > nowtime) {
            calendar.setTime(new Date(nowtime));
        }
        dataValues.getDataValues(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    }

    /**
     * Opens the date dialog, whose picked date arrives in dataValues.
     */
    public void nowtime(View view) {
        date_dialog.show();
    }

}
