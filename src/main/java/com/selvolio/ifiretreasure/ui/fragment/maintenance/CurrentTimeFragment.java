/*
 * Shows a building picker plus three buttons that open detail screens for the chosen building, and
 * is meant to be hosted by MainActivity, which it casts getActivity() to throughout. On every
 * resume, logic() checks the application's logged-in user and either clears state and shows a
 * login prompt, or, when no buildings are held yet and the network is up, asks MainActivity to
 * send an HTTP GET. GetBuildingDataListener parses the reply into buildingList and preselects the
 * first entry. Tapping the title opens a PopupWindow whose list reads the same buildingList, and
 * picking a row sets selectedBuilding. The three buttons need that selection before they hand off
 * to MainActivity.judgeUserAuthority.
 */
package com.selvolio.ifiretreasure.ui.fragment.maintenance;

import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.Building;
import com.selvolio.ifiretreasure.ui.activity.maintenance.CheckMaintenanceActivity;
import com.selvolio.ifiretreasure.ui.activity.maintenance.CheckWorkActivity;
import com.selvolio.ifiretreasure.ui.activity.maintenance.CurrenttimeDynamicActivity;
import com.selvolio.ifiretreasure.ui.activity.maintenance.MainActivity;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;
import com.selvolio.ifiretreasure.util.AppLog;
import com.selvolio.ifiretreasure.util.InternetUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *
 * 工作计划-即时动态-Fragment
 *
 */
public class CurrentTimeFragment extends BaseFragment {

    /**
     * Tag passed to AppLog when parsing the building reply fails.
     */
    private static final String TAG = "CurrentTimeFragment";

    private ProgressBar loadbuilding_pb; // 数据加载动画控件
    private TextView showbuilding_tv; // 数据标题
    private TextView internet_msg_tv; // 网络提示信息控件
    private TextView login_tv; // 登录控件

    private PopupWindow popupWindow; // popupWindow窗体
    /**
     * Shared by logic(), the popup adapter and the network listener; an empty list is what makes
     * logic() request it again.
     */
    private List<Building> buildingList; // 用户管辖的全部建筑列表
    private int popupWindowHeight; // popupWindow窗体高度

    // 当前被选中的Building项
    private Building selectedBuilding = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1.初始化数据项（用户管辖的建筑列表）
        buildingList = new ArrayList<Building>();
        // 2.获得popupWindow窗体的高度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Divides before multiplying, so the height is two fifths of the screen rounded down by
        // the integer division, e.g. 1920 / 5 = 384, times 2 = 768; 1001 gives 200 * 2 = 400.
        popupWindowHeight = (dm.heightPixels / 5 * 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_currenttime_maintenance, null);
        internet_msg_tv = (TextView) rootView.findViewById(R.id.internet_msg_tv);
        loadbuilding_pb = (ProgressBar) rootView.findViewById(R.id.loadbuilding_pb);
        showbuilding_tv = (TextView) rootView.findViewById(R.id.showbuilding_tv);
        login_tv = (TextView) rootView.findViewById(R.id.login_tv);

        // 隐藏的按钮及按钮事件
        showbuilding_tv.setOnClickListener(this);
        // Both start hidden; logic(), run from onResume, decides which message or progress state
        // is visible.
        internet_msg_tv.setVisibility(View.INVISIBLE);
        loadbuilding_pb.setVisibility(View.INVISIBLE);

        // 实时动态、维修记录、检修工作
        rootView.findViewById(R.id.checkrepair_btn).setOnClickListener(this);
        rootView.findViewById(R.id.checkmantenance_btn).setOnClickListener(this);
        rootView.findViewById(R.id.checkwork_btn).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the login screen refreshes the state; a list
        // that is already filled is kept and not fetched again.
        logic();
    }

    /**
     * 首先判断是否登录，没有登录不允许查看动态、维修记录、检修工作
     * 已经登录的话就查看此用户管辖的楼宇，没有楼宇就向服务端申请楼宇
     */
    private void logic() {
        // Logged-out branch: drops any held buildings and selection so a later login starts with a
        // fresh request.
        if (((IFireTreasureApplication) getActivity().getApplication()).getUser_2() == null) {
            // 1.清楚已保存的建筑列表
            buildingList.clear();
            selectedBuilding = null;
            // 2.显示请先登录信息
            showbuilding_tv.setText(getActivity().getResources().getString(R.string.nodata));
            internet_msg_tv.setText(getActivity().getResources().getString(R.string.nologin));
            login_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线效果
            login_tv.setOnClickListener(this);
            login_tv.setVisibility(View.VISIBLE);
            internet_msg_tv.setVisibility(View.VISIBLE);
            loadbuilding_pb.setVisibility(View.INVISIBLE);
        } else if (buildingList.size() <= 0) {
            // 1.隐藏“请先登录”按钮
            selectedBuilding = null;
            // Reached only when logged in with an empty list; when the list already has entries,
            // logic() changes nothing and the current selection stays.
            login_tv.setVisibility(View.INVISIBLE);
            // 2.判断网络状态，如果网络通，则向servlet申请楼宇列表，如果不通，提示信息
            showbuilding_tv.setText(getActivity().getResources().getString(R.string.nodata));
            if (InternetUtil.isConnect(getActivity())) {
                // 3.表示可以联网申请数据
                internet_msg_tv.setVisibility(View.INVISIBLE);
                // The progress bar stays visible until GetBuildingDataListener hides it; the
                // request is sent through MainActivity and answered asynchronously.
                loadbuilding_pb.setVisibility(View.VISIBLE);
                // 3.1.拼装服务器URL地址
                String getBuildingListUrl = "http://app.example/sys/connect/wap/json.php?action=get_building_list&uid="
                        + ((IFireTreasureApplication) getActivity().getApplication()).getUser_2().getUid();
                // 3.2.向服务器申请楼宇列表信息,此过程是异步操作
                ((MainActivity) getActivity()).sendHttpGet(getBuildingListUrl, new GetBuildingDataListener());
            } else {
                // Offline case: no request is made, so the list stays empty and the next resume
                // tries again.
                internet_msg_tv.setText(getActivity().getResources().getString(R.string.internet_error));
                internet_msg_tv.setVisibility(View.VISIBLE);
                loadbuilding_pb.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The login and title handlers run directly; the three buttons go through isLogin, which
        // needs a selected building.
        switch (v.getId()) {
        // 请先登录按钮事件
            case R.id.login_tv:
                // 显示登录窗口
                ((MainActivity) getActivity()).judgeUserAuthority(1, -1, null, null);
                break;
            case R.id.showbuilding_tv:
                createPopupWindow(v);
                break;
            case R.id.checkrepair_btn:
                isLogin(CurrenttimeDynamicActivity.class);
                break;
            case R.id.checkmantenance_btn:
                isLogin(CheckMaintenanceActivity.class);
                break;
            case R.id.checkwork_btn:
                isLogin(CheckWorkActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否登录
     * 选择大楼，并进入下一个activity
     */
    private void isLogin(Class<?> targetActivityClass) {
        // Logged in: a missing selection only shows a toast, otherwise the target activity and
        // building are passed on. Logged out: the same call is made with no target and no
        // building.
        if (((IFireTreasureApplication) getActivity().getApplication()).getUser_2() != null) {
            if (selectedBuilding == null) {
                ((MainActivity) getActivity()).toast("请先选择大楼");
            } else {
                ((MainActivity) getActivity()).judgeUserAuthority(1, 4,
                        targetActivityClass, selectedBuilding);
            }
        } else {
            ((MainActivity) getActivity()).judgeUserAuthority(1, 4, null, null);
        }
    }

    /**
     * 创建PopupWindow窗体
     * 
     * @param v
     *            正文传递过来的按钮
     */
    private void createPopupWindow(View v) {
        // The popup and its adapter are rebuilt on each tap, so the list shows whatever
        // buildingList holds at that moment; an empty list gives a popup with no rows.
        View windowView = LayoutInflater.from(getActivity()).inflate(
                R.layout.nfcbinding_dialog_selectbuilding_layout, null);
        ListView selectbuilding_lv = (ListView) windowView.findViewById(R.id.selectbuilding_lv);
        selectbuilding_lv.setAdapter(new SelectBuildingAdapter());
        selectbuilding_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title and selectedBuilding are updated from the row position, which matches
                // buildingList's index because the adapter maps positions straight onto it.
                popupWindow.dismiss();
                showbuilding_tv.setText(buildingList.get(position).getBuilding_name());
                selectedBuilding = buildingList.get(position);
            }
        });

        // Width follows the tapped title view; height is the two-fifths screen value computed in
        // onCreate.
        popupWindow = new PopupWindow(windowView, v.getWidth(), popupWindowHeight);
        popupWindow.setContentView(windowView);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup on Android versions that require one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.pop_anim_in_up_to_down);
        popupWindow.setFocusable(true);// 这一句话很必要，设置上才能自动获得焦点，不然焦点不会有移动过去的状态
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // Anchors the popup directly below the tapped title view.
        popupWindow.showAsDropDown(v); // 弹出popupWindow窗口
    }

    /**
     * Building列表项的ViewHolder
     */
    private class SelectBuildingViewHolder {
        /**
         * Cached on the recycled row view through setTag so findViewById runs only once per row.
         */
        public TextView buildingname_tv;
    }

    /**
     * Reads buildingList live rather than a copy, so counts and rows always reflect the list's
     * current contents.
     */
    private class SelectBuildingAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public SelectBuildingAdapter() {
            this.inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return buildingList.size();
        }

        @Override
        public Object getItem(int position) {
            return buildingList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; no building field is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SelectBuildingViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; otherwise its stored
            // holder is reused and just its text is rebound.
            if (convertView == null) {
                holder = new SelectBuildingViewHolder();
                convertView = inflater.inflate(R.layout.nfcbinding_listview_selectbuilding_layout, null);
                holder.buildingname_tv = (TextView) convertView.findViewById(R.id.buildingname_tv);
                convertView.setTag(holder);
            } else {
                holder = (SelectBuildingViewHolder) convertView.getTag();
            }
            holder.buildingname_tv.setText(buildingList.get(position).getBuilding_name());
            return convertView;
        }
    }

    /**
     * 楼宇列表信息监听
     */
    private final class GetBuildingDataListener implements Response.Listener<JSONObject> {

        /**
         * Reply contract: "success" equal to "1" carries a "data" array, "0" carries a "msg" to
         * show, and any other value shows a generic error. A missing field throws JSONException,
         * which is caught below.
         */
        @Override
        public void onResponse(JSONObject response) {
            // A null reply or one whose text is empty is treated as a network failure.
            if (response != null && !"".equals(response.toString())) {
                try {
                    // 判断json数据是否为正确的数据集合
                    if ("1".equals(response.getString("success"))) {
                        JSONArray data = response.getJSONArray("data");
                        // Cleared before refilling so repeated replies do not duplicate entries.
                        buildingList.clear();
                        Gson gson = new Gson();
                        for (int i = 0; i < data.length(); i++) {
                            // Each array element is taken as a JSON string and mapped onto
                            // Building by Gson; text Gson cannot parse throws JsonSyntaxException.
                            Building building = gson.fromJson(data.getString(i), Building.class);
                            buildingList.add(building);
                        }
                        // Preselects the first building so the buttons work without opening the
                        // popup; an empty data array leaves the list empty, and the next resume
                        // requests it again.
                        if (buildingList.size() > 0) {
                            showbuilding_tv.setText(buildingList.get(0).getBuilding_name());
                            selectedBuilding = buildingList.get(0);
                        }
                    } else {
                        if ("0".equals(response.getString("success"))) {
                            internet_msg_tv.setVisibility(View.VISIBLE);
                            internet_msg_tv.setText(response.optString("msg", ""));
                        } else {
                            internet_msg_tv.setVisibility(View.VISIBLE);
                            internet_msg_tv.setText("非常抱歉！程序内部错误！");
                        }
                    }
                } catch (JsonSyntaxException e) {
                    internet_msg_tv.setVisibility(View.VISIBLE);
                    internet_msg_tv.setText("非常抱歉！程序内部错误！");
                    // Logs the exception text under TAG with a "login." prefix.
                    AppLog.i(TAG, "login." + e.toString());
                } catch (JSONException e) {
                    internet_msg_tv.setVisibility(View.VISIBLE);
                    internet_msg_tv.setText("非常抱歉！程序内部错误！");
                    AppLog.i(TAG, "login." + e.toString());
                }
            } else {
                internet_msg_tv.setVisibility(View.VISIBLE);
                internet_msg_tv.setText(getActivity().getResources().getString(R.string.internet_error));
            }
            // Runs on every path through onResponse, so the progress bar shown by logic() is
            // always hidden once a reply arrives.
            loadbuilding_pb.setVisibility(View.INVISIBLE);
        }
    }
}
