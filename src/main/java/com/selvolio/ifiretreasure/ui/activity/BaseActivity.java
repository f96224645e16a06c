/*
 * Base for the information-system screens. onCreate builds a shared title-bar layout, places the
 * subclass layout inside its content_fl, then calls initView and logic in that order. Subclasses
 * get green or blue titles with centred or left-aligned text, toasts and one reusable progress
 * dialog. They also get a JSON GET through IFireTreasureApplication's queue, fade transitions, and
 * a login-and-authority gate that goes to LoginActivity, refuses, opens a target, or reports that
 * the user is already logged in.
 */
package com.selvolio.ifiretreasure.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 信息系统界面的基类：标题栏（维保绿色、业主蓝色）、提示、进度框、网络请求、淡入淡出跳转和权限判断
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	private View rootView;
	private RelativeLayout titlebar_rl;
	private View return_iv;
	private TextView titlemsg_tv;
	private ProgressDialog progressDialog;

	/**
	 * @return 界面的布局id，标题栏在调用之前已建好，可在此设置标题
	 */
	public abstract int setMyContentView();

	public abstract void initView();

	public abstract void logic();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before any setContentView, which is why it precedes the
		// layout calls below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 先建标题栏，setMyContentView里才能设置标题
		rootView = getLayoutInflater().inflate(R.layout.activity_base_titlebar, null);
		titlebar_rl = (RelativeLayout) rootView.findViewById(R.id.titlebar_rl);
		titlemsg_tv = (TextView) rootView.findViewById(R.id.titlemsg_tv);
		return_iv = rootView.findViewById(R.id.return_iv);
		// The default back action closes the screen with a fade; setReturn_ivOnClick replaces it.
		return_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fadeFinish();
			}
		});
		// This runs the overridden setContentView below, so the subclass layout lands in
		// content_fl under the title bar, and initView and logic see the full view tree.
		setContentView(setMyContentView());
		initView();
		logic();
	}

	/** 界面布局放在标题栏下面 **/
	@Override
	public void setContentView(int layoutResID) {
		// Each call inflates the layout into content_fl and attaches it there; rootView, with the
		// title bar, is then set as the activity's content view.
		getLayoutInflater().inflate(layoutResID, (ViewGroup) rootView.findViewById(R.id.content_fl), true);
		super.setContentView(rootView);
	}

	@Override
	public void onClick(View v) {
	}

	/** 维保（绿色）标题 **/
	public void setTitleMsg(String msg) {
		setTitleBar(msg, R.color.green_deep, false);
	}

	/** 业主（蓝色）标题 **/
	public void setTitleMsgToBarBackgroundColor(String msg) {
		setTitleBar(msg, R.color.blue_deep, false);
	}

	/** 维保版主界面标题（绿色，标题靠左） **/
	public void setTitleMsgToTranslocation(String msg) {
		setTitleBar(msg, R.color.green_deep, true);
	}

	/** 业主版主界面标题（蓝色，标题靠左） **/
	public void setTitleMsgToStyle(String msg) {
		setTitleBar(msg, R.color.blue_deep, true);
	}

	private void setTitleBar(String msg, int colorId, boolean left) {
		// Showing the bar here undoes an earlier heidActionBar.
		titlebar_rl.setVisibility(View.VISIBLE);
		titlebar_rl.setBackgroundColor(getResources().getColor(colorId));
		titlemsg_tv.setText(msg);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titlemsg_tv.getLayoutParams();
		if (left) {
			// addRule with 0 removes a rule. Switching between centred and left-aligned therefore
			// never leaves both CENTER_HORIZONTAL and RIGHT_OF set.
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			lp.addRule(RelativeLayout.RIGHT_OF, R.id.return_iv);
		} else {
			lp.addRule(RelativeLayout.RIGHT_OF, 0);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		titlemsg_tv.setLayoutParams(lp);
	}

	/** 隐藏标题栏 **/
	public void heidActionBar() {
		titlebar_rl.setVisibility(View.GONE);
	}

	/** 替换返回按钮的点击事件（默认关闭界面） **/
	public void setReturn_ivOnClick(View.OnClickListener listener) {
		return_iv.setOnClickListener(listener);
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void toastLong(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示进度框
	 * @param msg 提示文字，为空时显示“正在加载...”
	 * @param listener 用户按返回键取消时的回调，可为空
	 */
	public void showProgressDialog(String msg, DialogInterface.OnCancelListener listener) {
		// The dialog is created once and reused. Touching outside does not cancel it, but the back
		// key still can, and that cancel reaches the listener.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(msg == null ? "正在加载..." : msg);
		// The listener is set on every call, so passing null clears one from an earlier call.
		progressDialog.setOnCancelListener(listener);
		// A repeat call while the dialog is showing only updates its text and listener.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		// Does nothing if the dialog was never created or is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Volley GET请求，返回JSON；请求失败时关闭进度框并提示
	 */
	public void sendHttpGet(String url, Response.Listener<JSONObject> listener) {
		// The cast picks the constructor that takes a JSON body; with a null body this is a plain
		// GET. Only the error path closes the progress dialog, so the success listener must close
		// it itself.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, listener,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissProgressDialog();
						toast("网络连接失败，请检查您的网络！");
					}
				});
		IFireTreasureApplication.getRequestQueue().add(request);
	}

	public void fadeStartActivity(Intent intent) {
		startActivity(intent);
		// overridePendingTransition takes effect only when called right after startActivity or
		// finish, hence the order in these three methods.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public void fadeStartActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public void fadeFinish() {
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * 在containerId里替换显示fragment，加入回退栈
	 */
	public void startFragment(Fragment fragment, int containerId) {
		// The four animations cover enter and exit, plus the pop enter and exit used when back
		// returns to the previous fragment.
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
				.replace(containerId, fragment).addToBackStack(null).commit();
	}

	/**
	 * 判断用户权限：没有登录先登录；有权限（authority为-1时只要登录）就打开目标界面
	 * @param maintenanceOrProprietor 1维保 2业主
	 * @param authority 权限编号
	 * @param targetActivityClass 目标界面，为空时只提示已登录
	 * @param args 传给目标界面的参数
	 */
	public void judgeUserAuthority(int maintenanceOrProprietor, int authority, Class<?> targetActivityClass,
			Serializable args) {
		IFireTreasureApplication app = (IFireTreasureApplication) getApplication();
		if (app.getUser_2() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);
			intent.putExtra("authority", authority);
			// Class is Serializable, so the target travels as a serializable extra, handed to
			// LoginActivity together with the side, authority and args.
			intent.putExtra("targetActivityClass", targetActivityClass);
			intent.putExtra("args", args);
			fadeStartActivity(intent);
		} else if (!app.getUser_2().isHaveAuthority(authority) && authority != -1) {
			toastLong("抱歉！您无操作权限");
		} else if (targetActivityClass != null) {
			Intent intent = new Intent(this, targetActivityClass);
			// The target receives the side and args but not the authority.
			intent.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);
			intent.putExtra("args", args);
			fadeStartActivity(intent);
		} else {
			toastLong("您已经登录，可直接使用该功能！");
		}
	}
}
