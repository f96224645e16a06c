/*
 * Screen that shows a building's fire-safety score. onCreateActivity sends one request for the
 * score. onResume installs a FractionFragment whose loading callbacks later animate the score, set
 * a rating sentence, and swap in a FractionShowInfoFragment. Each fragment shown is recorded in a
 * SimpleLinkNode chain, and back navigation walks that chain before closing the activity. Every
 * fragment change goes through addfragment, which clears all current fragments first.
 */
package com.selvolio.ifiretreasure.module.firefraction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.base.Base_Fragment;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.SimpleLinkNode;
import com.selvolio.ifiretreasure.bean.fraction.FractionResponse;
import com.selvolio.ifiretreasure.module.firefraction.fragment.AutoAlarmActivity;
import com.selvolio.ifiretreasure.module.firefraction.fragment.FireSafeInfoActivity;
import com.selvolio.ifiretreasure.module.firefraction.fragment.FractionFragment;
import com.selvolio.ifiretreasure.module.firefraction.fragment.FractionShowInfoFragment;
import com.selvolio.ifiretreasure.module.firefraction.fragment.WaterAutoActivity;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 消防评分
 */
public class FirefractionList_Activity extends BaseFragmentActivity {
	private TextView safe_value;// 安全评分
	private TextView update_time;// 计算时间提醒
	private FragmentManager fragmentManager;// fragment管理器
	private FractionShowInfoFragment fractionShowInfoFragment;// 显示信息的fragment
	private SimpleDateFormat sdftime = new SimpleDateFormat("数据计算时间：yyyy年MM月dd日     HH:mm:ss");
	private FractionResponse fractionResponse;// 消防评分返回数据
	private ParamStringResquest fractionResquest;// 界面加载请求
	/**
	 * Passed as the request parameters but never assigned here, so the request is built with null.
	 */
	private Map<String, String> mMap;
	private BuildingSafeAnimation buildingSafeAnimation;
	private DecimalFormat df=new DecimalFormat("###.#");
	private SimpleLinkNode<Base_Fragment> linkfragment;
	private FractionFragment fractionFragment;
	private TextView data_loading;//加载中字体
	private Bundle bundle;
	
	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fractionlist);
		safe_value = (TextView) findViewById(R.id.safe_value);
		update_time = (TextView) findViewById(R.id.update_time);
		data_loading=(TextView)findViewById(R.id.data_loading);
		fractionResquest = new ParamStringResquest(BaseUrl.firefraction, mMap,
				fractionlistener, errorListener);
		// Starts at "100" because BuildingSafeAnimation also begins its count-down from 100.
		safe_value.setText("100");
		IFireApplication.rq.add(fractionResquest);
		fragmentManager = getSupportFragmentManager();	
		safe_value.setOnKeyListener(this);
	}
	
	@Override
	public void onClick(View v) {

	}
	
	@Override
	protected void onResume() {
		// The null check keeps the first fragment from being added again on later resumes, and the
		// linked chain is started only once, with that fragment as its head.
		if (fractionFragment == null) {
			 fractionFragment = new FractionFragment();
			 fractionFragment.setOnloadingOver(onloadingOver);
			addfragment(fractionFragment);
			linkfragment = new SimpleLinkNode<Base_Fragment>(
					fractionFragment);
		}
		super.onResume();
	}

	Response.Listener<String> fractionlistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			fractionResponse = IFireApplication.gson.fromJson(response,
					FractionResponse.class);
			// Only code 200 lets the fragment start its task; any other code makes it show a load
			// error, and the server message is toasted.
			if (fractionResponse.code == 200) {
				if (fractionFragment != null) {
					fractionFragment.startTask();
				}
			} else {
				if (fractionFragment != null) {
					fractionFragment.loadError();
				}
				toast(fractionResponse.msg);
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (fractionFragment != null) {
				fractionFragment.loadError();
			}
			toast("加载失败");
			data_loading.setText("加载失败");
		}
	};

	FractionFragment.OnloadingOver onloadingOver = new FractionFragment.OnloadingOver() {
		@Override
		public void showvalue() {
			// Reads fractionResponse, so it relies on the response listener having stored a parsed
			// result first.
			buildingSafeAnimation=new BuildingSafeAnimation(safe_value,fractionResponse.building_safety.building_safety_score);
			safe_value.startAnimation(buildingSafeAnimation);
			String safe_state = null;
			// Score bands are checked from highest down: 85 and above is excellent, 70 up to 85 is
			// good, 50 up to 70 is fair, below 50 is poor; e.g. 72.5 fails the first test and
			// passes the second, giving the "good" sentence.
			if (fractionResponse.building_safety.building_safety_score >= 85.0f) {
				safe_state = "楼宇安全状态优秀，请继续保持！";
			} else if (fractionResponse.building_safety.building_safety_score >= 70.0f) {
				safe_state = "楼宇安全状态良好，请继续维护！";
			} else if (fractionResponse.building_safety.building_safety_score >= 50.0f) {
				safe_state = "楼宇安全状态一般，请加强检查工作！";
			} else {
				safe_state = "楼宇安全状态堪忧，请及时排查隐患！";
			}
			data_loading.setText(safe_state);
			update_time.setText(sdftime.format(new Date()));
		}

		@Override
		public void loadingOver() {
			// The detail fragment is built from the same building_safety data that produced the
			// score.
			fractionShowInfoFragment = new FractionShowInfoFragment(
					fractionResponse.building_safety);
			fractionShowInfoFragment.setOnLoadInfo(onLoadInfo);
			addfragment(fractionShowInfoFragment);
			linkfragment.addLast(fractionShowInfoFragment);
			// The chain reference is replaced by whatever removeFirst returns, so later back
			// presses start from that node.
			linkfragment=linkfragment.removeFirst();
		}
	};

	/**
	 * 移除已有的Fragment并添加新的Fragment
	 * 
	 * @param fractionfragment 要显示的Fragment
	 */
	private void addfragment(Base_Fragment fractionfragment) {
		// Every existing fragment is removed in the same transaction as the add, so only the given
		// fragment stays in the container.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		List<Fragment> fragmentList = fragmentManager.getFragments();
		if (fragmentList != null) {
			for (Fragment fragment : fragmentList) {
				if (fragment != null) {
					ft.remove(fragment);
				}
			}
		}
		ft.add(R.id.contentfragment, fractionfragment);
		ft.show(fractionfragment);
		ft.commit();
	}

	/*
	 * 由Fragment向Activity传递
	 */
	FractionShowInfoFragment.OnLoadInfo onLoadInfo=new FractionShowInfoFragment.OnLoadInfo() {
		
		@Override
		public void loadingInfo(int id) {
			// Routes a tapped item from the detail fragment to its screen; auto_alarm and
			// independent_smock open the same activity, told apart by "type" 0 or 2 in the bundle.
			switch (id) {
			case R.id.fire_safe:
				ChangeActivity(Power.base, FireSafeInfoActivity.class);
				break;
			case R.id.water_auto:
				ChangeActivity(Power.base, WaterAutoActivity.class);
				break;
			case R.id.auto_alarm:
				bundle=new Bundle();
				bundle.putInt("type", 0);
				ChangeActivity(Power.base, AutoAlarmActivity.class,bundle);
				break;
			case R.id.independent_smock:
				bundle=new Bundle();
				bundle.putInt("type", 2);
				ChangeActivity(Power.base, AutoAlarmActivity.class,bundle);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// If the chain has no earlier node, the activity closes with a fade; otherwise the
			// previous node's fragment is shown again and the last node is dropped.
			linkfragment = linkfragment.getLast();
			if (linkfragment == null||linkfragment.getPrevious()==null) {
				finish();
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			} else {
				addfragment(linkfragment.getPrevious().getData());
				linkfragment.removeLast();
			}
		}
		// Returns false even after handling back, so the key is not marked as consumed.
		return false;
		}
	
	@Override
	public void back(View v) {
		// Sends the on-screen back button through the same path as the hardware back key.
		onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
