/*
 * Restores, saves and clears the signed-in user's state and sends the app back to the login screen
 * when access is lost. initUser reads token, username and nickname from the "userinfo"
 * preferences. It rebuilds stored cookie records into the application's cookie store, sets the
 * app-wide token and user, then syncs cookies for the web view. saveuser and deleteuser rewrite or
 * wipe that same preference file. TurnToLogin, lossToken and TurnToPage each broadcast an "exit"
 * intent carrying a list of activity class names. All members are static, so the state is shared
 * process-wide.
 */
package com.selvolio.ifiretreasure.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.bean.CookieStro;
import com.selvolio.ifiretreasure.bean.User;
import com.selvolio.ifiretreasure.module.LoginActivity;
import com.selvolio.ifiretreasure.module.webview.WebCookie;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.cookie.Cookie;

/**
 * 
 * 用户管理
 * 
 */
public class UserLoader
{

	/**
	 * Re-fetched by each of initUser, saveuser and deleteuser, so none of them depends on another
	 * having run first.
	 */
	private static SharedPreferences userinfo;
	private static String token;
	private static String nickname;
	private static String username;
	private static String password;
	private static long time;
	private static boolean check;
	/**
	 * Holds the most recent exit broadcast and is overwritten by each of the three navigation
	 * methods.
	 */
	protected static Intent gointent;

	public static void initUser(Context context)
	{

		// Missing keys come back as an empty string, never null, which the empty checks further
		// down rely on.
		time = System.currentTimeMillis();
		userinfo = context.getSharedPreferences("userinfo", context.MODE_PRIVATE);
		token = userinfo.getString("token", "");
		username = userinfo.getString("username", "");
		nickname = userinfo.getString("nickname", "");
		// Cookies are restored only when a username was stored and CookieStro.getall() returns a
		// non-null collection.
		if (username != "" && CookieStro.getall() != null)
		{

			for (final CookieStro cook : CookieStro.getall())
			{

				// Each record becomes an anonymous Cookie that reads the captured record's fields
				// on every call rather than copying them.
				Cookie basiccook = new Cookie()
				{

					@Override
					public int[] getPorts()
					{

						// Returns null when the record or its port string is null.
						if (cook != null && cook.cookiePorts != null)
						{

							// 端口以"||"分隔
							String[] s = cook.cookiePorts.split("\\|\\|");

							// For example, "80||443" splits into {80, 443}; a non-numeric part
							// makes Integer.parseInt throw NumberFormatException.
							int[] sv = new int[s.length];
							for (int i = 0; i < s.length; i++)
							{

								sv[i] = Integer.parseInt(s[i]);
							}
							return sv;

						}

						return null;
					}

					@Override
					public String getName()
					{

						return cook.name;
					}

					@Override
					public String getValue()
					{

						return cook.values;
					}

					@Override
					public String getComment()
					{

						return null;
					}

					@Override
					public String getCommentURL()
					{

						return null;
					}

					@Override
					public Date getExpiryDate()
					{

						// The expiry is recomputed on each call as a fixed offset past the current
						// time, and isExpired always answers false.
						return new Date(System.currentTimeMillis() + 1827387392L);
					}

					@Override
					public String getDomain()
					{

						return cook.cookieDomain;
					}

					@Override
					public String getPath()
					{

						return cook.cookiePath;
					}

					@Override
					public int getVersion()
					{

						return cook.cookieVersion;
					}

					@Override
					public boolean isExpired(Date date)
					{

						return false;
					}

					@Override
					public boolean isPersistent()
					{

						return cook.Persistent;
					}

					@Override
					public boolean isSecure()
					{

						return cook.Secure;
					}
				};
				// Filling the store here, before synCookies at the end of the method, means that
				// call runs with the restored cookies already present.
				IFireApplication.cookieStore.addCookie(basiccook);

			}
		}

		// 加载用户信息
		if (!token.equals(""))
			IFireApplication.Access_Token = token;
		if (username != "")
		{

			IFireApplication.user = User.getUser(username);
		}

		WebCookie.synCookies(context);
	}

	public static void saveuser(Context context)
	{

		userinfo = context.getSharedPreferences("userinfo", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userinfo.edit();
		// The file is cleared and committed first, so any key not put again below is dropped (for
		// example, no token is kept when Access_Token is null); the puts are committed at the end
		// of the method.
		editor.clear().commit();
		if (IFireApplication.Access_Token != null)
			editor.putString("token", IFireApplication.Access_Token);
		if (IFireApplication.user != null)
		{

			editor.putString("username", IFireApplication.user.username);
			editor.putString("nickname", IFireApplication.user.nickname);
			// The password and check values come from this class's static fields.
			editor.putString("password", password);
			editor.putBoolean("remeberme", check);
		}

		editor.commit();

	}

	public static void deleteuser(Context context)
	{

		userinfo = context.getSharedPreferences("userinfo", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userinfo.edit();

		// This wipes the preferences, then the in-memory cookies and token. The token becomes ""
		// rather than null, so a later saveuser still writes a token key, holding the empty
		// string.
		editor.clear().commit();
		IFireApplication.cookieStore.clear();
		IFireApplication.Access_Token = "";
		if (IFireApplication.user != null)
			IFireApplication.user = null;
	}

	/**
	 * 根据请求的响应码做处理，401时跳转到登录页面
	 * 
	 * @param code 响应码
	 * @param context 上下文
	 */
	public static void TurnToLogin(int code, Context context)
	{

		// Only 401 acts; any other code returns without doing anything.
		switch (code)
		{
		case 401: // 用户权限失效，需重新登录
			Intent intent = new Intent(context, LoginActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			// 销毁其它页面
			gointent = new Intent("com.selvolio.ifiretreasure.exit");
			ArrayList<String> activities = new ArrayList<String>();
			// Only LoginActivity is named in this broadcast's list.
			activities.add(LoginActivity.class.getName());
			gointent.putStringArrayListExtra("activities", activities);
			context.sendBroadcast(gointent);

			break;
		}
	}

	/**
	 * 用户登录失效，需重新登录
	 */
	public static void lossToken()
	{

		// Uses the application instance, so callers need no Context.
		Toast.makeText(IFireApplication.instance, "登录失效，请重新登录!", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(IFireApplication.instance, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IFireApplication.instance.startActivity(intent);

		gointent = new Intent("com.selvolio.ifiretreasure.exit");
		ArrayList<String> activities = new ArrayList<String>();
		activities.add(LoginActivity.class.getName());
		// Unlike TurnToLogin, this list also names MainActivity.
		activities.add(MainActivity.class.getName());
		gointent.putStringArrayListExtra("activities", activities);
		IFireApplication.instance.sendBroadcast(gointent);
	}

	/**
	 * 发送退出广播，附带指定页面的类名列表
	 * 
	 * @param context 上下文
	 * @param clazz 页面类
	 */
	public static void TurnToPage(Context context, Class<?>... clazz)
	{

		gointent = new Intent("com.selvolio.ifiretreasure.exit");
		ArrayList<String> activities = new ArrayList<String>();
		// Adds one name per class, in argument order; with no classes passed, the list is sent
		// empty.
		for (int i = 0; i < clazz.length; i++)
		{

			activities.add(clazz[i].getName());
		}
		gointent.putStringArrayListExtra("activities", activities);
		context.sendBroadcast(gointent);
	}
}
