/*
 * Shows paged alarm records for one selected host on one chosen day. Startup requests the host
 * list, and the reply opens a picker dialog. Picking a host sets unit_id and loads page 1 of its
 * records for visitdate, kept in seconds. The day arrows, the date dialog and pull-down reload
 * from page 1, and pull-up asks for the next page. Record replies fill the record list, which the
 * adapter shows. The callbacks share mMap, page_num, visitdate and unit_id, and getdata needs mMap
 * to have been created by getalarmlist first.
 */
package com.selvolio.ifiretreasure.module.actual.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.AlarMainFramAdapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.AlarmMainBean;
import com.selvolio.ifiretreasure.bean.Alren_Brean;
import com.selvolio.ifiretreasure.bean.Record_List_Bean;
import com.selvolio.ifiretreasure.dialog.Acutor_Building_Dialog;
import com.selvolio.ifiretreasure.dialog.AlarmMainHandleDialog;
import com.selvolio.ifiretreasure.dialog.Date_Dialog;
import com.selvolio.ifiretreasure.util.DateUtil;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlrmMainFrameActivitys extends BaseFragmentActivity {

    private LinearLayout Statistics_mian;

    private LinearLayout main_slelect_building,main_right_building,mian_left_date,ll_nomore_main;

    private LinearLayout mian_date,list_head;

    private Date_Dialog date_dialog;

    Acutor_Building_Dialog acutor_building_dialog;

    private TextView mian_building_name,alrm_type,alrm_location;

    /**
     * Date passed in the launching bundle; when present, it replaces today as the initial day.
     */
    private  long send_time;

    private AlarMainFramAdapter alarmainframadapter;

    private AlarmMainBean infos;
    private TextView visitdates_mian;
    private PullToRefreshListView LV;

    /**
     * Start of the shown day in seconds, as sent in the "time" parameter of record requests.
     */
    private long visitdate;

    private Calendar calendar;

    private int month, day,year;

    private Map<String, String> mMap;

    ParamStringResquest repairrequest;

    private Alren_Brean alren_brean;

    /**
     * Stays null until a host is picked, and the date handlers skip their request while it is
     * null.
     */
    private String unit_id;

    AlarmMainHandleDialog alarmmainhandledialog;

    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<Record_List_Bean> record=new ArrayList<Record_List_Bean>();

    /**
     * Page of records last requested; 1 means the list is replaced, higher values append.
     */
    private int page_num=1;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alarmmain);
        init();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.Statistics_mian:
                // Statistics need a host, so the screen is opened only after one is picked and its
                // unit_id passed along.
                if (unit_id!=null){
                    Bundle bundle=new Bundle();
                    bundle.putString("unit_id",unit_id);
                    ChangeActivity(Power.base,StatisticsActivity.class,bundle);
                }else {
                    toast("请选择主机");
                }
                break;
            case R.id.main_slelect_building:
                getalarmlist();
                break;
            case R.id.mian_left_date:
                up();
                break;
            case R.id.mian_date:
                // Type 3 is the value dataValues handles; any other type reported back is ignored
                // there.
                date_dialog = new Date_Dialog(3,this, 1,dataValues);
                date_dialog.setCheckout_today(true);
                date_dialog.show();
                break;
            case R.id.main_right_building:
                next();
                break;
            default:
                break;
        }
    }

    private void getalarmlist() {
        // Creates the map that getdata later clears and refills, so this must run before any
        // record request.
        mMap=new HashMap<>();
        mMap.put("page_num","1");
        //列表请求网络
        repairrequest=new ParamStringResquest(BaseUrl.alarmlist,mMap,alrmlistenner,errorListener);
        IFireApplication.rq.add(repairrequest);
        showProgressDialog("数据加载中...", null);
    }

    private void init() {
        Statistics_mian=(LinearLayout) findViewById(R.id.Statistics_mian);
        main_slelect_building=(LinearLayout) findViewById(R.id.main_slelect_building);
        mian_left_date=(LinearLayout) findViewById(R.id.mian_left_date);
        main_right_building=(LinearLayout) findViewById(R.id.main_right_building);
        ll_nomore_main = (LinearLayout) findViewById(R.id.has_no_data);
        list_head=(LinearLayout) findViewById(R.id.list_head);

        LV=(PullToRefreshListView) findViewById(R.id.LV);
        mian_date=(LinearLayout) findViewById(R.id.mian_date);
        visitdates_mian=(TextView) findViewById(R.id.visitdates_mian);
        mian_building_name=(TextView) findViewById(R.id.mian_building_name);
        alrm_type=(TextView) findViewById(R.id.alrm_type);
        alrm_location=(TextView) findViewById(R.id.alrm_location);

        LV.setOnItemClickListener(onitem);
        LV.setOnRefreshListener(onrefresh);
        // BOTH enables pull-down (reload page 1) and pull-up (next page), handled by onrefresh.
        LV.setMode(PullToRefreshBase.Mode.BOTH);

        // Sent before the date fields below are set; the reply arrives asynchronously, and only
        // the host picker depends on it.
        getalarmlist();

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);

        visitdates_mian.setText(year + "-" + month + "-" + day);
        // getDayBegin returns local midnight plus 1 ms, and integer division by 1000 drops the
        // millisecond, giving the whole second of midnight.
        visitdate=getDayBegin().getTime()/1000;

        Bundle myBundle = getbundle();
        if (myBundle != null) {
           send_time = myBundle.getLong("send_time");
            // The bundle's date overrides today's, so year, month, day and visitdate are
            // recomputed together to stay consistent.
            year=Integer.parseInt(DateUtil.getdate_Alrmyear(send_time));
            month =Integer.parseInt(DateUtil.getdate_Alrmmonth(send_time));
            day =Integer.parseInt(DateUtil.getdate_Alrmday(send_time));

            visitdate=DateUtil.getsecond(year,month,day);
            visitdates_mian.setText(year + "-" + month + "-" + day);
        }

        setOnclick(Statistics_mian,main_slelect_building,mian_left_date, main_right_building,mian_date);

        list_head.setVisibility(View.GONE);
        alarmainframadapter=new AlarMainFramAdapter(record);
        LV.setAdapter(alarmainframadapter);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        //新intent到来时再次请求网络
        if (repairrequest != null) {
            // Re-sends whichever request was built last, the host list or a record page, using the
            // parameters it was built with.
            IFireApplication.rq.add(repairrequest);
            showProgressDialog(null, null);
        }
        super.onNewIntent(intent);
    }

    private void next() {
        /**
         * 设置当前日历时间的日，然后加一天
         */
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DATE, 1);
        /**
         * 如果该日期大于当前日期,则重置为当前
         */
        if (calendar.getTime().getTime() > System.currentTimeMillis()) {
            calendar.setTime(new Date(System.currentTimeMillis()));
        }
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);

        visitdates_mian.setText(year + "-" + month + "-" + day);

        visitdate=DateUtil.getsecond(year,month,day);

        // Changing the day starts a fresh listing, so paging and old rows are reset before the
        // request.
        page_num=1;
        record.clear();
        alarmainframadapter.notifyDataSetChanged();

        if (unit_id!=null){
            getdata(unit_id,visitdate,0);
        }else {
            toast("请先选择主机");
        }
    }

    private void up() {

        // Unlike next, there is no lower bound, so stepping back can go to any earlier day.
        calendar.set(year, month -1, day);
        calendar.add(Calendar.DATE, -1);
        year=calendar.get(Calendar.YEAR);
        month=calendar.get(Calendar.MONTH)+1;
        day=calendar.get(Calendar.DATE);

        visitdates_mian.setText(year + "-" + month + "-" + day);

        visitdate=DateUtil.getsecond(year,month,day);

        page_num=1;
        record.clear();
        alarmainframadapter.notifyDataSetChanged();

        if (unit_id!=null){
            getdata(unit_id,visitdate,0);
        }else {
            toast("请先选择主机");
        }
    }

    PullToRefreshBase.OnRefreshListener2<ListView> onrefresh=new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page_num=1;
            getdata(unit_id,visitdate,0);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Advanced before the request; if that page fails or returns a non-200 code, the
            // listeners step it back.
            page_num=page_num+1;
            getdata(unit_id,visitdate,0);
        }
    };

    //刷新或加载跟多网络请求
    private void getdata(String unit_id,long time,int is_now){
        mMap.clear();
        // With is_now equal to 1 the server gets "is_now" instead of "time", so the date is not
        // sent; every call shown passes 0.
        if (is_now==1){
            mMap.put("is_now",is_now+"");
        }else {
            mMap.put("time",time+"");
        }
        mMap.put("unit_id",unit_id);
        mMap.put("page_num",page_num+"");
        //列表请求网络
        IFireApplication.rq.cancelAll(alrmlistenners);
        repairrequest=new ParamStringResquest(BaseUrl.record,mMap,alrmlistenners,recordErrorListener);
        repairrequest.setTag(alrmlistenners);
        IFireApplication.rq.add(repairrequest);
        showProgressDialog("数据加载中...", null);
    }

    Response.Listener<String> alrmlistenner = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {

            infos= IFireApplication.gson.fromJson(response,AlarmMainBean.class);
            // Only a 200 reply opens the host picker; otherwise the server message is shown.
            if (infos.code==200){
                if (infos!=null){
                   // The dialog reports the chosen index to onacutorListenner, which reads
                   // infos.alarm_list, so infos must still hold this reply then.
                   acutor_building_dialog = new Acutor_Building_Dialog(AlrmMainFrameActivitys.this,infos,onacutorListenner,1);
                    acutor_building_dialog.show();
                }
            }else {
                toast(infos.msg);
            }

            dismissProgressDialog();
        }

    };

    Response.Listener<String> FistMainlistenner = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {

            infos= IFireApplication.gson.fromJson(response,AlarmMainBean.class);
            if (infos.code==200){
                if (infos!=null){
                    unit_id=infos.alarm_list.get(0).unit_id;
                    mian_building_name.setText(infos.alarm_list.get(0).position);
                    alrm_location.setText(infos.alarm_list.get(0).position);
                    getdata(unit_id,visitdate,1);
                }
            }else {
                toast(infos.msg);
            }

            dismissProgressDialog();
        }

    };

    Response.Listener<String> alrmlistenners = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {

            alren_brean= IFireApplication.gson.fromJson(response,Alren_Brean.class);
            if (alren_brean.code==200){

                list_head.setVisibility(View.VISIBLE);
                ll_nomore_main.setVisibility(View.GONE);

                // Page 1 replaces the rows and later pages append, which keeps pull-down from
                // duplicating records.
                if (page_num==1){ record.clear();}
                record.addAll(alren_brean.record);
                alarmainframadapter.notifyDataSetChanged();

            }else {

                // A failed first page shows the empty view. A failed later page rolls page_num
                // back, for example from 3 to 2, so the next pull-up asks for page 3 again.
                if (page_num==1){
                    ll_nomore_main.setVisibility(View.VISIBLE);
                    list_head.setVisibility(View.GONE);
                }else {
                    page_num--;
                }

            }

            alrm_type.setText(alren_brean.device_name);

            // Ends the pull spinner in both success and failure branches so the list can be pulled
            // again.
            LV.onRefreshComplete();

            dismissProgressDialog();
        }

    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Shared by both request types, so the refresh state, progress dialog and network
            // toast are handled in one place.
            LV.onRefreshComplete();

            dismissProgressDialog();
            toast("请检查网络");
        }

    };

    Response.ErrorListener recordErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A later page that failed is requested again on the next pull-up.
            if (page_num>1){
                page_num--;
            }
            // Rolls back first, then reuses the common error handling so the spinner and dialog
            // are still cleared.
            errorListener.onErrorResponse(error);
        }

    };

    Date_Dialog.OnDataValuesListenner dataValues = new Date_Dialog.OnDataValuesListenner() {

        @Override
        public void getDataValues(int type,int year, int month, int day, int hour, int minute, long millions_second) {

            switch (type) {
                case 3:
                    // The fields are stored after the request is sent, which works because
                    // visitdate is passed directly to getdata; next and up read the stored fields
                    // later.
                    visitdate = DateUtil.getsecond(year, month, day);

                    page_num=1;
                    record.clear();
                    alarmainframadapter.notifyDataSetChanged();
                    if (unit_id!=null){
                        getdata(unit_id,visitdate,0);
                    }else {
                        toast("请先选择主机");
                    }
                    visitdates_mian.setText(year + "-" + month + "-" + day);
                    AlrmMainFrameActivitys.this.month=month;
                    AlrmMainFrameActivitys.this.year=year;
                    AlrmMainFrameActivitys.this.day=day;

                    break;

                default:
                    break;
            }
        }
    };

    Acutor_Building_Dialog.OnAcutorListenner onacutorListenner = new Acutor_Building_Dialog.OnAcutorListenner() {
        @Override
        public void GetAcutor_building(int position) {
            // position indexes the host list from the last picker reply, so it must match
            // infos.alarm_list.
            mian_building_name.setText(infos.alarm_list.get(position).position);
            alrm_location.setText(infos.alarm_list.get(position).position);
            unit_id=infos.alarm_list.get(position).unit_id;
            //主机刷新：从第一页重新加载，替换上一台主机的记录
            page_num=1;
            record.clear();
            alarmainframadapter.notifyDataSetChanged();
            getdata(unit_id,visitdate,0);
        }
    };

    AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The clicked position includes a header row before the records, so the record index
            // is position - 1; for example, tapping the first record gives position 1 and record
            // 0. Only alarm types 1 and 2 open the handling dialog.
            if (record.get(position-1).alarm_type==1||record.get(position-1).alarm_type==2){
                alarmmainhandledialog = new AlarmMainHandleDialog(AlrmMainFrameActivitys.this,unit_id,alren_brean.host_name,record.get(position-1));
                alarmmainhandledialog.show();
            }

        }
    };

    /**
     * Today's local midnight plus 1 ms, with hour, minute and second zeroed on the current
     * instant.
     */
    public Timestamp getDayBegin() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 1);
        return new Timestamp(cal.getTimeInMillis());
    }


}
