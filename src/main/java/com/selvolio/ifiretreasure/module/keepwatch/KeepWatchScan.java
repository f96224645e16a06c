/*
 * Runs a patrol over one route: it loads or creates a log entry for each point of the route,
 * matches each scanned NFC tag or QR code to a point, and checks the scan against the last point
 * reached. An accepted scan, a confirmed skip or an abandoned route updates the local logs and
 * queues an offline record, then starts MainActivity.upfilebinder. The field position ties these
 * steps together: it holds the index of the last scanned point, or -1 before any scan. The scan
 * check, the dialog listener and the skip button all read or move it. Finishing or abandoning the
 * route deletes its logs and closes the screen.
 */
package com.selvolio.ifiretreasure.module.keepwatch;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.keepwatch.KP_Log_Adapter;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Base_NFC_FragmentActivity;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.Parameter;
import com.selvolio.ifiretreasure.bean.Request_OffLine;
import com.selvolio.ifiretreasure.bean.keepwatch.KP_Log;
import com.selvolio.ifiretreasure.bean.keepwatch.KP_Point;
import com.selvolio.ifiretreasure.bean.keepwatch.KP_Way;
import com.selvolio.ifiretreasure.dialog.Univer_Dialog;
import com.selvolio.ifiretreasure.module.eventfolder.EventFolder_Activity;

import java.util.ArrayList;
import java.util.List;

public class KeepWatchScan extends Base_NFC_FragmentActivity {

    private ListView allListview;
    private Button eventfolder;
    private KP_Log_Adapter kp_log_adapter;
    /**
     * Log entries for the route in list order; position and the dialog tags are indexes into this
     * list.
     */
    private List<KP_Log> wayPoint;
    /**
     * Seconds since the epoch, taken at the latest sendrequest call and stamped on logs and
     * parameters.
     */
    private long time;
    private int way_id;
    /**
     * Set by the abandon and final-point branches of sendrequest so the screen closes once the
     * record is queued.
     */
    private boolean goback;
    /**
     * Index of the last scanned point, or -1 when there is none; calculate accepts only the next
     * index without a prompt.
     */
    private int position = -1;
    private Button over_way;
    private Univer_Dialog univer_dialog;
    /**
     * Tag -1 comes from the skip button and abandons the route. A point index comes from calculate
     * and becomes position before the record is sent, so the skipped points keep scan_time 0.
     */
    Univer_Dialog.DosomethingListenner dosomethinglistenner = new Univer_Dialog.DosomethingListenner() {

        @Override
        public void dosomething(int tag) {
            if (tag != -1) {
                position = tag;
            }
            sendrequest(tag);
        }
    };
    Bundle bundle = new Bundle();

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_keepwatchscan);
        allListview = (ListView) findViewById(R.id.allListview);
        eventfolder = (Button) findViewById(R.id.eventfolder);
        over_way = (Button) findViewById(R.id.over_way);
        setOnclick(over_way);
        way_id = getbundle().getInt("way_id");
        wayPoint = KP_Log.getWayPoint(way_id);
        // Resuming a route: position ends at the last entry with a scan time. For example, scan
        // times at indexes 0 and 1 give position 1, so index 2 is expected next.
        if (wayPoint != null && wayPoint.size() > 0) {
            for (int i = 0; i < wayPoint.size(); i++) {
                if (wayPoint.get(i).scan_time != 0) {
                    position = i;
                }
            }
            kp_log_adapter = new KP_Log_Adapter(wayPoint);
            allListview.setAdapter(kp_log_adapter);
        } else {
            // With no stored logs, builds one unscanned entry per route point, copying its codes,
            // order and names plus the route name. The entries are saved so a later visit resumes
            // from them, and position stays -1.
            wayPoint = new ArrayList<KP_Log>();
            List<KP_Point> wayPoints = KP_Point.getWayPoints(way_id);
            KP_Way way = KP_Way.findWay(way_id);
            for (KP_Point point : wayPoints) {
                KP_Log temlog = new KP_Log();
                temlog.point_id = point.point_id;
                temlog.nfc_code = point.nfc_code;
                temlog.qr_code = point.qr_code;
                temlog.way_id = point.way_id;
                temlog.sort = point.sort;
                temlog.point_name = point.point_name;
                temlog.way_name = way.way_name;
                wayPoint.add(temlog);
            }
            KP_Log.savelist(wayPoint);
            kp_log_adapter = new KP_Log_Adapter(wayPoint);
            allListview.setAdapter(kp_log_adapter);
        }
        setOnclick(eventfolder);
        permissionenable(Power.eventfolder, eventfolder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eventfolder:
                ChangeActivity(Power.eventfolder, EventFolder_Activity.class);
                break;
            case R.id.over_way:
                // Only offered once a point has been scanned; confirming passes tag -1, which
                // abandons the route in sendrequest.
                if (position != -1) {
                    univer_dialog = new Univer_Dialog(context, -1, "巡更路线尚未完成，是否确定跳过？", dosomethinglistenner);
                    univer_dialog.show();
                } else {
                    toast("当前没有进行的路线");
                }
                break;
        }

    }

    @Override
    protected void process(String NFCID) {
        // Finds the first point whose NFC code equals the scanned id; -1 if there is none, which
        // calculate rejects.
        int tempposition = -1;
        for (int i = 0; i < wayPoint.size(); i++) {
            if (wayPoint.get(i).nfc_code.equals(NFCID)) {
                tempposition = i;
                break;
            }
        }
        calculate(tempposition);
    }

    @Override
    protected void getcameraid(String cameraid) {
        // Same lookup as process, but against the QR code.
        int tempposition = -1;
        for (int i = 0; i < wayPoint.size(); i++) {
            if (wayPoint.get(i).qr_code.equals(cameraid)) {
                tempposition = i;
                break;
            }
        }
        calculate(tempposition);
    }

    private void sendrequest(int sendposition) {
        // Unix seconds; the offline record's date below is this value times 1000, in milliseconds.
        time = System.currentTimeMillis() / 1000;
        // Stamps the route start on the first entry if it is still unset, so start_at below
        // carries it.
        if (wayPoint.get(0).start_time == 0) {
            wayPoint.get(0).start_time = time;
            wayPoint.get(0).save();
        }
        Request_OffLine offline = new Request_OffLine();
        offline.request_url = BaseUrl.keepwatch_keepwork;
        offline.date = time * 1000;
        offline.request_type = "巡更";
        offline.Parameters = new ArrayList<Parameter>();
        Parameter pointparameter;
        Parameter typeparameter;
        if (sendposition == -1) {// 放弃本次巡更任务　需要跳转到主界面并删除本次巡更路线的信息点与记录
            pointparameter = new Parameter(0, "point_id", "-1");
            typeparameter = new Parameter(0, "type", "2");
            KP_Log.deleteWay(way_id);
            goback = true;
        } else if (sendposition == 0 && wayPoint.size() > 1) { // 开始任务的巡更操作
            for (int i = 0; i < wayPoint.size(); i++) {
                if (i == 0) {
                    wayPoint.get(i).scan_time = time;
                }
                wayPoint.get(i).start_time = time;
                wayPoint.get(i).save();
            }
            typeparameter = new Parameter(0, "type", "0");
            pointparameter = new Parameter(0, "point_id", wayPoint.get(sendposition).point_id + "");
        } else if (sendposition == (wayPoint.size() - 1)) { // 完成路线的巡更
            typeparameter = new Parameter(0, "type", "2");
            pointparameter = new Parameter(0, "point_id", wayPoint.get(sendposition).point_id + "");
            wayPoint.get(sendposition).scan_time = time;
            wayPoint.get(sendposition).save();
            KP_Log.deleteWay(way_id); // 删除本次的路线信息与巡更记录并返回
            goback = true;
        } else {// 其他巡更点的信息
            // A point between the first and the last is reported as type 1 with its own scan time.
            typeparameter = new Parameter(0, "type", "1");
            pointparameter = new Parameter(0, "point_id", wayPoint.get(sendposition).point_id + "");
            wayPoint.get(sendposition).scan_time = time;
            wayPoint.get(sendposition).save();
        }
        Parameter startparameter;
        if (wayPoint.get(0).start_time != 0) {
            startparameter = new Parameter(0, "start_at", wayPoint.get(0).start_time + "");
        } else {
            startparameter = new Parameter(0, "start_at", time + "");
        }
        offline.Parameters.add(startparameter);
        Parameter wayparameter = new Parameter(0, "way_id", way_id + "");
        Parameter timeparameter = new Parameter(0, "keep_at", time + "");
        offline.Parameters.add(pointparameter);
        offline.Parameters.add(typeparameter);
        offline.Parameters.add(wayparameter);
        offline.Parameters.add(timeparameter);
        // The record is stored locally before the uploader is started, so the scan is kept even
        // without a network. The adapter refresh then shows the new scan time.
        offline.saveone();
        MainActivity.upfilebinder.start();
        kp_log_adapter.notifyDataSetChanged();
        // Reached after a completed or abandoned route; the logs are already deleted, so the
        // screen closes.
        if (goback) {
            toast("任务结束");
            finish();
        }
    }

    // 检索当前的巡更点是否存在路线中，是否是之前的巡更点，是否有跳过情况发生,然后执行相应的操作
    private void calculate(int tempposition) {
        // Every scan, accepted or not, is counted as the analytics event signedActivity.
        MobclickAgent.onEvent(getApplicationContext(), "signedActivity");
        // Unknown codes and points before the current one are rejected. A rescan of the current
        // point (difference 0) matches no branch and does nothing.
        if (tempposition == -1 || tempposition < position) {
            toast("巡更点不在该路线当中");
            return;
        } else {
            // The next point in order is sent directly, and only afterwards does position move to
            // it.
            if (tempposition - position == 1) {
                sendrequest(tempposition);
                position = tempposition;
            } else if (tempposition - position > 1) {
                univer_dialog = new Univer_Dialog(context, tempposition, "中间有" + (tempposition - position - 1) + "个巡更点遗漏，是否确定跳过？", dosomethinglistenner);
                univer_dialog.show();
            }
        }
    }

    /**
     * Opens the record list for this route; the key keepway_id matches what KeepWayLogsAvtivity
     * reads.
     */
    public void onKeepWayLogs(View view) {
        bundle.clear();
        bundle.putInt("keepway_id", way_id);
        ChangeActivity(Power.base, KeepWayLogsAvtivity.class, bundle);
    }
}
