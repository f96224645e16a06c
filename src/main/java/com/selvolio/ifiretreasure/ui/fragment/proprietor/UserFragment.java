/*
 * "Me" tab offering profile editing, an app update check, the message center, user switching and
 * system exit. It keeps a new-message badge in step with the host activity: onResume reads the
 * stored new-message flag and registers a listener with the push receiver, and onPause removes it,
 * so pushes update the badge while the tab is resumed. An update check shows a progress dialog,
 * registers a handler and starts the check; the handler closes the dialog and either shows the
 * upgrade prompt or a toast. Exit asks for confirmation in a screen-wide dialog.
 */
package com.selvolio.ifiretreasure.ui.fragment.proprietor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.MessageNotification;
import com.selvolio.ifiretreasure.receiver.XFBPushMessageReceiver;
import com.selvolio.ifiretreasure.ui.activity.AppGuidanceActivity;
import com.selvolio.ifiretreasure.ui.activity.LoginActivity;
import com.selvolio.ifiretreasure.ui.activity.MessageCenterActivity;
import com.selvolio.ifiretreasure.ui.activity.proprietor.MainActivity;
import com.selvolio.ifiretreasure.ui.activity.proprietor.UpdateUserInfoActivity;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;
import com.selvolio.ifiretreasure.util.AppPushUtil;
import com.selvolio.ifiretreasure.util.AppUpdateUtil;

/**
 * 我
 *
 */
public class UserFragment extends BaseFragment{
	/**
	 * New-message badge; its visibility is mirrored to the host activity's own badge.
	 */
	private ImageView new_iv1;

	/**
	 * Created once in onCreate and registered again on each onResume.
	 */
	private MyOnMessageListener myOnMessageListener;

	private AppUpdateUtil appUpdateUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen width is read once here and used later as the exit dialog's width.
		DisplayMetrics dm = new DisplayMetrics();
		//取得窗口属性
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		//窗口的宽度
		windowWidth = dm.widthPixels;

		appUpdateUtil = new AppUpdateUtil(getActivity());

		myOnMessageListener = new MyOnMessageListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.proprietor_fragment_user, null);
		rootView.findViewById(R.id.updateuserinfo_rl).setOnClickListener(this);
		rootView.findViewById(R.id.checkAppUpdate_rl).setOnClickListener(this);
		rootView.findViewById(R.id.messageCenter_rl).setOnClickListener(this);
		rootView.findViewById(R.id.switchUser_rl).setOnClickListener(this);
		rootView.findViewById(R.id.exitsystem_rl).setOnClickListener(this);

		new_iv1 = (ImageView) rootView.findViewById(R.id.new_iv1);
		// onResume sets the real state right after this, based on the stored new-message flag.
		new_iv1.setVisibility(View.INVISIBLE);           // 首次默认不可见

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The same value is applied to this badge and to the activity's badge so both agree.
		int visible = View.INVISIBLE;
		if(AppPushUtil.isNewMessage(getActivity())){
			visible = View.VISIBLE;
		}
		new_iv1.setVisibility(visible);
		((MainActivity)getActivity()).setNewMessageIconVisible(visible);
		// Counterpart of the removal in onPause.
		XFBPushMessageReceiver.registOnMessageListener(myOnMessageListener);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Called with no argument, undoing the registration made in onResume.
		XFBPushMessageReceiver.removeOnMessageListener();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		appUpdateUtil.onRegistUpdateHandler();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.updateuserinfo_rl:
			((MainActivity)getActivity()).judgeUserAuthority(2, -1, UpdateUserInfoActivity.class, null);
			break;
		case R.id.checkAppUpdate_rl:  // 检查更新
			((MainActivity)getActivity()).showProgressDialog("正在检查更新，请稍候...", null);
			// The handler is registered before the check starts, so the result has somewhere to
			// go.
			appUpdateUtil.registUpdateHandler(new OnCheckAppUpdate());
			appUpdateUtil.checkAppUpdate();
			break;
		case R.id.messageCenter_rl:  // 消息中心
			((MainActivity)getActivity()).judgeUserAuthority(2, -1, MessageCenterActivity.class, null);
			break;
		case R.id.switchUser_rl:  // 切换用户
			// Opens login with the same four keys judgeUserAuthority takes (role 2, authority 3,
			// target proprietor MainActivity, empty args), then finishes the current host
			// activity.
			intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("maintenanceOrProprietor", 2);
			intent.putExtra("authority", 3);
			intent.putExtra("targetActivityClass", MainActivity.class);
			intent.putExtra("args", "");
			((MainActivity)getActivity()).fadeStartActivity(intent);
			getActivity().finish();
			break;
		case R.id.exitsystem_rl:
			showCancelHint();
			break;
		}
	}

	/**
	 * Replaced with a new dialog every time showCancelHint runs.
	 */
	private Dialog dialog;
	/**
	 * Set in onCreate from the display metrics.
	 */
	private int windowWidth;

	// 用于显示取消登录提示框
	private void showCancelHint(){
		dialog = new Dialog(getActivity());
		// Not cancelable, so back and outside touches do not close it by themselves; the key
		// listener below dismisses it on back explicitly.
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.proprietor_dialog_exitsystem);
		// The width is set on these attributes now but only applied after show(), making the
		// dialog as wide as the screen.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// A BitmapDrawable with no bitmap draws nothing, so only the dialog_ll background set
		// below is visible.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		params.width = windowWidth;
		LinearLayout dialog_ll = (LinearLayout)dialog.findViewById(R.id.dialog_ll);
		Button yes_btn = (Button)dialog.findViewById(R.id.yes_btn);
		Button no_btn = (Button)dialog.findViewById(R.id.no_btn);

		dialog_ll.setBackgroundResource(R.drawable.blue_circleangle_shape);
		yes_btn.setBackgroundResource(R.drawable.btn_solid_blue_selector);
		no_btn.setBackgroundResource(R.drawable.btn_solid_blue_selector);

		dialog.show();
		dialog.getWindow().setAttributes(params);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Key code 4 is KeyEvent.KEYCODE_BACK; returning false lets the event continue,
				// while the dismiss here is what actually closes the non-cancelable dialog.
				if(keyCode == 4){  // 监听返回键
					dialog.dismiss();
				}
				return false;
			}
		});

		yes_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming closes the dialog and starts AppGuidanceActivity with the action
				// "exitsystem" through the host's fade transition.
				dialog.dismiss();
				Intent exitIntent = new Intent(getActivity(), AppGuidanceActivity.class);
				exitIntent.setAction("exitsystem");
				((MainActivity)getActivity()).fadeStartActivity(exitIntent);
			}
		});
		no_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**********************************************************************************************************
	 * @ClassName: MyOnMessageListener
	 * @Description: OnMessageListener接口的实现类
	 ***********************************************************************************************************/
	private class MyOnMessageListener implements XFBPushMessageReceiver.OnMessageListener {
		/**
		 * Shows both badges straight away, without re-reading the stored new-message flag.
		 */
		@Override
		public void onNewMessage(MessageNotification mn) {
			new_iv1.setVisibility(View.VISIBLE);
			((MainActivity)getActivity()).setNewMessageIconVisible(View.VISIBLE);
		}

		// 判断当前界面是否需要发生通知（例如：当用户没有登录可选择性发出通知)，如果需要发送通知就返回true，否则返回false
		@Override
		public boolean isSendNotification() {
			// Returns true unconditionally.
			return true;
		}
	}

	/**********************************************************************************************************
	 * @ClassName: OnCheckAppUpdate
	 * @Description: 实现OnAppUpdateHandler接口，用于处理检查更新的业务逻辑
	 ***********************************************************************************************************/
	private final class OnCheckAppUpdate implements AppUpdateUtil.OnAppUpdateHandler{
		/**
		 * Either outcome closes the progress dialog opened in onClick before acting.
		 */
		@Override
		public void success(boolean isUpdate) {
			((MainActivity)getActivity()).dismissProgressDialog();
			// When an update exists, the prompt from AppUpdateUtil is shown; otherwise a toast
			// reports the current version is the latest.
			if(isUpdate){  // 版本有更新，需要进行软件升级
				appUpdateUtil.showCheckAppUpdate();
			}else{
				((MainActivity)getActivity()).toast("您当前使用的是最新版本！");
			}
		}

		/**
		 * Any check failure closes the progress dialog and shows a toast suggesting a network
		 * problem.
		 */
		@Override
		public void error() {
			((MainActivity)getActivity()).dismissProgressDialog();
			((MainActivity)getActivity()).toast("检查更新失败，请检查您的网络是否连通！");
		}
	}
	
}
