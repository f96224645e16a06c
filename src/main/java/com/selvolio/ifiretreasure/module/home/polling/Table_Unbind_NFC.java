/*
 * Shows the inspection point that a tag or QR code is bound to and lets the user unbind it.
 * onCreateActivity reads NFCID and scanornfc from the bundle sent by Table_Check_Nfc, puts the
 * code into mMap as nfc_code or qr_code and requests BaseUrl.pointinfo. mListener then fills the
 * three text views. Pressing remove_check rebuilds mMap the same way and posts to BaseUrl.unwrap,
 * and mmListener closes the screen on success. Both requests share repairrequest, repair_respone
 * and errorListener.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.Polling_Table_Point_Resquest;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 解绑 贴它 界面
 */
public class Table_Unbind_NFC extends BaseFragmentActivity {
    private TextView doing_polling_name;
    private TextView doing_building_floor;
    private TextView doing_posiion;
    Button remove_check;
    /**
     * Holds the last parsed reply from either request; each listener overwrites it.
     */
    Polling_Table_Point_Resquest repair_respone;
    ParamStringResquest repairrequest;
    /**
     * map数据集合
     */
    private Map<String, String> mMap;
    String NFCID;
    /**
     * 0 sends the code as nfc_code; any other value sends it as qr_code.
     */
    private int scanornfc;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remove_check:
                // Cleared and refilled because the same map instance was already used for the
                // point-info request.
                mMap.clear();
                // The key is chosen the same way as in onCreateActivity, so the unbind request
                // names the code exactly as the lookup did.
                if (scanornfc == 0) {
                    mMap.put("nfc_code", NFCID);
                } else {
                    mMap.put("qr_code", NFCID);
                }
                repairrequest = new ParamStringResquest(BaseUrl.unwrap, mMap, mmListener, errorListener);
                IFireApplication.rq.add(repairrequest);
                showProgressDialog("数据加载中...", null);
                break;
        }
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_unbind_nfc);
        doing_polling_name = (TextView) findViewById(R.id.doing_polling_name);
        doing_building_floor = (TextView) findViewById(R.id.doing_building_floor);
        doing_posiion = (TextView) findViewById(R.id.doing_posiion);
        remove_check = (Button) findViewById(R.id.remove_check);
        mMap = new HashMap<String, String>();
        //从bundle中取得NFC ID
        NFCID = getbundle().getString("NFCID");
        // Bundle.getInt returns 0 when the key is missing, which selects nfc_code.
        scanornfc = getbundle().getInt("scanornfc");
        if (scanornfc == 0) {
            mMap.put("nfc_code", NFCID);
        } else {
            mMap.put("qr_code", NFCID);
        }
        repairrequest = new ParamStringResquest(BaseUrl.pointinfo, mMap, mListener, errorListener);
        IFireApplication.rq.add(repairrequest);
        showProgressDialog("数据加载中...", null);
        setOnclick(remove_check);
    }

    /**
     * 1_bind 获取巡检点信息
     */
    Response.Listener<String> mListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            repair_respone = IFireApplication.gson.fromJson(response, Polling_Table_Point_Resquest.class);
            if (repair_respone.code == 200) {
                doing_polling_name.setText(repair_respone.table_point_info.table_name);
                // Building and floor are joined with a dash; building "A" with floor "3F" shows as
                // "A-3F".
                doing_building_floor.setText(repair_respone.table_point_info.building_name + "-" + repair_respone.table_point_info.floor_name);
                doing_posiion.setText(repair_respone.table_point_info.position);
            } else {
                // A failed info reply only shows msg; unlike the unbind reply, it does not go
                // through UserLoader.TurnToLogin.
                toast(repair_respone.msg);
            }
            dismissProgressDialog();
        }
    };
    /**
     * 2_unbind 解绑巡检点信息
     */
    Response.Listener<String> mmListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            repair_respone = IFireApplication.gson.fromJson(response, Polling_Table_Point_Resquest.class);
            if (repair_respone.code == 200) {
                toast(repair_respone.msg);
                // finish returns to the previous screen; dismissProgressDialog below still runs
                // afterwards.
                finish();
            } else {
                toast(repair_respone.msg);
                UserLoader.TurnToLogin(repair_respone.code, Table_Unbind_NFC.this);
            }
            dismissProgressDialog();
        }
    };
    /**
     * 3_bind 网络监听
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProgressDialog();
            toast("请检查网络");
        }
    };
}
