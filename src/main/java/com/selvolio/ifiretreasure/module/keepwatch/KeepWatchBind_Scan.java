/*
 * Scan screen for the patrol-point binding flow. An NFC read arrives in process and a camera code
 * in getcameraid. Each one records the code and its type (0 NFC, 1 QR), then asks
 * keepwatch_pointlist about it through send. pointlistlistener picks the KeepWatchBind mode from
 * the reply code: 200 opens the bind list and 251 opens the unbind view. tobind passes code, type,
 * mode and the parsed Response_point in the shared bundle.
 */
package com.selvolio.ifiretreasure.module.keepwatch;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Base_NFC_FragmentActivity;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.keepwatch.Response_point;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.HashMap;
import java.util.Map;

public class KeepWatchBind_Scan extends Base_NFC_FragmentActivity {
    private ParamStringResquest requestpointlist;
    private Map<String, String> mMap = new HashMap<String, String>();
    private String code;
    private int type;
    private Response_point response_point;
    /**
     * One Bundle is reused for every navigation; it is cleared at the start of each reply so
     * extras from an earlier code do not carry over.
     */
    private Bundle bundle = new Bundle();
    Response.Listener<String> pointlistlistener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            response_point = IFireApplication.gson.fromJson(response, Response_point.class);
            bundle.clear();
            if (response_point.code == 200) {
                tobind(0);
            } else if (response_point.code == 251) {
                tobind(1);
            } else {
                toast(response_point.msg);
            }
            dismissProgressDialog();
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProgressDialog();
        }
    };

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_keepwatchbind);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void process(String NFCID) {
        type = 0;
        code = NFCID;
        mMap.clear();
        mMap.put("nfc_code", NFCID);
        send();
    }

    @Override
    protected void getcameraid(String cameraid) {
        type = 1;
        code = cameraid;
        mMap.clear();
        mMap.put("qr_code", cameraid);
        send();
    }

    private void send() {
        // Cancelling the previous request keeps a slow reply for an earlier code from opening the
        // bind screen with the newer code and type.
        if (requestpointlist != null) {
            requestpointlist.cancel();
        }
        requestpointlist = new ParamStringResquest(
                BaseUrl.keepwatch_pointlist, mMap, pointlistlistener,
                errorListener);
        IFireApplication.rq.add(requestpointlist);
        showProgressDialog(null, null);
    }

    private void tobind(int mode) {
        bundle.putString("code", code);
        bundle.putInt("type", type);
        bundle.putInt("mode", mode);
        // Stored as Serializable so that KeepWatchBind can read it back with get("response").
        bundle.putSerializable("response", response_point);
        ChangeActivity(Power.base, KeepWatchBind.class, bundle);
    }
}
