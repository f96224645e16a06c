/*
 * Drives the startup flow for both roles against the stub server. The guidance pager is swiped to
 * its first page (owner) or last page (maintenance), and its delayed start opens LoginActivity
 * with the role extras. Typing credentials and pressing login either starts the role's main screen
 * or shows the server's error toast. setUp starts the stub server and clears the application's
 * user before each test. pickRole and logIn are shared by all three tests. The first test also
 * builds the started main screen and waits for its building name to arrive.
 */
package com.selvolio.ifiretreasure.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.application.IFireTreasureApplication;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The sys start: guidance pager → role page → LoginActivity → the role's MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppGuidanceActivityTest {

	/**
	 * Both roles have a class named MainActivity, so the fully qualified names keep them apart.
	 */
	private static final Class<?> MAINTENANCE = com.selvolio.ifiretreasure.ui.activity.maintenance.MainActivity.class;
	private static final Class<?> OWNER = com.selvolio.ifiretreasure.ui.activity.proprietor.MainActivity.class;

	@Before
	public void setUp() {
		TestServer.start();
		app().setUser(null);
	}

	@Test
	public void eachRoleLogsInAndOpensItsMainScreen() throws Exception {
		// Each row holds the owner flag, the username, the expected main class, the expected
		// maintenanceOrProprietor extra (1 maintenance, 2 owner) and the title's suffix.
		Object[][] roles = { { false, "weibao", MAINTENANCE, 1, "维保版" }, { true, "yezhu", OWNER, 2, "业主版" } };
		for (Object[] role : roles) {
			// Cleared again for each role, because the first pass leaves a logged-in user behind.
			app().setUser(null);
			LoginActivity login = pickRole((Boolean) role[0]);
			Intent next = logIn(login, (String) role[1], "123456");
			assertEquals(((Class<?>) role[2]).getName(), next.getComponent().getClassName());
			assertEquals(role[3], next.getIntExtra("maintenanceOrProprietor", 0));

			// Built from the intent the login started, so the main screen gets the role extra that
			// login passed on.
			final BaseActivity main = (BaseActivity) Robolectric.buildActivity(((Class<?>) role[2]).asSubclass(BaseActivity.class), next).setup().get();
			assertTrue(((TextView) main.findViewById(R.id.titlemsg_tv)).getText().toString().endsWith((String) role[4]));
			assertEquals(4, ((RadioGroup) main.findViewById(R.id.toolbar_rg)).getChildCount());
			// The building name comes from a later server request, so it is polled rather than
			// read at once.
			TestServer.waitFor(new TestServer.Condition() {
				public boolean holds() {
					return "滨江大厦".equals(((TextView) main.findViewById(R.id.showbuilding_tv)).getText().toString());
				}
			});
		}
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() throws Exception {
		LoginActivity login = pickRole(false);
		// A null intent means nothing was started, because the wait ended on the error toast.
		assertNull(logIn(login, "weibao", "wrong"));
		assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(app().getUser_2());
	}

	@Test
	public void userWithoutTheRoleOpensTheOtherRole() throws Exception {
		// weibao picks the owner page but lacks that role, so login sends it to the maintenance
		// screen with role 1.
		Intent next = logIn(pickRole(true), "weibao", "123456");
		assertEquals(MAINTENANCE.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("maintenanceOrProprietor", 0));
	}

	private static IFireTreasureApplication app() {
		return (IFireTreasureApplication) RuntimeEnvironment.getApplication();
	}

	/** Swipes the guidance pager to the role page, lets its animation run and opens the LoginActivity it starts. */
	private static LoginActivity pickRole(boolean owner) {
		AppGuidanceActivity guidance = Robolectric.buildActivity(AppGuidanceActivity.class).setup().get();
		ViewPager pager = (ViewPager) guidance.findViewById(R.id.guidanceViewPager);
		// The owner role is page 0 and maintenance is the last page, at index getCount() - 1.
		pager.setCurrentItem(owner ? 0 : pager.getAdapter().getCount() - 1);
		// Advances the main looper's clock by 3 s so the role page's delayed start runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent intent = shadowOf(guidance).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(owner ? 2 : 1, intent.getIntExtra("maintenanceOrProprietor", 0));
		// Authority 3 for owner and 4 for maintenance, the same numbers RoleScreens uses as those
		// roles' group ids.
		assertEquals(owner ? 3 : 4, intent.getIntExtra("authority", 0));
		assertEquals(owner ? OWNER : MAINTENANCE, intent.getSerializableExtra("targetActivityClass"));
		// Built from the started intent, so LoginActivity reads the role, authority and target
		// class from it.
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** Types the user and password, presses login and waits for the reply; returns the started activity, if any. */
	private static Intent logIn(final LoginActivity login, String user, String password) throws Exception {
		((EditText) login.findViewById(R.id.username_et)).setText(user);
		((EditText) login.findViewById(R.id.userpw_et)).setText(password);
		// Login answers asynchronously, so the outcome is awaited below.
		login.findViewById(R.id.login_btn).performClick();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// A finishing screen signals success and a toast signals failure; either one ends
				// the wait.
				return login.isFinishing() || ShadowToast.getLatestToast() != null;
			}
		});
		// Any started screen must come with the login screen finishing.
		if (shadowOf(login).peekNextStartedActivity() != null) {
			assertTrue(login.isFinishing());
		}
		// getNextStartedActivity consumes the intent and returns null when nothing was started.
		return shadowOf(login).getNextStartedActivity();
	}
}
