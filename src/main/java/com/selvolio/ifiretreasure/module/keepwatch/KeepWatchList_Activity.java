/*
 * Lists patrol routes from keepwatch_waylist and opens KeepWatchScan for the tapped route, with a
 * button to the event folder screen. On a 200 reply the stored KP_Way rows are deleted, routes
 * without a point_list are dropped and the reply is saved, so the local copy mirrors the last
 * successful reply. On a non-200 reply or a network error, loadlocal shows the saved routes
 * instead. has_nodate is shown whenever the list on screen is null or empty.
 */
package com.selvolio.ifiretreasure.module.keepwatch;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.keepwatch.KP_Way_Adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.keepwatch.KP_Way;
import com.selvolio.ifiretreasure.bean.keepwatch.Response_way;
import com.selvolio.ifiretreasure.module.eventfolder.EventFolder_Activity;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.List;
import java.util.Map;

/**
 * . 巡更主列表页面
 */
public class KeepWatchList_Activity extends BaseFragmentActivity {
    /**
     * listview
     */
    private ListView keepwatchlist;
    private ParamStringResquest wayrequest;
    /**
     * 请求参数集合
     */
    private Map<String, String> mMap;
    private KP_Way_Adapter kp_way_adapter;
    private Response_way response_way;
    /**
     * 没有数据的ll
     */
    private LinearLayout has_nodate;
    private Bundle bundle;
    /**
     * 事件夹按钮
     */
    private Button eventfolder;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_keepwatch);
        has_nodate = (LinearLayout) findViewById(R.id.has_no_data);
        keepwatchlist = (ListView) findViewById(R.id.keepwatchlist);
        eventfolder = (Button) findViewById(R.id.eventfolder);
        wayrequest = new ParamStringResquest(BaseUrl.keepwatch_waylist, mMap, waylistener, errorListener);
        IFireApplication.rq.add(wayrequest);
        keepwatchlist.setOnItemClickListener(onitem);
        showProgressDialog(null, null);
        setOnclick(eventfolder);
        permissionenable(Power.eventfolder, eventfolder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eventfolder:
                ChangeActivity(Power.eventfolder, EventFolder_Activity.class);
                break;
        }
    }

    /**
     * item的点击事件
     */
    AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            bundle = new Bundle();
            // The route's way_id is the only extra that KeepWatchScan receives.
            bundle.putInt("way_id", kp_way_adapter.getItem(position).way_id);
            ChangeActivity(Power.base, KeepWatchScan.class, bundle);
        }
    };

    /**
     * . 巡更路线列表监听
     */
    private Response.Listener<String> waylistener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            response_way = IFireApplication.gson.fromJson(response, Response_way.class);
            if (response_way.code == 200) {
                // Old rows are deleted before saving so that routes missing from the new reply do
                // not linger locally.
                KP_Way.deleteall();
                // Filtering happens before save and before the adapter is built, so routes without
                // points are neither stored nor shown.
                checknull(response_way.way_list);
                response_way.save();
                //成功
                kp_way_adapter = new KP_Way_Adapter(response_way.way_list);
                keepwatchlist.setAdapter(kp_way_adapter);
            } else {
                toast(response_way.msg);
                // A failed reply shows msg and then falls back to the stored routes.
                loadlocal();
            }
            has_nodate.setVisibility(response_way.way_list == null || response_way.way_list.size() == 0 ? View.VISIBLE : View.GONE);
            dismissProgressDialog();
        }
    };
    /**
     * 网络异常处理
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // loadlocal replaces response_way before the visibility check, so the check reads the
            // local list even when no reply arrived.
            loadlocal();
            has_nodate.setVisibility(response_way.way_list == null || response_way.way_list.size() == 0 ? View.VISIBLE : View.GONE);
            dismissProgressDialog();
        }
    };

    /**
     * 加载本地
     */
    private void loadlocal() {
        // A fresh Response_way that carries only way_list, read from KP_Way.findAll().
        response_way = new Response_way();
        response_way.way_list = KP_Way.findAll();
        kp_way_adapter = new KP_Way_Adapter(response_way.way_list);
        keepwatchlist.setAdapter(kp_way_adapter);
    }

    //    判断是否有null值
    protected void checknull(List<KP_Way> way_list) {
        // A for-each loop can throw ConcurrentModificationException when the list changes under
        // it. So after each removal the loop breaks and a new call rescans from the start. For
        // routes [A(no points), B, C(no points)], the first call removes A, the second removes C,
        // and the third finds none and returns.
        for (KP_Way way : way_list) {
            if (way.point_list == null) {
                way_list.remove(way);
                checknull(way_list);
                break;
            }
        }
    }
}
