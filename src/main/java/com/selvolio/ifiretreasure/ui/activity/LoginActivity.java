/*
 * Logs a user in and forwards them to a target screen chosen from the launching intent's extras.
 * initView reads the role (maintenanceOrProprietor), the required authority, the target class and
 * args, prepares NFC foreground dispatch and themes the form. logic restores saved credentials.
 * onClick validates the input and sends the login GET to LoginListener. The listener stores the
 * parsed User in the application and in the "user_file" preferences, updates the remembered
 * credentials, may swap the role and target, then starts the target and closes itself. The isLogin
 * flag is shared between the progress dialog's cancel callback and the listener so that a
 * cancelled attempt's reply is ignored.
 */
package com.selvolio.ifiretreasure.ui.activity;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.User;
import com.selvolio.ifiretreasure.util.AppLog;
import com.selvolio.ifiretreasure.util.AppPushUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	
	private Class<?> targetActivityClass;
	/**
	 * Role code: 2 selects the blue proprietor look and any other value the green one. After an
	 * authority failure it is flipped between 1 and 2.
	 */
	private int maintenanceOrProprietor;
	private EditText username_et;
	private EditText userpw_et;
	private CheckBox rememberpwd_cb;
	/**
	 * Read from the bundle with getString and passed on unchanged as the "args" extra of the
	 * target intent.
	 */
	private Serializable args;
	/**
	 * Passed to user.isHaveAuthority on success; the value -1 skips the role swap whatever that
	 * check returns.
	 */
	private int authority;
	private TextView forgetpwd_tv;
	private TextView register_tv;
	/**
	 * Set to true before each request and to false when the progress dialog is cancelled;
	 * LoginListener returns at once while it is false.
	 */
	private boolean isLogin = true;
	private String userName;
	private String userPW;
	private final String PREFERENCES_NAME = "userinfo";
	/**
	 * Preferences file "userinfo" holding userName, password and the isTrue remember flag. It is
	 * assigned in logic and used again by LoginListener.
	 */
	private SharedPreferences sp;
	//标签名称
	private static final String TAG = "LoginActivity";
	// nfc
	private NfcAdapter nfcAdapter;
	private PendingIntent pendingIntent;
	private IntentFilter[] mFilters;  
	private String[][] mTechLists;
	
	
	@Override
	public int setMyContentView() {
		heidActionBar(); //隐藏导航栏
		return R.layout.activity_login_layout;
	}

	@Override
	public void initView() {
		Bundle loginBundle = getIntent().getExtras();
		this.maintenanceOrProprietor = loginBundle.getInt("maintenanceOrProprietor");
		this.authority = loginBundle.getInt("authority");
		this.targetActivityClass = (Class<?>)loginBundle.getSerializable("targetActivityClass");
		this.args = loginBundle.getString("args");
		// The result is set before any login attempt. A caller that started this activity for a
		// result therefore receives RESULT_OK with its own intent however the screen closes.
		setResult(RESULT_OK, getIntent());
		
		// 配合nfc的pendingIntent，nfc扫描到刷卡自动打开当前activity
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// FLAG_ACTIVITY_SINGLE_TOP makes a tag scan re-deliver to this running instance instead of
		// stacking a new copy.
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);  
		ndef.addCategory("*/*");
		mFilters = new IntentFilter[] { ndef };
		// Each inner array is a set of techs that must all be present, and the outer array is an
		// either-or list. A tag matches if it offers MifareClassic, or if it offers NfcA.
		mTechLists = new String[][] { new String[] { MifareClassic.class.getName() }, 
										  new String[] { NfcA.class.getName() } };
		
		username_et = (EditText) findViewById(R.id.username_et);
		userpw_et = (EditText) findViewById(R.id.userpw_et);
		rememberpwd_cb = (CheckBox) findViewById(R.id.rememberpwd_cb);
		forgetpwd_tv = (TextView) findViewById(R.id.forgetpwd_tv);
		forgetpwd_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); 
		register_tv = (TextView) findViewById(R.id.register_tv);
		register_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		ImageView logo_iv = (ImageView) findViewById(R.id.logo_iv);
		ImageView ifire_img = (ImageView) findViewById(R.id.ifire_img);
		Button login_btn = (Button) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
		
		if(this.maintenanceOrProprietor == 2){
			logo_iv.setImageResource(R.drawable.xiaofangbao_p);
			ifire_img.setImageResource(R.drawable.ifire_p);
			register_tv.setTextColor(getResources().getColor(R.color.blue_deep));
			login_btn.setBackgroundResource(R.drawable.btn_selector_blue_bg);
			username_et.setBackgroundResource(R.drawable.et_loginusername_blue_bg);
			userpw_et.setBackgroundResource(R.drawable.et_loginpwd_blue_bg);
		}else{
			logo_iv.setImageResource(R.drawable.xiaofangbao);
			ifire_img.setImageResource(R.drawable.ifire);
			register_tv.setTextColor(getResources().getColor(R.color.green_deep));
			login_btn.setBackgroundResource(R.drawable.btn_selector_green_bg);
			username_et.setBackgroundResource(R.drawable.et_loginusername_bg);
			userpw_et.setBackgroundResource(R.drawable.et_loginpwd_bg);
		}
	}

	@Override
	public void logic() {
		//读取用户名密码
		sp = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		username_et.setText(sp.getString("userName", ""));
		userpw_et.setText(sp.getString("password", ""));
		rememberpwd_cb.setChecked(sp.getBoolean("isTrue", false));
		// Unchecking wipes the stored password and flag at once. Checking only sets the flag; the
		// password itself is saved after the next successful login.
		rememberpwd_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences.Editor edit = sp.edit();
				if(!isChecked){
					edit.putString("password", "");
					edit.putBoolean("isTrue", false);
				}else{
					edit.putBoolean("isTrue", true);
				}
				edit.commit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			//提交登录请求
			userName = username_et.getText().toString();
			userPW = userpw_et.getText().toString();
			// EditText.getText().toString() yields a string, so the empty check is what stops a
			// blank field from being submitted.
			if(userName == null || "".equals(userName)){
				toast("请输入用户名！");
				break;
			}
			if(userPW == null || "".equals(userPW)){
				toast("请输入密码！");
				break;
			}
			isLogin = true;
			showProgressDialog("正在登录...",new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					isLogin = false;
				}
			});
			// Uri.encode percent-escapes both values, so characters such as '&', '=' or spaces in
			// a password cannot break the query string.
			String url = "http://api.example/sys/connect/login.php?action=in&username=" + Uri.encode(userName)
					+ "&password=" + Uri.encode(userPW);
			sendHttpGet(url, new LoginListener());
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//重新获得焦点的时候向系统申请注册 nfc
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {
			// Foreground dispatch is only allowed while the activity is resumed, so it is enabled
			// here and undone in onPause.
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, mFilters, mTechLists);
        }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//当前界面失去焦点的时候从告诉系统删除注册请求
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            nfcAdapter.disableForegroundDispatch(this);
        }
	}
	
	private class LoginListener implements Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			if(!isLogin){
				return;
			}
			if(response != null && !"".equals(response.toString())){
				try {
					// getString throws JSONException when "success" is absent; that case falls
					// into the catch below and shows the generic error.
					if("1".equals(response.getString("success"))){
						//信息系统里的uid
						JSONObject userInfo = response.getJSONObject("userInfo");
						User user = new User();
						// Missing fields fall back to uid 0, an empty nickname and time 0 instead
						// of failing.
						user.setUid(userInfo.optInt("uid",0));
						user.setNickname(userInfo.optString("nickname", ""));
						user.setTime(userInfo.optLong("time", 0));
						
						StringBuilder sb = new StringBuilder();
						JSONArray group_ids = userInfo.getJSONArray("group_ids");
						// Builds a comma-joined copy for preferences while filling the user's
						// list. For example, ids [3, 7, 12] give the string "3,7,12". A
						// non-integer entry becomes 0.
						for (int i = 0; i < group_ids.length(); i++) {
							if(i == 0){
								sb.append(group_ids.optInt(i, 0));
							}else{
								sb.append(",").append(group_ids.optInt(i, 0));
							}
							user.getGroup_ids().add(group_ids.optInt(i, 0));
						}
						((IFireTreasureApplication)getApplication()).setUser(user);
						
						SharedPreferences user_file = getSharedPreferences("user_file", MODE_PRIVATE);
						SharedPreferences.Editor user_edit = user_file.edit();
						user_edit.putInt("uid", user.getUid());
						user_edit.putString("nickname", user.getNickname());
						user_edit.putString("group_ids", sb.toString());
						user_edit.putLong("login_time", user.getTime());
						// commit writes synchronously, so the stored uid and groups are on disk
						// before AppPushUtil.userLogin runs.
						user_edit.commit();

						AppPushUtil.userLogin(getApplicationContext());
						
						//记住用户名和密码
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("userName", userName);
						if(rememberpwd_cb.isChecked()){
							edit.putString("password", userPW);
							edit.putBoolean("isTrue", true);
						}else{
							edit.putString("password", "");
							edit.putBoolean("isTrue", false);
						}
						edit.commit();
						
						// With no target class, the screen just closes after saving the user.
						if(targetActivityClass != null){
							//是否有系统团队帐号权限，没有就设置为另外一个目标界面
							if(!user.isHaveAuthority(authority) && authority != -1){
								//切换界面
								maintenanceOrProprietor = (maintenanceOrProprietor%2)+1;
								// (maintenanceOrProprietor % 2) + 1 maps 1 to 2 and 2 to 1. For
								// example, a user entering as role 1 who fails the authority check
								// is sent to the proprietor MainActivity with role 2.
								if(maintenanceOrProprietor == 1){
									targetActivityClass = com.selvolio.ifiretreasure.ui.activity.maintenance.MainActivity.class;
								}else{
									targetActivityClass = com.selvolio.ifiretreasure.ui.activity.proprietor.MainActivity.class;
								}
							}else{
								//用户有系统团队帐号权限
								getIntent();
							}
							Intent targetIntent = new Intent(getApplicationContext(), targetActivityClass);
							targetIntent.putExtra("maintenanceOrProprietor", maintenanceOrProprietor);
							targetIntent.putExtra("args", args);
							fadeStartActivity(targetIntent);
						}
						dismissProgressDialog();
						Map<String,String> map = new HashMap<String,String>();
						map.put("登录信息", "登录成功");
						map.put("登录用户", user.getNickname());
						MobclickAgent.onEvent(getApplicationContext(), "ifiretreasure_login", map);
						
						//关闭登录界面
						fadeFinish();
						// Returning here skips the trailing dismissProgressDialog, since the
						// dialog was already dismissed and the activity is finishing.
						return;
					}else if("0".equals(response.getString("success"))){
						// Code "0" is a server-side refusal, and its msg is shown as sent. Any
						// other code gets the generic internal-error text.
						toast(response.optString("msg", ""));
						dismissProgressDialog();
					}else{
						toast("非常抱歉！程序内部错误！");
						dismissProgressDialog();
					}
				} catch (JsonSyntaxException e){
					toast("非常抱歉！程序内部错误！");
					dismissProgressDialog();
					AppLog.e(TAG, "LoginListener.onResponse", e);
				} catch (JSONException e) {
					toast("非常抱歉！程序内部错误！");
					dismissProgressDialog();
					AppLog.e(TAG, "LoginListener.onResponse", e);
				}
			}else{
				// Reached only when the response is null.
				toast("服务器响应失败，请联系管理员解决！");
			}
			dismissProgressDialog();
		}

	}
}
