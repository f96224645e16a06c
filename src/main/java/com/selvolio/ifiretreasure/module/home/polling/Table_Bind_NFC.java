/*
 * Binds a tag code or a scanned code to a check table. process and getcameraid each cancel any
 * pending request and post the code to BaseUrl.checknfc, under nfc_code or qr_code, recording
 * which one in scanornfc as 0 or 1. On code 200, mListener opens Table_Bind_NFCDialog. If the
 * message says the code is bound to another point, it moves to Table_Unbind_NFC; otherwise it
 * toasts and passes the code to UserLoader.TurnToLogin. A sliding image animation loops on screen.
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

public class Table_Bind_NFC extends Base_NFC_FragmentActivity {
	private ImageView animation_image, animotion_bg;
	private Bundle bundle;
	private Animation animation;
	Table_Bind_NFCDialog table_bind_nfcdialog;
	TextView tv_name;
	/**
	 * Holds the code from the latest process or getcameraid call. mListener reads it together with
	 * scanornfc, so both are set before the request is queued.
	 */
	String NFCID;
	UnBiand_Bean repair_respone;
	ParamStringResquest repairrequest;

	private Map<String, String> mMap;
	private int scanornfc;
	private int table_id;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void process(String NFCID) {
		this.NFCID = NFCID;
		this.scanornfc = 0;
		// Cancelling the earlier request stops its reply from reaching mListener after NFCID and
		// scanornfc have already been replaced.
		if (repairrequest != null) {
			repairrequest.cancel();
		}
		// mMap is created in onCreateActivity, so this path needs that to have run first. Clearing
		// removes a qr_code key left over from an earlier scan.
		mMap.clear();
		mMap.put("nfc_code", NFCID + "");
		repairrequest = new ParamStringResquest(BaseUrl.checknfc, mMap, mListener, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...", null);

	}

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_table_bind_nfc);
		animation_image = (ImageView) findViewById(R.id.animation_image);
		animotion_bg = (ImageView) findViewById(R.id.animotion_bg);
		tv_name = (TextView) findViewById(R.id.tv_name);
		((BitmapDrawable) animation_image.getDrawable()).getBitmap();
		((BitmapDrawable) animotion_bg.getDrawable()).getBitmap();

		// The slide distance is 75.5dp converted to pixels, negative so the image moves left; a
		// density of 2.0 gives -151px.
		final float distance = -75.5f * getResources().getDisplayMetrics().density;
		mMap = new HashMap<String, String>();

		animation = new TranslateAnimation(0f, distance, 0f, 0f);
		animation.setDuration(2000);
		animation.setAnimationListener(animationlistenner);
		animation.setInterpolator(new DecelerateInterpolator());
		animation_image.setAnimation(animation);// 设置动画
		// table_id is -1 when the bundle has no such key, and that value is what the bind dialog
		// receives.
		table_id = getbundle().getInt("table_id", -1);
		tv_name.setText("贴它绑定,So easy!~");
	}

	Animation.AnimationListener animationlistenner = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Restarting the animation in onAnimationEnd makes the 2000 ms decelerating slide
			// repeat without end.
			animation_image.startAnimation(animation);
		}
	};

	Table_Bind_NFCDialog.Table_bind_Listenner listenners = new Table_Bind_NFCDialog.Table_bind_Listenner() {

		@Override
		public void getFloor(String building_name, String floor_name, String position) {

		}
	};

	Response.Listener<String> mListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			repair_respone = IFireApplication.gson.fromJson(response, UnBiand_Bean.class);

			if (repair_respone.code == 200) {
				table_bind_nfcdialog = new Table_Bind_NFCDialog(Table_Bind_NFC.this, listenners, NFCID, table_id,
						scanornfc);
				table_bind_nfcdialog.show();
			} else if (repair_respone.msg.equals("该贴它已绑定其他巡检点!")) {
				bundle = new Bundle();
				bundle.putString("NFCID", NFCID);
				bundle.putInt("scanornfc", scanornfc);
				ChangeActivity(Power.base, Table_Unbind_NFC.class, bundle);

			} else {
				toast(repair_respone.msg);
				UserLoader.TurnToLogin(repair_respone.code, Table_Bind_NFC.this);
			}
			// The progress dialog from process or getcameraid is closed after every branch.
			dismissProgressDialog();
		}

	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

	@Override
	protected void getcameraid(String cameraid) {
		if (repairrequest != null) {
			repairrequest.cancel();
		}
		mMap.clear();
		this.NFCID = cameraid;
		this.scanornfc = 1;
		// This follows the same flow as process, except the key is qr_code and scanornfc is 1, and
		// both are passed on to the dialog or the unbind screen.
		mMap.put("qr_code", NFCID + "");
		repairrequest = new ParamStringResquest(BaseUrl.checknfc, mMap, mListener, errorListener);
		IFireApplication.rq.add(repairrequest);
		showProgressDialog("数据加载中...", null);
	}

}
