/*
 * Runs LoginActivity's real button flow against the server TestServer starts, waiting on the main
 * looper where replies are handled. A good login opens MainActivity with its home figures, four
 * tabs and a permission-gated entry. A bad password gives a refusal toast. An empty name is
 * refused locally with no request, and a kept session opens main with no request. The server's
 * list of request paths is shared, and counts of "users/login" taken before and after show whether
 * a step reached the network.
 */
package com.selvolio.ifiretreasure.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.module.keepwatch.KeepWatchList_Activity;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The v1 start: LoginActivity against the replacement server, then the main screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private List<String> requests;

	@Before
	public void setUp() {
		// The list belongs to the one server of the JVM and keeps earlier tests' requests, so
		// counts are only ever compared with a count taken earlier.
		requests = TestServer.start().requests;
		// Login state lives in statics, so state left by other tests is cleared first.
		IFireApplication.user = null;
		IFireApplication.Access_Token = null;
	}

	@Test
	public void loginOpensMainWithHomeFiguresTabsAndPermissions() throws Exception {
		LoginActivity login = login("admin", "123456");
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The login screen finishes itself after opening main.
		assertTrue(login.isFinishing());

		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// The five figure views show text containing "·" until filled; the wait ends once none
		// does, so the checks below see the server's numbers.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				for (int id : new int[] {R.id.ok_devices, R.id.problem_num, R.id.tv_alarmnum, R.id.tv_faultnum, R.id.tv_offlinenum}) {
					if (text(main, id).contains("·")) {
						return false;
					}
				}
				return true;
			}
		});
		// seed: 6 devices, 2 with status 2; 2 fire and 2 fault alarms; 2 devices off line
		assertEquals("4个正常设备", text(main, R.id.ok_devices));
		assertEquals("2处 异常设备", text(main, R.id.problem_num));
		assertEquals("2个\n报警", text(main, R.id.tv_alarmnum));
		assertEquals("2个\n故障", text(main, R.id.tv_faultnum));
		assertEquals("2个\n离线", text(main, R.id.tv_offlinenum));

		String[] labels = {"主页", "物联网", "功能", "通知"};
		int[] tabs = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3};
		for (int i = 0; i < tabs.length; i++) {
			assertEquals(labels[i], ((TextView) main.findViewById(tabs[i]).findViewById(R.id.tab_text)).getText().toString());
		}
		// The pager has one page per tab.
		assertEquals(4, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());

		// 开始保养 needs Power.KeepWatch_work: it opens only with the permissions loaded at login
		main.findViewById(R.id.layout_keep_watch).performClick();
		assertEquals(KeepWatchList_Activity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsRefusalAndStays() throws Exception {
		LoginActivity login = login("admin", "wrong");
		// A refused password leaves a toast, starts nothing and keeps the login screen open.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyNameIsRefusedWithoutRequest() throws Exception {
		// Counted before the screen is built, so a request made by setup or the click would show.
		int before = logins();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		// The pause and idle give any request started by the click time to reach the server's list
		// before the count is compared.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(before, logins());
	}

	@Test
	public void keptSessionOpensMainWithoutLogin() throws Exception {
		// The first login leaves a kept session; clearing the statics afterwards means only that
		// kept data can restore them.
		login("admin", "123456");
		String token = IFireApplication.Access_Token;
		IFireApplication.user = null;
		IFireApplication.Access_Token = null;
		int before = logins();

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The new screen opens main during setup, restores the same user and token, and sends no
		// users/login request.
		assertEquals(MainActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertEquals("admin", IFireApplication.user.username);
		assertEquals(token, IFireApplication.Access_Token);
		assertEquals(before, logins());
	}

	/** Types the name and password, presses 登录 and waits for an opened screen or a toast. */
	private LoginActivity login(String name, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// Either outcome ends the wait; each test calls this at most once, so the latest
				// toast comes from this click.
				return shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null;
			}
		});
		return login;
	}

	private int logins() {
		// The count holds the list's lock so it does not run into the server adding a request.
		synchronized (requests) {
			return Collections.frequency(requests, "users/login");
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
