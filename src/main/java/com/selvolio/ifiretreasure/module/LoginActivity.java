/*
 * Signs a user in and opens the main screen, skipping the form when a stored session can be
 * restored. A login tap posts the credentials. The login callback stores the token, upserts the
 * User row, records the remember-me choice and persists cookies, then chains a permissions
 * request. That request's callback rewrites the Permission table, seeds functions when none exist
 * and opens MainActivity. One progress dialog spans both requests, and the shared error listener
 * closes it if either step fails.
 */
package com.selvolio.ifiretreasure.module;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.activeandroid.query.Delete;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseFragmentActivity;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.CookieStro;
import com.selvolio.ifiretreasure.bean.Function;
import com.selvolio.ifiretreasure.bean.LoginResponse;
import com.selvolio.ifiretreasure.bean.PermissionResponse;
import com.selvolio.ifiretreasure.bean.User;
import com.selvolio.ifiretreasure.bean.db.Permission;
import com.selvolio.ifiretreasure.module.function.LoadFunction;
import com.selvolio.ifiretreasure.util.ParamStringResquest;
import com.selvolio.ifiretreasure.util.UserLoader;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * 登录：保存过的会话直接进入主界面；否则登录、保存用户与权限后进入主界面
 */
public class LoginActivity extends BaseFragmentActivity {

	private EditText username, password;
	private CheckBox remeberme;
	private Button login;
	private SharedPreferences userinfo;
	private Map<String, String> mMap = new HashMap<String, String>();

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		// 进程中已有用户时，是会话失效（TurnToLogin）打开的本页：不再还原保存的会话，否则会再次进入主界面
		if (IFireApplication.user == null) {
			UserLoader.initUser(this);
			if (IFireApplication.user != null) {
				gomain();
				return;
			}
		}
		setContentView(R.layout.activity_login);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		remeberme = (CheckBox) findViewById(R.id.remeberme);
		login = (Button) findViewById(R.id.login);
		setOnclick(login);
		// The "userinfo" preferences always prefill the username, and prefill the password only
		// when remember-me was left on at the last successful login.
		userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
		username.setText(userinfo.getString("username", ""));
		if (userinfo.getBoolean("remeberme", false)) {
			password.setText(userinfo.getString("password", ""));
			remeberme.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			String name = username.getText().toString().trim();
			// The password is sent untrimmed, unlike the username, so leading or trailing spaces
			// stay part of it.
			String pass = password.getText().toString();
			if (name.length() == 0) {
				toast("请输入用户名");
				return;
			}
			if (pass.length() == 0) {
				toast("请输入密码");
				return;
			}
			mMap.clear();
			mMap.put("username", name);
			mMap.put("password", pass);
			IFireApplication.rq.add(new ParamStringResquest(BaseUrl.login, mMap, loginlistener, errorListener));
			showProgressDialog("登录中...", null);
			break;
		}
	}

	/**
	 * 登录返回：保存token、用户、cookie，再获取权限
	 */
	Response.Listener<String> loginlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			LoginResponse loginresponse = IFireApplication.gson.fromJson(response, LoginResponse.class);
			// Any code other than 200 ends the flow here with the server's message, and no state
			// is changed.
			if (loginresponse.code != 200) {
				dismissProgressDialog();
				toast(loginresponse.msg);
				return;
			}
			IFireApplication.Access_Token = loginresponse.token;
			// Reuses the stored User with this username if there is one, otherwise creates it, so
			// repeated logins update one row instead of adding another.
			User user = User.getUser(loginresponse.username);
			if (user == null) {
				user = new User();
				user.username = loginresponse.username;
			}
			user.nickname = loginresponse.nickname;
			user.save();
			IFireApplication.user = user;
			UserLoader.saveuser(LoginActivity.this);
			// An unchecked remember-me removes any saved password, so the next login form shows an
			// empty password field.
			if (remeberme.isChecked()) {
				userinfo.edit().putString("password", password.getText().toString())
						.putBoolean("remeberme", true).commit();
			} else {
				userinfo.edit().remove("password").putBoolean("remeberme", false).commit();
			}
			savecookies();
			// Permissions are fetched only after the token, user and cookies are stored, and the
			// progress dialog stays open until this reply.
			IFireApplication.rq.add(new ParamStringResquest(BaseUrl.powers, null, powerlistener, errorListener));
		}
	};

	/**
	 * 权限返回：替换权限表，功能表为空时填充，进入主界面
	 */
	Response.Listener<String> powerlistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			dismissProgressDialog();
			PermissionResponse permissionresponse = IFireApplication.gson.fromJson(response, PermissionResponse.class);
			if (permissionresponse.code != 200) {
				toast(permissionresponse.msg);
				return;
			}
			// The old permission rows are cleared before the new list is saved, so rows from a
			// previous account do not remain.
			Permission.deleteall();
			Permission.saveall(permissionresponse.data);
			// Functions are seeded only when the grid list is empty, so existing function rows are
			// kept.
			if (Function.GridAllFunction().isEmpty()) {
				LoadFunction.initdata();
			}
			gomain();
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProgressDialog();
			toast("请检查网络");
		}
	};

	/**
	 * 把cookieStore中的cookie存为CookieStro，UserLoader.initUser启动时还原
	 */
	private void savecookies() {
		// All stored cookie rows are removed first, so the table ends up holding only what the
		// cookie store contains at this moment.
		new Delete().from(CookieStro.class).execute();
		for (Cookie cookie : IFireApplication.cookieStore.getCookies()) {
			CookieStro cook = new CookieStro();
			cook.name = cookie.getName();
			cook.values = cookie.getValue();
			cook.cookieDomain = cookie.getDomain();
			cook.cookiePath = cookie.getPath();
			// Ports are joined with "||", so {80, 8080} becomes "80||8080"; a cookie with no port
			// array leaves cookiePorts unset.
			int[] ports = cookie.getPorts();
			if (ports != null) {
				StringBuilder s = new StringBuilder();
				for (int port : ports) {
					s.append(s.length() > 0 ? "||" : "").append(port);
				}
				cook.cookiePorts = s.toString();
			}
			cook.cookieVersion = cookie.getVersion();
			cook.Persistent = cookie.isPersistent();
			cook.Secure = cookie.isSecure();
			cook.save();
		}
	}

	private void gomain() {
		startActivity(new Intent(this, MainActivity.class));
		// finish removes the login screen from the back stack, so Back from the main screen does
		// not return here.
		finish();
	}
}
