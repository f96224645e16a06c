/*
 * onCreate sets context and registers the exit receiver, and only then calls the subclass hook
 * onCreateActivity. onDestroy undoes the registration and closes any open progress dialog. Both
 * public ChangeActivity overloads store the target Intent in gointent, then hand over to the
 * private overload, which starts it only if the power check passes. Every view passed to
 * setOnclick reports to this activity, so subclasses handle all of them in one onClick.
 */
package com.selvolio.ifiretreasure.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.bean.db.Permission;
import com.selvolio.ifiretreasure.module.LoginActivity;
import com.selvolio.ifiretreasure.view.CustomProgressDialog;

import java.util.ArrayList;

/**
 * Activity基类：控件事件绑定、带权限检查的Activity跳转、加载对话框，
 * 并接收退出广播（BaseUrl.exit），不在保留列表 "activities" 中的页面关闭。
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener,
		View.OnKeyListener {
	/**
	 * Written by the public ChangeActivity overloads and read by the private one; it still holds
	 * the last Intent after the call.
	 */
	protected Intent gointent;
	protected Context context;
	private CustomProgressDialog dialog;
	private Bundle bundle;

	private BroadcastReceiver exitreceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ArrayList<String> activities = intent.getStringArrayListExtra("activities");
			// A broadcast without the "activities" list closes every page that has registered.
			// With the list, only pages whose class name is missing from it finish, so a list
			// holding this class's name keeps this page open.
			if (activities == null || !activities.contains(BaseFragmentActivity.this.getClass().getName())) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Registered before onCreateActivity runs, so an exit broadcast sent during subclass setup
		// already reaches this page.
		registerReceiver(exitreceiver, new IntentFilter(BaseUrl.exit));
		onCreateActivity(savedInstanceState);
	}

	protected abstract void onCreateActivity(Bundle savedInstanceState);

	@Override
	protected void onDestroy() {
		unregisterReceiver(exitreceiver);
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * 通用控件绑定事件的方法
	 */
	protected void setOnclick(View... views) {
		for (View v : views) {
			v.setOnClickListener(this);
		}
	}

	/**
	 * startActivity的封装方法，与Base_Fragment相同：1.Activity跳转 2.权限控制
	 */
	protected void ChangeActivity(int power, Class<?> ActivityClass) {
		// A null target class opens LoginActivity with Power.base, so the login page opens without
		// any permission lookup.
		if (ActivityClass == null) {
			gointent = new Intent(this, LoginActivity.class);
			ChangeActivity(Power.base);
		} else {
			gointent = new Intent(this, ActivityClass);
			ChangeActivity(power);
		}
	}

	protected void ChangeActivity(int power, Class<?> ActivityClass, Bundle bundle) {
		if (ActivityClass == null) {
			gointent = new Intent(this, LoginActivity.class);
			gointent.putExtra("bundle", bundle);
			ChangeActivity(Power.base);
		} else {
			gointent = new Intent(this, ActivityClass);
			gointent.putExtra("bundle", bundle);
			ChangeActivity(power);
		}
	}

	private void ChangeActivity(int power) {
		// Power.base skips the lookup; for any other code Permission.ishaspermission decides. On
		// refusal the user sees a login hint when no user is set, or a no-permission message when
		// one is.
		if (power == Power.base || Permission.ishaspermission(power)) {
			if (gointent != null) {
				startActivity(gointent);
			}
		} else if (IFireApplication.user == null) {
			toast("用户未登录，请登录");
		} else {
			toast("抱歉! 您没有此操作权限");
		}
	}

	/**
	 * 上一页面通过ChangeActivity传来的Bundle（extra "bundle"）；没有时为Intent自带的extras，
	 * 都没有时为null。每次返回同一个对象。
	 */
	public Bundle getbundle() {
		// Once a non-null Bundle is found it is cached in the field, and later calls skip the
		// Intent.
		if (bundle == null) {
			bundle = getIntent().getBundleExtra("bundle");
		}
		if (bundle == null) {
			bundle = getIntent().getExtras();
		}
		return bundle;
	}

	public void toast(String str) {
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}

	public void toastLong(String str) {
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
	}

	public void showProgressDialog(String msg, DialogInterface.OnCancelListener cancel) {
		// A dialog that is still showing is dismissed first, so at most one progress dialog is
		// held.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new CustomProgressDialog(this, msg);
		dialog.setOnCancelListener(cancel);
		dialog.show();
	}

	public void dismissProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void permissionenable(int target, View v) {
		// The view is enabled only when the current permission set holds target.
		v.setEnabled(Permission.ishaspermission(target));
	}

	public Bitmap getBitmapById(int id) {
		return BitmapFactory.decodeResource(getResources(), id);
	}

	/** 布局中返回按钮的 android:onClick */
	public void back(View v) {
		finish();
	}
}
