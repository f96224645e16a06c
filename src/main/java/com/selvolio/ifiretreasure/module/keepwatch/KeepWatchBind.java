/*
 * Binds a scanned NFC tag or QR code to a patrol point chosen from a list, or unbinds it from its
 * current point, depending on the mode passed in the bundle. KeepWatchBind_Scan supplies mode,
 * type (0 NFC, 1 QR), code and a Response_point. In mode 0 the screen lists
 * response_point.point_list and a tap sets temppiont; in any other mode the list is hidden and the
 * bound point's name is shown instead. onClick builds mMap from code and a point id and posts to
 * keepwatch_point_bind or keepwatch_point_unbind, and bindlistener closes the screen when the
 * server answers 200.
 */
package com.selvolio.ifiretreasure.module.keepwatch;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.keepwatch.KP_Point_Adapter;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.BaseResponse;
import com.selvolio.ifiretreasure.bean.keepwatch.KP_Point;
import com.selvolio.ifiretreasure.bean.keepwatch.Response_point;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.HashMap;
import java.util.Map;

public class KeepWatchBind extends BaseFragmentActivity {
    private TextView title;
    private ListView listpoint;
    private Button submit;
    private ParamStringResquest bindrequest;
    private Map<String, String> mMap = new HashMap<String, String>();
    /**
     * type 0 sends the code as nfc_code and 1 as qr_code; mode 0 binds, and any other mode
     * unbinds.
     */
    private int type, mode;
    private String code;
    private KP_Point_Adapter kp_point_adapter;
    private Response_point response_point;
    /**
     * The point picked in the list; it stays null until a row is tapped, and binding refuses to
     * send without it.
     */
    private KP_Point temppiont;
    private TextView piontname;
    BaseResponse baseresponse;

    AdapterView.OnItemClickListener onclick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // This only records the selection; nothing is sent until submit is pressed.
            temppiont = kp_point_adapter.getItem(position);
        }
    };

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_keepwatch_bind);
        title = (TextView) findViewById(R.id.title);
        listpoint = (ListView) findViewById(R.id.listpoint);
        piontname = (TextView) findViewById(R.id.piontname);
        submit = (Button) findViewById(R.id.submit);
        mode = getbundle().getInt("mode");
        type = getbundle().getInt("type");
        code = getbundle().getString("code");
        // A Serializable put into the bundle by KeepWatchBind_Scan.tobind under the key
        // "response".
        response_point = (Response_point) getbundle().get("response");
        listpoint.setOnItemClickListener(onclick);
        setOnclick(submit);

        if (mode == 0) {
            title.setText("巡更点绑定");
            piontname.setVisibility(View.GONE);
            // Without a response no adapter is set, so no row can be chosen and binding only shows
            // the prompt.
            if (response_point != null) {
                // 加载巡更点列表
                kp_point_adapter = new KP_Point_Adapter(
                        response_point.point_list);
                listpoint.setAdapter(kp_point_adapter);
            }
        } else {
            title.setText("巡更点解绑");
            submit.setText("解绑");
            listpoint.setVisibility(View.GONE);
            if (response_point != null && response_point.point_info != null)
                piontname.setText("巡更点：" + response_point.point_info.name);
        }
    }

    @Override
    public void onClick(View v) {
        // Cleared on every press so that keys from an earlier attempt do not remain in the
        // request.
        mMap.clear();
        if (mode == 0) {
            // Binding requires both a selected point and a type of 0 or 1; otherwise a prompt is
            // shown and nothing is sent.
            if (temppiont != null && type == 0) {
                mMap.put("nfc_code", code);
                bindrequest();
            } else if (temppiont != null && type == 1) {
                mMap.put("qr_code", code);
                bindrequest();
            } else {
                toast("请选择绑定的巡更点");
            }
        } else {
            if (temppiont != null && type == 0) {
                mMap.put("nfc_code", code);
            } else if (temppiont != null && type == 1) {
                mMap.put("qr_code", code);
            }
            // For unbinding, the point id comes from response_point.point_info rather than from
            // the list selection.
            mMap.put("point_id", response_point.point_info.id + "");
            bindrequest = new ParamStringResquest(BaseUrl.keepwatch_point_unbind, mMap, bindlistener, errorListener);
            IFireApplication.rq.add(bindrequest);
            showProgressDialog(null, null);
        }
    }

    /**
     * Adds the chosen point's id to mMap, which the caller has already cleared and filled with the
     * code, then queues the bind request.
     */
    private void bindrequest() {
        mMap.put("point_id", temppiont.point_id + "");
        bindrequest = new ParamStringResquest(BaseUrl.keepwatch_point_bind, mMap, bindlistener, errorListener);
        IFireApplication.rq.add(bindrequest);
        showProgressDialog(null, null);
    }

    Response.Listener<String> bindlistener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            baseresponse = IFireApplication.gson.fromJson(response, BaseResponse.class);
            // A non-200 reply only dismisses the dialog; the screen stays open and no message is
            // shown.
            if (baseresponse.code == 200) {
                KeepWatchBind.this.toast(baseresponse.msg);
                finish();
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
}
