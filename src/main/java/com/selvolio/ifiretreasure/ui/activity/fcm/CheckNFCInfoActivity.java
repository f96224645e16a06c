/*
 * Shows every NFC tag of one maintenance plan grouped by floor, with a total and a finished count.
 * initView reads the plan and a role flag from the intent extras and picks the title and
 * background style. logic then calls initData, which queries the tags on a worker thread, builds
 * the floor groups and counters in fields, and then signals handler. The handler binds the groups
 * to the expandable list and writes the summary text, so the fields must be filled before the
 * message is sent.
 */
package com.selvolio.ifiretreasure.ui.activity.fcm;

import android.os.Handler;
import android.os.Message;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.fcm.FloorNFCInfo;
import com.selvolio.ifiretreasure.bean.fcm.KeepPlan;
import com.selvolio.ifiretreasure.bean.fcm.NFCDrive;
import com.selvolio.ifiretreasure.db.fcm_dao.NFCDriveDao;
import com.selvolio.ifiretreasure.ui.activity.BaseActivity;
import com.selvolio.ifiretreasure.ui.adapter.fcm.CheckNFCInfoElvAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前页面负责展示出，当前保养计划下，所有NFC信息，归类到所属楼层里面的
 */
public class CheckNFCInfoActivity extends BaseActivity {
    private KeepPlan kp;
    private NFCDriveDao nfcDriveDao;
    private int maintenanceOrProprietor;//立标示位，是物业，还是维保
    private RelativeLayout bg_rl;
    private TextView nfccount_tv;
    private ExpandableListView nfcinfo_elv;
    private List<FloorNFCInfo> floorNFCInfos;

    private int alreadyKeepNum = 0;//已保养数
    private int nfcCount = 0;//NFC总数

    @Override
    public int setMyContentView() {
        return R.layout.fcm_activity_checknfcinfo;
    }

    @Override
    public void initView() {
        // The extras must hold a KeepPlan under "KeepPlan"; kp is used at once for the title and
        // later as the query condition.
        kp = (KeepPlan) getIntent().getExtras().get("KeepPlan");
        // Defaults to 1 when absent; only the value 2 selects the blue style and the coloured
        // title bar, and any other value gets the green style.
        maintenanceOrProprietor = getIntent().getExtras().getInt("maintenanceOrProprietor", 1);
        nfcDriveDao = new NFCDriveDao(getApplicationContext());

        nfccount_tv = (TextView) findViewById(R.id.nfccount_tv);
        nfcinfo_elv = (ExpandableListView) findViewById(R.id.nfcinfo_elv);
        bg_rl = (RelativeLayout) findViewById(R.id.bg_rl);

        if (maintenanceOrProprietor == 2) {//物业
            setTitleMsgToBarBackgroundColor(kp.getBuilding_name());
            bg_rl.setBackgroundResource(R.drawable.blue_circleangle_shape);
            nfcinfo_elv.setBackgroundResource(R.drawable.blue_circleangle_shape);
        } else {
            setTitleMsg(kp.getBuilding_name());
            bg_rl.setBackgroundResource(R.drawable.green_circleangle_shape);
            nfcinfo_elv.setBackgroundResource(R.drawable.green_circleangle_shape);
        }
    }

    @Override
    public void logic() {
        initData();
    }

    private void initData() {
        showProgressDialog(null, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                floorNFCInfos = new ArrayList<>();
                Map<String, Object> conditionMap = new HashMap<>();
                conditionMap.put("KeepPlan_id", kp);
                // Selects the tags whose KeepPlan_id matches this plan; the plan object itself is
                // passed as the condition value.
                List<NFCDrive> nfcDriveList = nfcDriveDao.queryCondition(conditionMap);//当前保养计划下的所有NFC
                nfcCount = nfcDriveList.size();
                for (NFCDrive nfcDrive : nfcDriveList) {
                    // Only a status of "1" counts as maintained; writing the comparison this way
                    // makes a null status count as unfinished.
                    if ("1".equals(nfcDrive.getIs_finish())) {
                        alreadyKeepNum++;
                    }
                    FloorNFCInfo floorNFCInfo = new FloorNFCInfo(nfcDrive.getFloor_name());
                    // contains relies on FloorNFCInfo.equals; when no equal group exists, a new
                    // group is made with a fresh list holding this tag. Example: tags on floors
                    // 1F, 2F, 1F with status 1, 0, 1 give nfcCount 3 and alreadyKeepNum 2, and, if
                    // groups compare by floor, two groups with 1F holding two tags.
                    if (!floorNFCInfos.contains(floorNFCInfo)) {
                        FloorNFCInfo.NFCInfo nfcInfo = new FloorNFCInfo.NFCInfo();
                        nfcInfo.setNfcName(nfcDrive.getName());
                        nfcInfo.setIs_finish(nfcDrive.getIs_finish());
                        // Calls size() on the tag's dp collection, so that collection must not be
                        // null here or below.
                        nfcInfo.setEquipmentCount(nfcDrive.getDpCollection().size());
                        floorNFCInfo.setNfcInfoList(new ArrayList<FloorNFCInfo.NFCInfo>());
                        floorNFCInfo.getNfcInfoList().add(nfcInfo);
                        floorNFCInfos.add(floorNFCInfo);
                    } else {
                        // Otherwise the group is found by comparing floor name strings, and the
                        // tag is appended, creating the list first if it is still null.
                        for (FloorNFCInfo floorNFCInfo1 : floorNFCInfos) {
                            if (floorNFCInfo1.getFloor().equals(nfcDrive.getFloor_name())) {
                                FloorNFCInfo.NFCInfo nfcInfo = new FloorNFCInfo.NFCInfo();
                                nfcInfo.setNfcName(nfcDrive.getName());
                                nfcInfo.setIs_finish(nfcDrive.getIs_finish());
                                nfcInfo.setEquipmentCount(nfcDrive.getDpCollection().size());
                                if (floorNFCInfo1.getNfcInfoList() == null) {
                                    floorNFCInfo1.setNfcInfoList(new ArrayList<FloorNFCInfo.NFCInfo>());
                                }
                                floorNFCInfo1.getNfcInfoList().add(nfcInfo);
                            }
                        }
                    }
                }
                // The worker thread touches no views; every UI update waits for this message.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }


    /**
     * Built with the no-argument constructor while the activity is constructed, so messages run on
     * the main thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With no tags the adapter is never set, but the summary below still shows zero
            // counts.
            if (floorNFCInfos != null && floorNFCInfos.size() > 0) {
                nfcinfo_elv.setAdapter(new CheckNFCInfoElvAdapter(getApplicationContext(), floorNFCInfos, maintenanceOrProprietor));
                nfcinfo_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // Collapses every other group when one expands, so at most one floor is
                        // open at a time.
                        for (int i = 0; i < floorNFCInfos.size(); i++) {
                            if (groupPosition != i) {
                                nfcinfo_elv.collapseGroup(i);
                            }
                        }
                    }
                });
            }
            nfccount_tv.setText("共计" + nfcCount + "个贴它，已保养" + alreadyKeepNum + "个");
            dismissProgressDialog();
        }
    };
}
