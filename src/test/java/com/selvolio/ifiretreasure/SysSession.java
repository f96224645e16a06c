package com.selvolio.ifiretreasure;

import android.content.Intent;
import android.nfc.NfcAdapter;

import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.User;
import com.selvolio.ifiretreasure.db.DatabaseHelper;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** For the sys screens past login: a logged-in user (or none), a fresh local database, a tag as Android delivers it. */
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

	/** The intent of a tag discovered while the screen dispatches NFC in the foreground. */
	public static Intent tag(String hex) {
		byte[] id = new byte[hex.length() / 2];
		for (int i = 0; i < id.length; i++) {
			id[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, id);
	}
}
