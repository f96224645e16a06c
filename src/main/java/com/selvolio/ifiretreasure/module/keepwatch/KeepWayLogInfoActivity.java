/*
 * Shows the detail of one patrol record. It posts the record id it was opened with to the detail
 * endpoint. A code-200 reply fills the per-point list, the missed-point line and two durations.
 * Other codes and network errors end in a toast.
 */
package com.selvolio.ifiretreasure.module.keepwatch;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.keepwatch.KeepWatchInfo_Adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.keepwatch.ResponseKeepWayLogInfo;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.view.AllListView;

import java.util.HashMap;
import java.util.Map;

//查看巡更的详情记录
public class KeepWayLogInfoActivity extends BaseFragmentActivity {


    private AllListView keepwaypointlist;
    private TextView loss_point;
    private TextView last_time;
    private TextView now_time;
    private int info_id;
    /**
     * Request parameters: only id, taken from the info_id extra that KeepWayLogsAvtivity sets when
     * a row is tapped.
     */
    private Map<String, String> mMap = new HashMap<String, String>();
    private ParamStringResquest keepinforesquest;
    private ResponseKeepWayLogInfo keepWayLogInfo;
    /**
     * Takes hours, minutes and seconds in that order; 1, 5 and 30 give 1时5分30秒.
     */
    private String timeformat = "%d时%d分%d秒";
    KeepWatchInfo_Adapter keepWatchInfo_Adapter;
    StringBuffer sb = new StringBuffer();

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_keepwayinfo);
        keepwaypointlist = (AllListView) findViewById(R.id.keepwaypointlist);
        loss_point = (TextView) findViewById(R.id.loss_point);
        last_time = (TextView) findViewById(R.id.last_time);
        now_time = (TextView) findViewById(R.id.now_time);
        info_id = getbundle().getInt("info_id");
        mMap.put("id", info_id + "");
        keepinforesquest = new ParamStringResquest(BaseUrl.keepwayloginfo, mMap, listener, errorListener);
        // Sent through the shared Volley queue; the reply arrives at listener or errorListener
        // below.
        IFireApplication.rq.add(keepinforesquest);
    }

    @Override
    public void onClick(View v) {

    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            keepWayLogInfo = IFireApplication.gson.fromJson(s, ResponseKeepWayLogInfo.class);
            if (keepWayLogInfo.code == 200) {
                keepWatchInfo_Adapter = new KeepWatchInfo_Adapter(keepWayLogInfo.record_data.keep_record);
                keepwaypointlist.setAdapter(keepWatchInfo_Adapter);
                // A null omit_point means nothing was missed. A non-null list is shown in blue
                // with names separated by tabs, so an empty list gives blank blue text.
                if (keepWayLogInfo.record_data.omit_point != null) {
                    loss_point.setTextColor(0xff0066ff);
                    sb = new StringBuffer();
                    for (String omit : keepWayLogInfo.record_data.omit_point
                            ) {
                        sb.append(omit);
                        sb.append("\t");
                    }
                    loss_point.setText(sb.toString());
                } else {
                    loss_point.setTextColor(0xfff2f2f2);
                    loss_point.setText("无遗漏巡更点！");
                }
                // The last_* and keep_* hour, minute and second values are formatted the same way
                // into the two time fields.
                last_time.setText(String.format(timeformat, keepWayLogInfo.record_data.last_hour, keepWayLogInfo.record_data.last_min, keepWayLogInfo.record_data.last_sec));
                now_time.setText(String.format(timeformat, keepWayLogInfo.record_data.keep_hour, keepWayLogInfo.record_data.keep_min, keepWayLogInfo.record_data.keep_sec));
            } else {
                toast(keepWayLogInfo.msg);
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            toast("网络请求失败，请稍后重试");
        }
    };
}
