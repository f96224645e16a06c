/*
 * Waits for an NFC tag read or a camera code, asks the server at BaseUrl.checknfc whether that
 * code is already bound, and opens Table_Unbind_NFC when the reply says it is bound to another
 * inspection point. An NFC id arrives in process and a camera code in getcameraid. Both store the
 * code in NFCID, record its source in scanornfc (0 for NFC, 1 for QR) and send the check with the
 * shared mMap. mListener later reads NFCID and scanornfc to build the bundle for the unbind
 * screen, so both fields are set before each request is queued.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Base_NFC_FragmentActivity;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.UnBiand_Bean;
import com.selvolio.ifiretreasure.dialog.Table_Bind_NFCDialog;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

public class Table_Check_Nfc extends Base_NFC_FragmentActivity {
    private ImageView animation_image;
    private ImageView animotion_bg;
    private Animation animation;

    /**
     * . 动画监听
     */
    Animation.AnimationListener animationlistenner = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animation_image.startAnimation(animation);
        }
    };
    private TextView title;

    /**
     * The last code read, from either source; mListener copies it into the bundle for
     * Table_Unbind_NFC.
     */
    String NFCID;
    UnBiand_Bean repair_respone;
    ParamStringResquest repairrequest;
    Table_Bind_NFCDialog table_bind_nfcdialog;
    /**
     * map数据集合
     */
    private Map<String, String> mMap;
    /**
     * 0 when the code came from an NFC read, 1 when it came from a camera scan; the unbind screen
     * uses it to pick the parameter name.
     */
    private int scanornfc;
    private Bundle bundle;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_table_bind_nfc);
        animation_image = (ImageView) findViewById(R.id.animation_image);
        animotion_bg = (ImageView) findViewById(R.id.animotion_bg);
        title = (TextView) findViewById(R.id.title);
        ((BitmapDrawable) animation_image.getDrawable()).getBitmap();
        ((BitmapDrawable) animotion_bg.getDrawable()).getBitmap();
        // 动画效果
        float XDelta = -getResources().getDisplayMetrics().density * 75.5f;
        // Created here because process and getcameraid clear and refill the same map for every
        // check.
        mMap = new HashMap<String, String>();
        animation = new TranslateAnimation(0, XDelta, 0, 0);
        animation.setDuration(2000);
        animation.setAnimationListener(animationlistenner);
        animation.setInterpolator(new DecelerateInterpolator());
        animation_image.setAnimation(animation);
        getbundle().getInt("table_id", -1);
        title.setText("解绑贴它");
    }


    /**
     * . 检查贴它绑定状态
     */
    Response.Listener<String> mListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            repair_respone = IFireApplication.gson.fromJson(response, UnBiand_Bean.class);
            // Code 200 means the code is not bound yet, so there is nothing to unbind and only a
            // toast is shown.
            if (repair_respone.code == 200) {
                toast("该贴它尚未绑定巡检点!");
            } else {
                // The bound case is recognised only by this exact msg text; any other non-200
                // reply is shown and its code is passed to UserLoader.TurnToLogin.
                if (repair_respone.msg.equals("该贴它已绑定其他巡检点!")) {
                    bundle = new Bundle();
                    bundle.putString("NFCID", NFCID);
                    bundle.putInt("scanornfc", scanornfc);
                    ChangeActivity(Power.base, Table_Unbind_NFC.class, bundle);
                } else {
                    toast(repair_respone.msg);
                    UserLoader.TurnToLogin(repair_respone.code, Table_Check_Nfc.this);
                }
            }
            // Runs after every branch, including after ChangeActivity has started the unbind
            // screen.
            dismissProgressDialog();
        }
    };
    /**
     * . 网络监听
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProgressDialog();
            toast("请检查网络");
        }
    };

    @Override
    protected void process(String NFCID) {
        this.NFCID = NFCID;
        scanornfc = 0;
        // Cancel an outstanding check so that a late reply for an earlier code cannot open the
        // unbind screen with the newer NFCID.
        if (repairrequest != null) {
            repairrequest.cancel();
        }
        mMap.clear();
        // Appending "" turns a null id into the text "null" rather than putting a null value in
        // the map.
        mMap.put("nfc_code", NFCID + "");
        repairrequest = new ParamStringResquest(BaseUrl.checknfc, mMap, mListener, errorListener);
        IFireApplication.rq.add(repairrequest);
        showProgressDialog("数据加载中...", null);
    }

    @Override
    protected void getcameraid(String cameraid) {
        // Same steps as process, but the code is sent as qr_code, scanornfc becomes 1 and no
        // progress dialog is shown.
        this.NFCID = cameraid;
        scanornfc = 1;
        if (repairrequest != null) {
            repairrequest.cancel();
        }
        mMap.clear();
        mMap.put("qr_code", NFCID + "");
        repairrequest = new ParamStringResquest(BaseUrl.checknfc, mMap, mListener, errorListener);
        IFireApplication.rq.add(repairrequest);
    }
}
