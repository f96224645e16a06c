package com.selvolio.ifiretreasure.module.home.polling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.User;
import com.selvolio.ifiretreasure.bean.db.Permission;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.ReplacementServer;

/** The inspection area's tests: a logged-in admin with the given permissions, screens opened as the app opens them, tags. */
public final class Inspector {

	/**
	 * logs admin in on the replacement server (token) and stores the permissions. Frames wait for the
	 * looper's clock (settle moves it on): the tag screens' slide and the progress dialog's spinner
	 * never end, and frames that move the clock themselves would keep idle() running for ever.
	 */
	public static ReplacementServer login(int... powers) throws Exception {
		ShadowChoreographer.setPaused(true);
		ReplacementServer server = TestServer.start();
		Map<String, String> form = new HashMap<String, String>();
		form.put("username", "admin");
		form.put("password", "123456");
		final RequestFuture<String> future = RequestFuture.newFuture();
		IFireApplication.Access_Token = null;
		IFireApplication.rq.add(new ParamStringResquest(BaseUrl.login, form, future, future));
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return future.isDone();
			}
		});
		IFireApplication.Access_Token = new JSONObject(future.get()).getString("token");
		IFireApplication.user = new User();
		IFireApplication.user.username = "admin";
		IFireApplication.user.nickname = "王管理";
		for (int power : powers) {
			Permission p = new Permission();
			p.id = power;
			p.saveone();
		}
		return server;
	}

	/** starts the screen that the given activity started, and lets its first replies arrive */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
		}
		return settle(Robolectric.buildActivity(expected, intent).setup().get());
	}

	/** starts a tag screen (its window is not shown: only tags reach it) */
	public static <T extends Activity> ActivityController<T> scanner(Class<T> screen, Intent intent) throws Exception {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).create().start().postCreate(null).resume();
		settle(c.get());
		return c;
	}

	/** runs the main looper, its clock moving on by frames, until every request the app has sent is answered */
	public static <T extends Activity> T settle(T activity) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		do {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for replies");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		} while (pending() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return activity;
	}

	private static int pending() {
		final int[] pending = { 0 };
		IFireApplication.rq.cancelAll(new RequestQueue.RequestFilter() {
			public boolean apply(Request<?> request) {
				pending[0]++;
				return false;
			}
		});
		return pending[0];
	}

	/** the stored row whose field has this value */
	public static JsonObject row(JsonArray table, String field, String value) {
		for (JsonElement e : table) {
			if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("no row " + field + "=" + value);
	}

	/** an NFC tag with this id (hex) read by the screen in front */
	public static <T extends Activity> T tag(ActivityController<T> screen, String hex) throws Exception {
		byte[] id = new byte[hex.length() / 2];
		for (int i = 0; i < id.length; i++) {
			id[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		screen.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, id));
		return settle(screen.get());
	}
}
