package com.selvolio.ifiretreasure.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;
import com.selvolio.ifiretreasure.bean.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the sys role screens' tests: a logged-in user, following started screens, reading what they show. */
public final class RoleScreens {

	/** logs in as the login reply would: uid and its group ids (4 维保, 3 业主, 32 指派) */
	public static void logIn(int uid, int... groups) {
		TestServer.start();
		User user = new User();
		user.setUid(uid);
		for (int g : groups) {
			user.getGroup_ids().add(g);
		}
		((IFireTreasureApplication) RuntimeEnvironment.getApplication()).setUser(user);
	}

	/** the role's MainActivity showing the tab of the given radio button */
	public static <T extends BaseActivity> T main(Class<T> type, int role, int tabId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("maintenanceOrProprietor", role);
		T main = Robolectric.buildActivity(type, intent).setup().get();
		main.findViewById(tabId).performClick();
		return main;
	}

	/** starts the screen that `from` started last, checking its class */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** all text the screen shows, one view a line */
	public static String text(Activity a) {
		return text(a.getWindow().getDecorView());
	}

	public static String text(View v) {
		StringBuilder b = new StringBuilder();
		collect(v, b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}

	/** runs the main looper until the screen shows every given text */
	public static void waitForText(final Activity a, final String... texts) throws InterruptedException {
		try {
			TestServer.waitFor(new TestServer.Condition() {
				public boolean holds() {
					String all = text(a);
					for (String t : texts) {
						if (!all.contains(t)) {
							return false;
						}
					}
					return true;
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError("screen shows:\n" + text(a));
		}
	}
}
