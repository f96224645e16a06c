/*
 * Loads the building's storeys with their equipment into an expandable list, lets the user tap
 * equipment to toggle it into a selection, and submits that selection as a repair request. A press
 * of the submit button starts `params` with uid and the dash-joined equipment ids, then opens a
 * confirmation dialog listing the selection. Confirming adds action_time, remark and type to that
 * same `params` and posts it. The equipment list request reports to `listHandler` and the post
 * reports to `handler`. On success the screen finishes. When this activity is destroyed it asks
 * the maintain-record screen, if one exists, to reload.
 */
package com.selvolio.ifiretreasure.ui.activity.proprietor;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.misatia.httpgosnutil.HttpLoadData;
import com.misatia.httpgosnutil.InternetUtil;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.Building;
import com.selvolio.ifiretreasure.bean.Equipment;
import com.selvolio.ifiretreasure.bean.Storey;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.adapter.proprietor.DriveRepairAdapter;
import com.selvolio.ifiretreasure.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设备报修：按楼层列出大楼内的设备，用户选择需要报修的设备后确认提交
 */

public class DriveRepairActivity extends BaseActivity {

    private final static String TAG = "DriveRepairActivity";

    /**
     * Screen size in pixels, captured in initView and used only to size the confirmation dialog.
     */
    private int windowWidth;
    private int windowHeight;

    /**
     * Read from the intent extras with a default of 1. Value 2 selects the blue styling and any
     * other value the green. It is also handed to DriveRepairAdapter.
     */
    private int maintenanceOrProprietor;

    /**
     * Deserialized from the "Building" extra. Its name fills the header and its id goes into the
     * equipment list request.
     */
    private Building building;

    private LinearLayout toptitle_ll;

    private Button submitrepair_btn;

    private DriveRepairAdapter driveRepairAdapter;

    /**
     * Groups of the expandable list. Each Storey's equip_data entries are the child rows, and
     * listHandler reads this list after a successful load.
     */
    private ArrayList<Storey> storeyList = new ArrayList<Storey>();
    /**
     * Holds the same Equipment objects that live in storeyList, added and removed by child taps.
     * Tap order decides the order of equip_ids and of the dialog rows.
     */
    private ArrayList<Equipment> selectedEquipmentList = new ArrayList<Equipment>();

    /**
     * Rebuilt on every press of the submit button, so a cancelled dialog leaves nothing behind for
     * the next attempt. The confirm button then appends its three fields to it.
     */
    private List<NameValuePair> params;

    private ExpandableListView drive_elv;

    private Dialog dialog;

    @Override
    public void initView() {
        // getExtras() must be non-null here. A missing key yields 1, which takes the green branch.
        maintenanceOrProprietor = getIntent().getExtras().getInt("maintenanceOrProprietor", 1);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        windowWidth = dm.widthPixels;
        windowHeight = dm.heightPixels;

        // Used right away for the header text, so this activity needs the extra to be present.
        building = (Building) getIntent().getExtras().getSerializable("Building");

        ((TextView) findViewById(R.id.buildingname_tv)).setText(building.getBuilding_name());

        drive_elv = (ExpandableListView) findViewById(R.id.drive_elv);

        submitrepair_btn = (Button) findViewById(R.id.submitrepair_btn);

        // This listener only gathers the selection; the network submission happens from the
        // dialog's confirm button.
        submitrepair_btn.setOnClickListener(new SubmitRepairOnClickListener());

        toptitle_ll = (LinearLayout) findViewById(R.id.toptitle_ll);

        if (maintenanceOrProprietor == 2) {// 维保人进入

            setTitleMsgToBarBackgroundColor("\u8bbe\u5907\u62a5\u4fee");

            toptitle_ll.setBackgroundResource(R.drawable.blue_circleangle_shape);
            drive_elv.setBackgroundResource(R.drawable.blue_circleangle_shape);
            submitrepair_btn.setBackgroundResource(R.drawable.btn_blue_white_selector);
            submitrepair_btn.setTextColor(getResources().getColor(R.color.blue_deep));

        } else {// 大楼管理人进入

            setTitleMsg("\u8bbe\u5907\u62a5\u4fee");

            toptitle_ll.setBackgroundResource(R.drawable.green_circleangle_shape);
            drive_elv.setBackgroundResource(R.drawable.green_circleangle_shape);
            submitrepair_btn.setBackgroundResource(R.drawable.btn_green_white_selector);
            submitrepair_btn.setTextColor(getResources().getColor(R.color.green_deep));

        }

    }

    @Override
    public int setMyContentView() {
        return R.layout.proprietor_activity_driverepair;
    }

    @Override
    public void logic() {// 初始化页面数据
        // The progress dialog is dismissed by listHandler for whichever result code arrives.
        showProgressDialog("\u6b63\u5728\u52a0\u8f7d\u8bbe\u5907\u5217\u8868\uff0c\u8bf7\u7a0d\u540e...", null);

        // The uid comes from the logged-in user held by the application, and building_id comes
        // from the building passed in.
        String url = "http://api.example"
                + "/sys/connect/wap/json.php?action=get_equipment_list"
                + "&uid=" + ((IFireTreasureApplication) getApplication()).getUser_2().getUid() +
                "&building_id=" + building.getId();
        // Results are parsed from the response's "data" field as Storey objects into storeyList,
        // and the outcome is posted to listHandler.
        new HttpLoadData<Storey>().loadDataToList(url,
                "data", listHandler, Storey.class, storeyList, this);

    }

    @Override
    protected void onDestroy() {
        // Static reference to another screen. Calling its logic() makes it reload when this one is
        // destroyed, whether or not a repair was submitted.
        if (MaintainRecordActivity.maintainRecordActivity != null) {
            MaintainRecordActivity.maintainRecordActivity.logic();
        }

        super.onDestroy();
    }

    private void showCancelHint() {

        // A new dialog is built on each call, so its count and rows always reflect the current
        // selection.
        dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        dialog.setContentView(R.layout.lookkeep_dialog_repairtitle);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Replaces the default window background with an empty drawable so only the layout's own
        // shape background is drawn.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        layoutParams.width = windowWidth;
        // The dialog takes the full width and 60% of the height; for example, a 1920 px tall
        // screen gives (int)(1920 * 0.6) = 1152.
        layoutParams.height = (int) (windowHeight * 0.6);

        LinearLayout dialog_ll = (LinearLayout) dialog.findViewById(R.id.dialog_ll);

        TextView count_tv = (TextView) dialog.findViewById(R.id.count_tv);

        ListView submit_lv = (ListView) dialog.findViewById(R.id.submit_lv);
        final EditText remarks_et = (EditText) dialog.findViewById(R.id.remarks_et);

        Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
        Button affirmsubmit_btn = (Button) dialog.findViewById(R.id.affirmsubmit_btn);

        if (maintenanceOrProprietor == 2) {// 维保人

            dialog_ll.setBackgroundResource(R.drawable.blue_circleangle_shape);
            remarks_et.setBackgroundResource(R.drawable.blue_circleangle_shape);
            affirmsubmit_btn.setBackgroundResource(R.drawable.btn_solid_blue_selector);
            cancel_btn.setBackgroundResource(R.drawable.btn_solid_blue_selector);

        } else {// 大楼管理人

            dialog_ll.setBackgroundResource(R.drawable.green_circleangle_shape);
            remarks_et.setBackgroundResource(R.drawable.green_circleangle_shape);
            affirmsubmit_btn.setBackgroundResource(R.drawable.btn_solid_green_selector);
            cancel_btn.setBackgroundResource(R.drawable.btn_solid_green_selector);

        }

        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);// 设置dialog宽高属性，宽度充满父窗口，高度缩短

        // The submit listener only calls this method when the selection is non-empty, so the count
        // is at least 1.
        count_tv.setText("\u672c\u6b21\u5171\u62a5\u4fee\u8bbe\u5907 " + selectedEquipmentList.size() + " \u4e2a");
        // The adapter reads selectedEquipmentList directly and does not copy it.
        submit_lv.setAdapter(new SelectedRepairsDialogAdapter());

        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        affirmsubmit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes before the request, and the progress dialog below covers the
                // wait.
                dialog.dismiss();

                // The Unix time comes from AppUtil and is sent as a decimal string.
                params.add(new BasicNameValuePair("action_time",
                        AppUtil.getUnixTime() + ""));

                params.add(new BasicNameValuePair("remark", remarks_et.getText().toString()));

                params.add(new BasicNameValuePair("type", "2"));

                showProgressDialog(null, null);
                // Sends uid, equip_ids, action_time, remark and type, with the outcome delivered
                // to `handler`.
                HttpLoadData.submitDataPost(
                        "http://api.example" +
                                "/sys/connect/wap/json.php?action=submit_repair_info",
                        params, handler, getApplicationContext(), null);
            }

        });

    }

    private final class SubmitRepairOnClickListener implements
            View.OnClickListener {

        @Override
        public void onClick(View v) {
            // This guard keeps the substring below from being called on an empty builder, where
            // length() - 1 would be -1.
            if (selectedEquipmentList.size() > 0) {
                params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("uid", ((IFireTreasureApplication) getApplication()).getUser_2().getUid() + ""));

                StringBuilder equip_ids = new StringBuilder();

                for (int i = 0; i < selectedEquipmentList.size(); i++) {
                    equip_ids.append(selectedEquipmentList.get(i).getEquip_id() + "-");
                }

                // Drops the trailing dash. For example, ids 12 and 34 build "12-34-", which
                // becomes "12-34".
                String equip_ids_param = equip_ids.substring(0, equip_ids.length() - 1);

                params.add(new BasicNameValuePair("equip_ids", equip_ids_param));

                showCancelHint();

            } else {
                toast("\u8bf7\u9009\u62e9\u81f3\u5c11\u4e00\u4e2a\u8bbe\u5907\u624d\u80fd\u8fdb\u884c\u62a5\u4fee\uff01");
            }
        }
    }

    /**
     * Receives the outcome of the repair post. The progress dialog is dismissed first so it closes
     * for every code, including codes not listed in the switch.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case InternetUtil.CLIENT_EXCEPTION:
                    toast("\u975e\u5e38\u62b1\u6b49\uff01\u7a0b\u5e8f\u5185\u90e8\u9519\u8bef\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5\uff01");
                    break;
                case InternetUtil.INTERNET_ERROR:
                    toast("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u662f\u5426\u6253\u5f00\uff01");
                    break;
                case InternetUtil.SUCCRESS_OK:

                    toast("\u8bbe\u5907\u62a5\u4fee\u6210\u529f\uff01");
                    // Only on success does the screen close; every other outcome leaves the
                    // selection in place for another try.
                    fadeFinish();
                    break;

                case InternetUtil.PARAM_ERROR:
                    // The server-side message is expected in msg.obj. Concatenating with "" turns
                    // a null into the text "null" instead of throwing.
                    toast((String) msg.obj + "");
                    break;
            }
        }
    };

    /**
     * Receives the outcome of the equipment list load. The adapter and the click listeners are
     * attached only on success with at least one storey.
     */
    private Handler listHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            dismissProgressDialog();
            switch (msg.what) {

                case InternetUtil.CLIENT_EXCEPTION:
                    toast("\u975e\u5e38\u62b1\u6b49\uff01\u7a0b\u5e8f\u5185\u90e8\u9519\u8bef\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5\uff01");
                    break;
                case InternetUtil.INTERNET_ERROR:
                    toast("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u662f\u5426\u6253\u5f00\uff01");
                    break;
                case InternetUtil.SUCCRESS_OK:

                    // If no storeys come back, a toast is shown and no adapter is set, so the list
                    // stays empty.
                    if (storeyList.size() > 0) {
                        driveRepairAdapter = new DriveRepairAdapter(getApplicationContext(),
                                storeyList, true, maintenanceOrProprietor);
                        drive_elv.setAdapter(driveRepairAdapter);

                        drive_elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                            @Override
                            public boolean onChildClick(ExpandableListView parent,
                                                        View v, int groupPosition,
                                                        int childPosition, long id) {
                                // Toggles the tapped equipment. A selected item is deselected and
                                // removed; an unselected one is marked, stamped with its storey
                                // name and appended.
                                if (storeyList.get(groupPosition).getEquip_data()
                                        .get(childPosition).isSelected()) {
                                    storeyList.get(groupPosition).getEquip_data()
                                            .get(childPosition).setSelected(false);
                                    selectedEquipmentList.remove(storeyList.get(groupPosition).getEquip_data()
                                            .get(childPosition));
                                } else {
                                    storeyList.get(groupPosition).getEquip_data()
                                            .get(childPosition).setSelected(true);
                                    // The storey name is copied onto the Equipment because the
                                    // dialog row shows "storey-position" and has only the
                                    // Equipment to read from.
                                    storeyList.get(groupPosition).getEquip_data()
                                            .get(childPosition).setStoreyName(storeyList.get(groupPosition).getName());
                                    selectedEquipmentList.add(storeyList.get(groupPosition).getEquip_data()
                                            .get(childPosition));
                                }
                                // Redraws the list so the adapter shows the new selection state.
                                driveRepairAdapter.notifyDataSetChanged();
                                return false;
                            }
                        });

                        drive_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                            @Override
                            public void onGroupExpand(int groupPosition) {
                                // Collapses every group except the one just expanded, so at most
                                // one storey is open at a time.
                                for (int i = 0; i < storeyList.size(); i++) {
                                    if (groupPosition != i) {
                                        drive_elv.collapseGroup(i);//关闭其它分组
                                    }
                                }
                            }
                        });//分组列表展开时关闭其它分组

                    } else {
                        toast("\u62b1\u6b49\uff0c\u8be5\u5927\u697c\u4e0b\u6ca1\u6709\u53ef\u9009\u7684\u8bbe\u5907\uff01");
                    }

                    break;

                case InternetUtil.PARAM_ERROR:
                    toast((String) msg.obj + "");
                    break;

            }
        }

    };

    /**
     * Dialog list adapter that shows one row per selected equipment in tap order. It reuses
     * recycled row views through a view holder stored in the view's tag.
     */
    private class SelectedRepairsDialogAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public SelectedRepairsDialogAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return selectedEquipmentList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return selectedEquipmentList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {

            SelectedRepairsViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lookkeep_listview_selectedrepairs_layout, null);

                viewHolder = new SelectedRepairsViewHolder();
                viewHolder.drivename_tv = (TextView) convertView.findViewById(R.id.drivename_tv);
                viewHolder.position_tv = (TextView) convertView.findViewById(R.id.position_tv);

                convertView.setTag(viewHolder);
            } else {

                viewHolder = (SelectedRepairsViewHolder) convertView.getTag();
            }

            viewHolder.drivename_tv.setText(selectedEquipmentList.get(pos).getEquip_name());
            // Shows the storey name and the position joined by a dash; for example, storey "2F"
            // and position "A12" give "2F-A12".
            viewHolder.position_tv.setText(selectedEquipmentList.get(pos).getStoreyName() + "-"
                    + selectedEquipmentList.get(pos).getEquip_position());

            return convertView;
        }
    }

    private class SelectedRepairsViewHolder {

        public TextView drivename_tv;
        public TextView position_tv;

    }

}
