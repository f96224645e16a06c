/*
 * Shows what a scanned NFC tag is linked to. The tag id from the launching intent, or from a tag
 * read later while this screen is in front, goes to a server by GET. The JSON reply becomes the
 * static nfcDrive, whose devices are split into malfunction and normal lists and listed by the
 * inner EquipDriveAdapter. showView picks the visible panels from whether the application holds a
 * logged-in user and whether the reply's equip_auth is "1". onResume and onPause turn NFC
 * foreground dispatch on and off so new tags arrive in onNewIntent, and a successful login through
 * LoginActivity repeats the lookup with the uid added.
 */
package com.selvolio.ifiretreasure.ui.activity.lookkeep;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.User;
import com.selvolio.ifiretreasure.bean.lookkeep.EquipDrive;
import com.selvolio.ifiretreasure.bean.lookkeep.NFCDrive;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.activity.LoginActivity;
import com.selvolio.ifiretreasure.util.AppLog;
import com.selvolio.ifiretreasure.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：
 * nfc扫描结果
 */
public class NFCScanResultActivity extends BaseActivity {

    private static final String TAG = "NFCScanResult";
    // message 成员
    public static final int LOGIN_REQUEST_CODE = 0x01;   // 到登陆界面请求码
    /**
     * Result of the last successful lookup. It is null before the first reply and after onDestroy,
     * and the adapter and the repair button read it directly.
     */
    public static NFCDrive nfcDrive;
    /**
     * Mode passed in by the launcher. A value of 2 selects the blue styling and the bar-background
     * title, and any other value selects green. It is forwarded to LoginActivity and
     * RepairActivity.
     */
    public static int maintenanceOrProprietor;
    /**
     * Replaced by the hex id of each newly discovered tag, so later lookups and the re-query after
     * login use the latest tag.
     */
    private String nfcId;              // nfc标识
    private TextView nfcname_tv;       // nfc名称
    private TextView keep_time_tv;      // 上次保养时间
    private TextView keep_person_tv;    // 上次保养人员
    private TextView check_time_tv;     // 上次巡查时间
    private TextView check_person_tv;   // 上次巡查人员
    private TextView equip_total_tv;    // 设备总数量
    private TextView error_total_tv;    // 异常设备数量
    private LinearLayout login_ll;      // 登陆组件
    private TextView norepair_tv;       // 无隐患文字
    private LinearLayout list_ll;      // listview容器
    private ListView equipdrive_lv;     // 设备列表
    private Button repair_btn;          // 报修按钮
    private Button login_btn;           // 登陆按钮

    private EquipDriveAdapter edAdapter;    // 设备适配器

    // nfc 成员
    private NfcAdapter nfcAdapter;              // nfc检测适配器
    /**
     * Passed with mTechLists and pendingIntent to enableForegroundDispatch in onResume.
     */
    private IntentFilter[] mFilters;
    private String[][] mTechLists;
    private PendingIntent pendingIntent;

    @Override
    public int setMyContentView() {
        return R.layout.lookkeep_activity_nfcscanresult;
    }

    @Override
    public void initView() {
        // Both extras are read unconditionally, so the intent must carry extras. A missing int
        // reads as 0 and falls into the green branch.
        maintenanceOrProprietor = this.getIntent().getExtras().getInt("maintenanceOrProprietor");
        // The static field outlives earlier instances. Clearing it keeps onResume and showView
        // from showing a previous tag's data before this lookup replies.
        nfcDrive = null;

        nfcId = this.getIntent().getExtras().getString("nfcId");
        nfcname_tv = (TextView) this.findViewById(R.id.nfcname_tv);
        keep_time_tv = (TextView) this.findViewById(R.id.keep_time_tv);
        keep_person_tv = (TextView) this.findViewById(R.id.keep_person_tv);
        check_time_tv = (TextView) this.findViewById(R.id.check_time_tv);
        check_person_tv = (TextView) this.findViewById(R.id.check_person_tv);
        equip_total_tv = (TextView) this.findViewById(R.id.equip_total_tv);
        error_total_tv = (TextView) this.findViewById(R.id.error_total_tv);
        login_ll = (LinearLayout) this.findViewById(R.id.login_ll);
        norepair_tv = (TextView) this.findViewById(R.id.norepair_tv);
        list_ll = (LinearLayout) this.findViewById(R.id.list_ll);
        repair_btn = (Button) this.findViewById(R.id.repair_btn);
        login_btn = (Button) this.findViewById(R.id.login_btn);
        equipdrive_lv = (ListView) this.findViewById(R.id.equipdrive_lv);

        repair_btn.setOnClickListener(new RepairBtnOnClickListener());
        login_btn.setOnClickListener(new LoginBtnOnClickListener());
        if (maintenanceOrProprietor == 2) {
            setTitleMsgToBarBackgroundColor("贴贴看看");
            nfcname_tv.setBackgroundResource(R.drawable.bg_bluethin_top_bg);
            repair_btn.setBackgroundResource(R.drawable.btn_blue_white_selector);
            login_btn.setBackgroundResource(R.drawable.btn_blue_white_selector);
        } else {
            setTitleMsg("贴贴看看");
            nfcname_tv.setBackgroundResource(R.drawable.bg_greenthin_top_bg);
            repair_btn.setBackgroundResource(R.drawable.btn_green_white_selector);
            login_btn.setBackgroundResource(R.drawable.btn_green_white_selector);
        }

        // nfc 初始化工具
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // FLAG_ACTIVITY_SINGLE_TOP targets the running instance, so a dispatched tag arrives in
        // onNewIntent instead of starting a second copy of this screen.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED); // 只处理ACTION_TECH_DISCOVERED类型的nfc信息
        ndef.addCategory("*/*");
        mFilters = new IntentFilter[]{ndef};
        // Each inner array lists techs that must all be present, and the outer array is an OR. A
        // tag therefore matches if it supports MifareClassic or NfcA.
        mTechLists = new String[][]{new String[]{MifareClassic.class.getName()},
                new String[]{NfcA.class.getName()}};
    }

    @Override
    public void logic() {
        // Only a warning: the lookup still runs, because the first id came in the launching intent
        // and not from this device's reader.
        if (nfcAdapter == null) {
            toast("抱歉，您的设备不支持NFC！");
        }
        scanResult(nfcId);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // These views are refreshed from the static nfcDrive each time the screen comes back to
        // the foreground. showView at the end then re-applies the login and permission rules on
        // top.
        if (nfcDrive != null && nfcDrive.getEquipList().size() > 0) {
            norepair_tv.setVisibility(View.GONE);
        } else if (nfcDrive != null && nfcDrive.getEquipList().size() <= 0) {
            norepair_tv.setVisibility(View.VISIBLE);
        } else {
            norepair_tv.setVisibility(View.GONE);
        }

        if (edAdapter != null) {
            // The count here is the malfunction list size. After a fresh lookup the label instead
            // shows the server's error_total string.
            if (nfcDrive != null && nfcDrive.getMalfunctionList().size() > 0) {
                error_total_tv.setText("异常设备数：" + nfcDrive.getMalfunctionList().size());
                equipdrive_lv.setVisibility(View.VISIBLE);
                edAdapter.notifyDataSetChanged();
            } else {
                equipdrive_lv.setVisibility(View.GONE);
            }
        }

        // Dispatch is only turned on when the reader exists and is enabled. If NFC is switched
        // off, a reminder toast appears on every resume.
        if (nfcAdapter != null && nfcAdapter.isEnabled() == true) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, mFilters, mTechLists);
        }else if (nfcAdapter != null) {
            toast("请在系统设置中打开NFC！");
        }

        showView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume, since foreground dispatch must be turned off before the activity
        // leaves the foreground.
        if (nfcAdapter != null && nfcAdapter.isEnabled() == true) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        nfcDrive = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only TECH_DISCOVERED intents, the action in mFilters, are handled. The EXTRA_ID bytes
        // are converted to hex, and if that yields null the current nfcId and display stay as they
        // were.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            String hexNfcId = AppUtil.getByteArrayToHexString(intent.getByteArrayExtra(NfcAdapter.EXTRA_ID));
            if (hexNfcId != null) {
                nfcId = hexNfcId;
                scanResult(nfcId);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回码是OK，才执行
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x01: {   // 到登陆业务界面
                    User user = ((IFireTreasureApplication) getApplication()).getUser_2();
                    if (user != null) {
                        scanResult(nfcId);
                    }
                    break;
                }
            }
        }

    }

    /**
     * 功能描述：
     * 显示不同隐藏View
     */
    private void showView() {
        // Login state is checked first. Without a user, only the login panel shows, whatever
        // nfcDrive contains.
        if (((IFireTreasureApplication) getApplication()).getUser_2() == null) {    // 未登陆
            login_ll.setVisibility(View.VISIBLE);
            norepair_tv.setVisibility(View.GONE);
            list_ll.setVisibility(View.GONE);
            repair_btn.setVisibility(View.GONE);
        } else {     // 已登陆
            login_ll.setVisibility(View.GONE);
            // A null nfcDrive, for example while the first request is still pending, counts as
            // having no permission. A logged-in user then sees the noAuth text until a reply with
            // equip_auth "1" arrives.
            if (nfcDrive != null && "1".equals(nfcDrive.getEquip_auth())) {    // 该nfc有权限
                if (nfcDrive != null && nfcDrive.getEquipList().size() > 0) {    // 存在设备
                    norepair_tv.setVisibility(View.GONE);
                    list_ll.setVisibility(View.VISIBLE);
                } else {                                                      // 不存在设备
                    norepair_tv.setVisibility(View.VISIBLE);
                    norepair_tv.setText(R.string.noRepair);
                    list_ll.setVisibility(View.GONE);
                }
                // The repair button needs at least one normal device, the same condition
                // RepairBtnOnClickListener checks before opening RepairActivity.
                if (nfcDrive != null && nfcDrive.getNormalList().size() > 0) {    // 存在正常设备
                    repair_btn.setVisibility(View.VISIBLE);
                } else {
                    repair_btn.setVisibility(View.GONE);
                }
            } else {                                                            // 该nfc无权限
                norepair_tv.setVisibility(View.VISIBLE);
                norepair_tv.setText(R.string.noAuth);
                repair_btn.setVisibility(View.GONE);
                list_ll.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 功能描述：
     * 扫描结果
     */
    private void scanResult(String nfcId) {
        // The dialog is closed on every path: before the early return on success, before
        // fadeFinish on any other reply, and in the error listener.
        showProgressDialog(null, null);

        StringBuilder url = new StringBuilder();
        User user = ((IFireTreasureApplication) getApplication()).getUser_2();
        url.append("http://service.example/sys/connect/wap/nfc.php?action=get_nfc_data&");
        url.append("nfc_code=" + nfcId);
        // uid is appended only for a logged-in user. Otherwise the query carries only nfc_code.
        if (user != null) {
            url.append("&uid=" + user.getUid());
        }

        RequestQueue rq = IFireTreasureApplication.getRequestQueue();
        JsonObjectRequest jt = new JsonObjectRequest(Request.Method.GET, url.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only a reply whose success is "1" keeps the screen open. A failed, empty or
                // unparseable reply shows a toast and then closes the screen through fadeFinish,
                // while a network error only shows a toast and leaves it open.
                if (response != null && !"".equals(response.toString())) {
                    try {
                        if ("1".equals(response.getString("success"))) {
                            JSONObject data = response.getJSONObject("data");
                            // Each successful reply builds a fresh NFCDrive, so lists from a
                            // previous tag never mix in. Missing scalar fields default to "" or 0.
                            nfcDrive = new NFCDrive();
                            nfcDrive.setId(data.optString("id", ""));
                            nfcDrive.setName(data.optString("name", ""));
                            nfcDrive.setNfc_code(data.optString("nfc_code", ""));
                            nfcDrive.setBuilding_name(data.optString("building_name", ""));
                            nfcDrive.setKeep_time(data.optLong("keep_time", 0));
                            nfcDrive.setKeep_person(data.optString("keep_person", ""));
                            nfcDrive.setError_total(data.optString("error_total", ""));
                            nfcDrive.setCheck_time(data.optLong("check_time", 0));
                            nfcDrive.setCheck_person(data.optString("check_person", ""));
                            nfcDrive.setEquip_total(data.optInt("equip_total", 0));
                            nfcDrive.setEquip_auth(data.optString("equip_auth", ""));

                            Gson gson = new Gson();
                            // getJSONArray throws if equip_data is absent. That exception lands in
                            // the catch block, which shows the internal-error toast and then
                            // finishes the screen.
                            JSONArray equip_data = data.getJSONArray("equip_data");
                            for (int i = 0; i < equip_data.length(); i++) {
                                EquipDrive ed = gson.fromJson(equip_data.getJSONObject(i).toString(), EquipDrive.class);
                                // A device counts as malfunctioning when repair_id is above 0. For
                                // items with repair_id 5, 0 and 0, the malfunction list is
                                // [first], the normal list is [second, third], and equipList
                                // becomes [first, second, third], with malfunctioning devices
                                // always ahead of normal ones.
                                if (ed.getRepair_id() > 0) {         // 异常设备
                                    nfcDrive.getMalfunctionList().add(ed);
                                } else {
                                    nfcDrive.getNormalList().add(ed);
                                }
                            }
                            nfcDrive.getEquipList().addAll(nfcDrive.getMalfunctionList());
                            nfcDrive.getEquipList().addAll(nfcDrive.getNormalList());

                            nfcname_tv.setText("贴它：" + nfcDrive.getName());
                            keep_time_tv.setText("上次保养时间：" + AppUtil.getTimeToString(nfcDrive.getKeep_time(), "yy-MM-dd HH:mm:ss"));
                            keep_person_tv.setText("上次保养人员：" + nfcDrive.getKeep_person());
                            check_time_tv.setText("上次巡逻时间：" + AppUtil.getTimeToString(nfcDrive.getCheck_time(), "yy-MM-dd HH:mm:ss"));
                            check_person_tv.setText("上次巡逻人员：" + nfcDrive.getCheck_person());
                            equip_total_tv.setText("设备总数：" + nfcDrive.getEquip_total());
                            error_total_tv.setText("异常设备数：" + nfcDrive.getError_total());

                            // The adapter is created only after nfcDrive is assigned, because
                            // getCount and getView dereference the static field with no null
                            // check.
                            edAdapter = new EquipDriveAdapter();
                            equipdrive_lv.setAdapter(edAdapter);
                            showView();
                            dismissProgressDialog();
                            return;
                        } else {
                            Toast.makeText(getApplicationContext(), response.optString("msg", ""), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "非常抱歉！程序内部错误！", Toast.LENGTH_SHORT).show();
                        AppLog.e(TAG, "scanResult", e);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "服务器响应失败，请联系管理员解决！", Toast.LENGTH_SHORT).show();
                }
                dismissProgressDialog();
                fadeFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), "网络连接错误，请检查您的网络是否打开！", Toast.LENGTH_SHORT).show();
            }
        });

        rq.add(jt);
        rq.start();
    }

    /**
     * 内部设备列表适配器
     */
    public class EquipDriveAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public EquipDriveAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            // Reads the static nfcDrive on every call, so the list always reflects the latest
            // assigned result.
            return nfcDrive.getEquipList().size();
        }

        @Override
        public Object getItem(int position) {
            return nfcDrive.getEquipList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when none is recycled. Its three TextViews are cached in
            // a ViewHolder stored as the view's tag, so reused rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lookkeep_listview_equipdrive_layout, null);
                holder = new ViewHolder();
                holder.equip_name_tv = (TextView) convertView.findViewById(R.id.equip_name_tv);
                holder.position_tv = (TextView) convertView.findViewById(R.id.position_tv);
                holder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.equip_name_tv.setText(nfcDrive.getEquipList().get(position).getEquip_name());
            holder.position_tv.setText(nfcDrive.getEquipList().get(position).getPosition());
            // Same rule as the list split in scanResult: repair_id above 0 shows a red abnormal
            // label, anything else a black normal label.
            if (nfcDrive.getEquipList().get(position).getRepair_id() > 0) {    // 有异常
                holder.status_tv.setTextColor(getResources().getColor(R.color.red));
                holder.status_tv.setText("异常");
            } else {
                holder.status_tv.setTextColor(getResources().getColor(R.color.black));
                holder.status_tv.setText("正常");
            }

            return convertView;
        }

        /**
         * @param dquipDrive
         * @Description 提交数据
         */
        private void submit(final EquipDrive dquipDrive) {
            // Sends the device's repair_id with the current Unix time and status 1. If success is
            // "1", the device moves from the malfunction list to the normal list, the repair
            // button is shown, and the error label is recomputed from the malfunction list size.
            // If success is "0", the server message is shown, and any other value gives the
            // internal-error toast.
            JsonObjectRequest jr = new JsonObjectRequest(
                    Request.Method.GET,
                    "http://service.example/sys/connect/nfc/json_nologin.php?action=submit_maintaince_info&"
                            + dquipDrive.getRepair_id() + "&date_time="
                            + AppUtil.getUnixTime() + "&status=" + "1" + "&remark=", null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null && !"".equals(response.toString())) {
                                try {
                                    if ("1".equals(response.getString("success"))) {
                                        nfcDrive.getNormalList().add(dquipDrive);
                                        nfcDrive.getMalfunctionList().remove(dquipDrive);
                                        EquipDriveAdapter.this.notifyDataSetChanged();
                                        repair_btn.setVisibility(View.VISIBLE);
                                        error_total_tv.setText("异常设备数：" + nfcDrive.getMalfunctionList().size());
                                        Toast.makeText(getApplicationContext(), response.optString("msg", ""),
                                                Toast.LENGTH_SHORT).show();
                                    } else if ("0".equals(response.getString("success"))) {
                                        Toast.makeText(getApplicationContext(), response.optString("msg", ""),
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "非常抱歉！程序内部错误！", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "服务器响应失败，请联系管理员解决！", Toast.LENGTH_SHORT).show();
                            }
                            dismissProgressDialog();
                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgressDialog();
                    Toast.makeText(getApplicationContext(), "网络连接错误，请检查您的网络是否打开！", Toast.LENGTH_SHORT).show();

                }

            });
            // Only enqueued, unlike scanResult, which also calls start on the shared queue.
            IFireTreasureApplication.getRequestQueue().add(jr);
        }

        /**
         * Caches one row's views so getView can rebind recycled rows without new lookups.
         */
        private class ViewHolder {
            private TextView equip_name_tv;
            private TextView position_tv;
            private TextView status_tv;
        }

    }

    private final class RepairBtnOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // nfcDrive is assumed non-null here, which holds while showView keeps this button
            // hidden until a reply lists at least one normal device.
            if (nfcDrive.getNormalList().size() > 0) {
                Intent i = new Intent(getApplicationContext(), RepairActivity.class);
                i.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);
                fadeStartActivity(i);
            } else {
                toast("没有需要报修的设备！");
            }
        }

    }

    /**
     * 功能描述：
     * 到登陆业务界面
     */
    private final class LoginBtnOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
            loginIntent.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);
            loginIntent.putExtra("authority", -1);
            // Started for a result with LOGIN_REQUEST_CODE, so a successful login returns to
            // onActivityResult and the lookup repeats with the new uid.
            fadeStartActivityForResult(loginIntent, LOGIN_REQUEST_CODE);
        }
    }

}
