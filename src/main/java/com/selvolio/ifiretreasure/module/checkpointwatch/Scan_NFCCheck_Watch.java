/*
 * Waits for an NFC tag or a QR code from the base class hooks and sends the code to the last_task
 * endpoint when the user has the nfc_watch permission. A 200 response opens
 * CheckPoint_maintenanceinfo with the parsed result under "task". Any other code or a network
 * error shows the NFC_See_Dialog, if one was built, and a toast. A slide animation loops while
 * waiting by restarting itself when it ends.
 */
package com.selvolio.ifiretreasure.module.checkpointwatch;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Base_NFC_FragmentActivity;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.db.Permission;
import com.selvolio.ifiretreasure.bean.point.Point_TaskonfoResponse;
import com.selvolio.ifiretreasure.dialog.NFC_See_Dialog;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.HashMap;
import java.util.Map;

//NFC巡更
public class Scan_NFCCheck_Watch extends Base_NFC_FragmentActivity {
	/**
	 * Cleared on every scan, so a request carries only nfc_code or only qr_code.
	 */
	private Map<String, String> mMap = new HashMap<>();
	private ParamStringResquest piontinforequest;
	private Point_TaskonfoResponse taskresponse;
	private Bundle bundle;
	private Animation animation;
	private ImageView animation_image;
	// 动画结束回掉监听
	Animation.AnimationListener animationlistenner = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		// Restarting on end makes the two-second slide repeat indefinitely.
		@Override
		public void onAnimationEnd(Animation animation) {

			animation_image.startAnimation(animation);
		}
	};
	/**
	 * Built only in process when work_human and work_time are both set; before that it stays null,
	 * so failures only toast.
	 */
	private NFC_See_Dialog nfc_see_dialog;

	// 巡点接口回掉
	Response.Listener<String> pointlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			taskresponse = IFireApplication.gson.fromJson(response, Point_TaskonfoResponse.class);
			// Both branches pass the same bundle, because CheckPoint_maintenanceinfo picks its
			// layout from inspection_record_info itself.
			if (taskresponse.code == 200) {
				bundle = new Bundle();
				bundle.putSerializable("task", taskresponse);
				if (taskresponse.inspection_record_info != null) {
					ChangeActivity(Power.nfc_watch, CheckPoint_maintenanceinfo.class, bundle);
				} else {
					ChangeActivity(Power.nfc_watch, CheckPoint_maintenanceinfo.class, bundle);
				}

			} else {
				if (nfc_see_dialog != null) {
					nfc_see_dialog.show();
				}
				toast(taskresponse.msg);
			}
			// The progress dialog shown when the request was queued is dismissed on every
			// response, and in errorListener on failure.
			dismissProgressDialog();
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			if (nfc_see_dialog != null) {
				nfc_see_dialog.show();
			}
			toast("请检查网络");
		}
	};

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sacn_nfc_info);
		animation_image = (ImageView) findViewById(R.id.animation_image);
		// Converts 75.5 dp to pixels, negated to slide left; at density 2.0 the image moves -151
		// px.
		float density = getResources().getDisplayMetrics().density;
		float movedpx = -density * 75.5f;
		// 设置动画
		animation = new TranslateAnimation(0, movedpx, 0, 0);
		animation.setDuration(2000);
		animation.setAnimationListener(animationlistenner);
		animation.setInterpolator(new DecelerateInterpolator());
		animation_image.setAnimation(animation);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * A new dialog replaces the old one on each scan, so it shows the latest work_human and
	 * work_time.
	 */
	@Override
	protected void process(String NFCID) {
		mMap.clear();
		mMap.put("nfc_code", NFCID);
		if (work_human != null && work_time != null) {
			nfc_see_dialog = new NFC_See_Dialog(context, work_human, work_time);
		}
		// Without nfc_watch, no request is sent, and the dialog or "暂无数据" is shown instead.
		if (Permission.ishaspermission(Power.nfc_watch)) {
			piontinforequest = new ParamStringResquest(BaseUrl.last_task, mMap, pointlistener, errorListener);
			IFireApplication.rq.add(piontinforequest);
			showProgressDialog(null, null);
		} else {
			if (nfc_see_dialog != null) {
				nfc_see_dialog.show();
			} else {
				toast("暂无数据");
			}
		}
	}

	/**
	 * QR scans use the same request and callbacks as NFC. Without permission, they only toast,
	 * since no dialog is built here.
	 */
	@Override
	protected void getcameraid(String cameraid) {
		mMap.clear();
		mMap.put("qr_code", cameraid);
		if (Permission.ishaspermission(Power.nfc_watch)) {
			piontinforequest = new ParamStringResquest(BaseUrl.last_task, mMap, pointlistener, errorListener);
			IFireApplication.rq.add(piontinforequest);
			showProgressDialog(null, null);
		} else {
			toast("暂不支持个人用户扫描");
		}

	}

}
