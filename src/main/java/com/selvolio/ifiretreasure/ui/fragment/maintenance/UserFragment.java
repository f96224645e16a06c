/*
 * Builds the maintenance user page, with rows for editing user info, checking for an app update,
 * the message center, switching user and exiting. onCreate records the screen width and creates
 * the update helper and the push listener. onCreateView routes every row tap to onClick. onResume
 * syncs the new-message badge with AppPushUtil and registers the push listener, and onPause
 * removes it again. An update check shows a progress dialog and registers an OnCheckAppUpdate
 * handler before starting, and that handler's callbacks close the dialog.
 */
package com.selvolio.ifiretreasure.ui.fragment.maintenance;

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
import com.selvolio.ifiretreasure.ui.activity.maintenance.MainActivity;
import com.selvolio.ifiretreasure.ui.activity.maintenance.UpdateUserInfoActivity;
import com.selvolio.ifiretreasure.ui.fragment.BaseFragment;
import com.selvolio.ifiretreasure.util.AppPushUtil;
import com.selvolio.ifiretreasure.util.AppUpdateUtil;

/**
 * 用户界面
 */
public class UserFragment extends BaseFragment {
	
	/**
	 * app更新工具类
	 */
	private AppUpdateUtil appUpdateUtil;
	
	/**
	 * 消息推送监听器
	 */
	private MyOnMessageListener myOnMessageListener;
	
	/**
	 * Exit confirmation dialog; showCancelHint builds a new one on every exit tap and replaces
	 * this field.
	 */
	private Dialog dialog;
	
	/** 窗口宽度 */
	private int windowWidth;
	
	/** 新消息icon */
	private ImageView new_iv1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen width in pixels is read once here and later used as the exit dialog's width.
		DisplayMetrics dm = new DisplayMetrics();
    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); 
    	windowWidth = dm.widthPixels;
		appUpdateUtil = new AppUpdateUtil(getActivity());
		myOnMessageListener = new MyOnMessageListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's size attributes are not resolved
		// against container.
		View rootView = inflater.inflate(R.layout.maintenance_fragment_user, null);
		// All five rows report to this fragment's onClick, which picks the action by view id.
		rootView.findViewById(R.id.updateuserinfo_rl).setOnClickListener(this);
		rootView.findViewById(R.id.checkAppUpdate_rl).setOnClickListener(this);
		rootView.findViewById(R.id.messageCenter_rl).setOnClickListener(this);
		rootView.findViewById(R.id.switchUser_rl).setOnClickListener(this);
		rootView.findViewById(R.id.exitsystem_rl).setOnClickListener(this);
		
		new_iv1 = (ImageView)rootView.findViewById(R.id.new_iv1);
		// Hidden until onResume decides the badge's real visibility.
		new_iv1.setVisibility(View.INVISIBLE);
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Recomputed on every resume so the badge follows the stored new-message state, and the
		// same value is mirrored to the activity's own icon.
		int visible = (AppPushUtil.isNewMessage(getActivity())) ? View.VISIBLE : View.INVISIBLE ;
		new_iv1.setVisibility(visible);
		((MainActivity)getActivity()).setNewMessageIconVisible(visible);
		// Registered here and removed in onPause, so push callbacks update the badge only while
		// the fragment is resumed.
		XFBPushMessageReceiver.registOnMessageListener(myOnMessageListener);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		XFBPushMessageReceiver.removeOnMessageListener();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		appUpdateUtil.onRegistUpdateHandler();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updateuserinfo_rl:
			((MainActivity)getActivity()).judgeUserAuthority(1, -1, UpdateUserInfoActivity.class, null);
			break;
		case R.id.checkAppUpdate_rl:
			((MainActivity)getActivity()).showProgressDialog("正在检查更新，请稍候...", null);
			// The handler is registered before checkAppUpdate so that its result reaches
			// OnCheckAppUpdate, which closes the progress dialog shown above.
			appUpdateUtil.registUpdateHandler(new OnCheckAppUpdate());
			appUpdateUtil.checkAppUpdate();
			break;
		case R.id.messageCenter_rl:
			((MainActivity)getActivity()).judgeUserAuthority(1, -1, MessageCenterActivity.class, null);
			break;
		case R.id.switchUser_rl:
			// 跳转到登录界面
	    	Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
	    	// These extras tell LoginActivity which screen to open after login; finishing this
	    	// activity afterwards drops the current session's screen.
	    	loginIntent.putExtra("maintenanceOrProprietor", 1);
	    	loginIntent.putExtra("authority", 4);
	    	loginIntent.putExtra("targetActivityClass", MainActivity.class);
	    	loginIntent.putExtra("args", "");
	    	((MainActivity)getActivity()).fadeStartActivity(loginIntent);
	    	getActivity().finish();
			break;
		case R.id.exitsystem_rl:
			showCancelHint();
			break;
		}

	}
	
	/**
	 * app更新处理个性类
	 */
	private final class OnCheckAppUpdate implements AppUpdateUtil.OnAppUpdateHandler {
		
		@Override
		public void success(boolean isUpdate) {
			((MainActivity)getActivity()).dismissProgressDialog();
			// true hands off to the helper's own update prompt; false only shows a toast saying
			// the app is up to date.
			if (isUpdate){
				appUpdateUtil.showCheckAppUpdate();
			}else{
				((MainActivity)getActivity()).toast("您当前使用的是最新版本！");
			}
		}

		@Override
		public void error() {
			((MainActivity)getActivity()).dismissProgressDialog();
			((MainActivity)getActivity()).toast("检查更新失败，请检查您的网络是否连通！");
		}
	}
	
	/**
	 * 退出系统提示
	 */
	private void showCancelHint()
	{
		dialog = new Dialog(getActivity());
		// Not cancelable, so the key listener below handles the back key itself.
		dialog.setCancelable(false);
		dialog.requestWindowFeature(1);
		dialog.setContentView(R.layout.proprietor_dialog_exitsystem);
		final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// An empty BitmapDrawable draws nothing, so only the rounded green shape set on dialog_ll
		// is visible.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		params.width = windowWidth;
		LinearLayout dialog_ll = (LinearLayout)dialog.findViewById(R.id.dialog_ll);
		Button yes_btn = (Button)dialog.findViewById(R.id.yes_btn);
		Button no_btn = (Button)dialog.findViewById(R.id.no_btn);
		dialog_ll.setBackgroundResource(R.drawable.green_circleangle_shape);
		yes_btn.setBackgroundResource(R.drawable.btn_solid_green_selector);
		no_btn.setBackgroundResource(R.drawable.btn_solid_green_selector);
		dialog.show();
		// params.width is applied to the window here, after show().
		dialog.getWindow().setAttributes(params);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK){
					dialog.dismiss();
				}
				// Returns false, so the back event is not marked as consumed even after
				// dismissing.
				return false;
			}
		});
		yes_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent exitIntent = new Intent(getActivity(), AppGuidanceActivity.class);
				// Exiting is handed to AppGuidanceActivity through this action; the fragment does
				// not finish anything itself.
				exitIntent.setAction("exitsystem");
				((MainActivity)getActivity()).fadeStartActivity(exitIntent);
			}
		});
		no_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	
	}
	/**
	 * 消息监听器
	 */
	private class MyOnMessageListener implements XFBPushMessageReceiver.OnMessageListener{

		@Override
		public void onNewMessage(MessageNotification mn) {
			// A push shows the badge right away, both here and on the activity, without waiting
			// for the next onResume.
			new_iv1.setVisibility(View.VISIBLE);
			((MainActivity)getActivity()).setNewMessageIconVisible(View.VISIBLE);
		}

		@Override
		public boolean isSendNotification() {
			// Always true for this listener.
			return true;
		}
		
	}
}
