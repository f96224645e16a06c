/*
 * Entry screen for daily patrols. On creation it starts a looping slide animation and sends a sync
 * request to BaseUrl.pointinfocache carrying Maxtime() of four local cache types; a code-200 reply
 * is stored locally through Save_Polling.save(). An NFC tag (process) or a camera scan
 * (getcameraid) records which source was used in scanornfc, stores the id and calls ScanNFC.
 * ScanNFC looks the point up locally and opens Polling_Doing with it, or shows a message if no
 * point matches.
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
import com.umeng.analytics.MobclickAgent;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Base_NFC_FragmentActivity;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.polling.Poing_point;
import com.selvolio.ifiretreasure.bean.polling.Polling_devices;
import com.selvolio.ifiretreasure.bean.polling.Polling_index;
import com.selvolio.ifiretreasure.bean.polling.Polling_table;
import com.selvolio.ifiretreasure.bean.polling.Save_Polling;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

public class DoPolling_SacnNFC extends Base_NFC_FragmentActivity {

	private ParamStringResquest pointinforesquest;
	Map<String, String> mMap = new HashMap<String, String>();
	private TextView title;
	Bundle bundle;
	String NFCID;
	private Save_Polling ptpr;
	/**
	 * 0 after an NFC tag and 1 after a camera scan; ScanNFC reads it to choose the lookup. It is
	 * static, so all instances share it.
	 */
	public static int scanornfc;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void process(String NFCID) {
		// Must be set before ScanNFC, which branches on it.
		scanornfc = 0;
		this.NFCID = NFCID;
		ScanNFC();		
		MobclickAgent.onEvent(getApplicationContext(), "DoPolling_SacnNFC");
	}

	Response.Listener<String> poinglistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			ptpr = IFireApplication.gson.fromJson(response, Save_Polling.class);
			// Only code 200 is saved locally and only 401 (login expired) goes to TurnToLogin. Any
			// other code is ignored without a message.
			if (ptpr.code == 200) {
				/* 将巡检数据缓存到本地数据库 */
				ptpr.save();
			}else if(ptpr.code == 401)
			UserLoader.TurnToLogin(ptpr.code, DoPolling_SacnNFC.this);
				
			// Runs for every parsed code, so the loading dialog closes whether or not data was
			// saved.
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
	private Animation animation;
	private ImageView animation_image;
	private ImageView animotion_bg;	

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_table_bind_nfc);

		animation_image = (ImageView) findViewById(R.id.animation_image);
		animotion_bg = (ImageView) findViewById(R.id.animotion_bg);
		
		((BitmapDrawable) animation_image.getDrawable()).getBitmap();
		((BitmapDrawable) animotion_bg.getDrawable()).getBitmap();

		// -75.5 dp converted to pixels, so the image moves left by the same physical distance on
		// any screen. Example: density 2.0 gives -151 px.
		float hh = -75.5f * this.getResources().getDisplayMetrics().density;

		animation = new TranslateAnimation(0.0f, hh, 0.0f, 0.0f);

		// One pass lasts 2000 ms and slows toward its end because of the decelerate interpolator.
		animation.setDuration(2000);
		/********************* 添加监听器 ***********************/
		animation.setAnimationListener(animationlistenner);

		animation.setInterpolator(new DecelerateInterpolator());
		animation_image.setAnimation(animation);
		isWrite(true);
		title = (TextView) findViewById(R.id.title);
		title.setText("日常巡检");
		/**
		 * 同步资源列表
		 */
		mMap.clear();
		// Each key carries Maxtime() of the matching local type: points, tables, maintained
		// devices and indices.
		mMap.put("point_last_time", Poing_point.Maxtime() + "");
		mMap.put("table_last_time", Polling_table.Maxtime() + "");
		mMap.put("maintain_last_time", Polling_devices.Maxtime() + "");
		mMap.put("work_last_time", Polling_index.Maxtime() + "");
		pointinforesquest = new ParamStringResquest(BaseUrl.pointinfocache,
				mMap, poinglistener, errorListener);
		IFireApplication.rq.add(pointinforesquest);
		showProgressDialog("数据加载中...", null);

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
			// Restarting on every end makes the slide loop endlessly, once every 2 seconds.
			animation_image.startAnimation(animation);
		}
	};


	private void ScanNFC() {
		final Poing_point date ;
		// NFC ids are looked up with getDate and scanned codes with getDateBycode; both read local
		// data, so matching depends on what the sync has already saved.
		if(scanornfc == 0)
		date = Poing_point.getDate(NFCID);
		else
		date= Poing_point.getDateBycode(NFCID);	
		if (date != null) {
			bundle = new Bundle();
			bundle.putSerializable("date", date);
			// Start time in whole seconds; integer division drops milliseconds, so 12345678 ms
			// becomes 12345.
			bundle.putLong("time", (System.currentTimeMillis() / 1000));
			ChangeActivity(Power.base, Polling_Doing.class, bundle);
		} else {
			toast("该贴它未绑定巡检点");
		}
	}

	@Override
	protected void getcameraid(String cameraid) {
		// Marks the id as a scanned code so ScanNFC uses getDateBycode.
		scanornfc = 1;
		this.NFCID = (cameraid);
		ScanNFC();
		
		MobclickAgent.onEvent(getApplicationContext(), "DoPolling_SacnNFC");

	}
}
