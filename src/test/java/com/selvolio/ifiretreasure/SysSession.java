package com.selvolio.ifiretreasure;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.nfc.NfcAdapter;

import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.User;
import com.selvolio.ifiretreasure.db.DatabaseHelper;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** For the sys screens past login: a logged-in user (or none), a fresh local database, a tag and a screen's start as Android delivers them. */
public final class SysSession {

	/** Starts the server, forgets the database helper of an earlier test and logs in uid (0 = nobody). */
	public static void start(int uid, String nickname) throws Exception {
		TestServer.start();
		end();
		User user = null;
		if (uid > 0) {
			user = new User();
			user.setUid(uid);
			user.setNickname(nickname);
			user.setTime(System.currentTimeMillis() / 1000L);
		}
		((IFireTreasureApplication) RuntimeEnvironment.getApplication()).setUser(user);
	}

	/** Forgets the database helper, which keeps the first test's database in a static field. */
	public static void end() throws Exception {
		Field f = DatabaseHelper.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Starts a screen among the running screens (bottom first) as Android does with the manifest's launch
	 * mode: a singleTask screen already running gets the intent in onNewIntent and the screens
	 * above it close; otherwise a new screen opens on top.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> start(List<ActivityController<?>> screens, Intent intent) throws Exception {
		String name = intent.getComponent().getClassName();
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
		for (int i = screens.size() - 1; i >= 0 && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK; i--) {
			if (screens.get(i).get().getClass().getName().equals(name)) {
				while (screens.size() > i + 1) {
					screens.remove(screens.size() - 1).pause().stop().destroy();
				}
				return (ActivityController<T>) screens.get(i).newIntent(intent);
			}
		}
		ActivityController<T> screen = Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup();
		screens.add(screen);
		return screen;
	}

	/** The intent of a tag discovered while the screen dispatches NFC in the foreground. */
	public static Intent tag(String hex) {
		byte[] id = new byte[hex.length() / 2];
		for (int i = 0; i < id.length; i++) {
			id[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, id);
	}
}
