/*
 * Drives MainActivity under Robolectric against the test server. Each test logs a seed account in
 * through V1Login and builds the main screen from the returned intent. Taps are checked through
 * the next intent Robolectric recorded as started, and messages through ShadowToast. main()
 * overwrites the shared controller field, so newIntent targets the screen from the latest main()
 * call.
 */
package com.selvolio.ifiretreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.bean.Function;
import com.selvolio.ifiretreasure.module.LoginActivity;
import com.selvolio.ifiretreasure.module.actual.fragment.Alrm_Statistics_activity;
import com.selvolio.ifiretreasure.module.firefraction.FirefractionList_Activity;
import com.selvolio.ifiretreasure.module.home.polling.DoPolling_SacnNFC;
import com.selvolio.ifiretreasure.module.home.polling.PollingWorkList_activity;
import com.selvolio.ifiretreasure.module.home.polling.Polling_Gridtype;
import com.selvolio.ifiretreasure.module.message.MessageCenterActivity;
import com.selvolio.ifiretreasure.module.msgNotification.ExecuteNotificationType_Acivity;
import com.selvolio.ifiretreasure.module.msgNotification.NotificationOffline_Acivity;
import com.selvolio.ifiretreasure.module.owner_repair.OwnerRepairMain_activity;
import com.selvolio.ifiretreasure.module.person.Off_LineActivity;
import com.selvolio.ifiretreasure.service.AppUpdataService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The v1 main screen after login: dashboard shortcuts, functions tab, message button, badges, update notice, session expiry, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		TestServer.start();
		// The static newnews and newapp flags are reset to false before each test.
		IFireApplication.newnews = false;
		IFireApplication.newapp = false;
	}

	/** Logs in through the login screen and returns the intent that opens the main screen. */
	private ActivityController<MainActivity> controller;

	/**
	 * Returns only once neither the offline count nor the alarm count still shows '·', which stays
	 * there when loading fails, as the expired-session test shows.
	 */
	private MainActivity main(String name) throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class, V1Login.login(name)).setup();
		final MainActivity main = controller.get();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return !text(main, R.id.tv_offlinenum).contains("·") && !text(main, R.id.tv_alarmnum).contains("·");
			}
		});
		return main;
	}

	private static Intent click(MainActivity main, int id) {
		main.findViewById(id).performClick();
		// getNextStartedActivity also removes the intent it returns, so each call sees only later
		// starts. It gives null when the click started nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void dashboardShortcutsOpenTheirScreens() throws Exception {
		MainActivity main = main("admin");
		Intent next = click(main, R.id.todaypress0);
		assertEquals(PollingWorkList_activity.class.getName(), next.getComponent().getClassName());
		// Shortcuts carry their arguments in a Bundle under the extra "bundle".
		assertEquals(1, next.getBundleExtra("bundle").getInt("mode"));
		assertEquals("今日任务", next.getBundleExtra("bundle").getString("title"));
		assertEquals(3, click(main, R.id.month_keep).getBundleExtra("bundle").getInt("mode"));
		assertEquals(FirefractionList_Activity.class.getName(), click(main, R.id.todaypress1).getComponent().getClassName());
		assertEquals(DoPolling_SacnNFC.class.getName(), click(main, R.id.layuout_polling_watch).getComponent().getClassName());
		assertEquals(OwnerRepairMain_activity.class.getName(), click(main, R.id.layout_repair).getComponent().getClassName());

		Bundle alarm = click(main, R.id.layout_alarmnum).getBundleExtra("bundle");
		assertEquals("报警", alarm.getString("titlename"));
		assertEquals(2, alarm.getInt("type"));
		next = click(main, R.id.layout_faultnum);
		assertEquals(ExecuteNotificationType_Acivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getBundleExtra("bundle").getInt("type"));
		// the two devices the seed has off line travel to the list screen
		next = click(main, R.id.layout_offlinenum);
		assertEquals(NotificationOffline_Acivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getBundleExtra("bundle").getParcelableArrayList("offequip").size());
	}

	@Test
	public void shortcutsNeedTheUsersPermission() throws Exception {
		// yezhu may only repair
		MainActivity main = main("yezhu");
		// Null means nothing was started; the refusal shows only as a toast.
		assertNull(click(main, R.id.layuout_polling_watch));
		assertEquals("抱歉! 您没有此操作权限", ShadowToast.getTextOfLatestToast());
		assertEquals(OwnerRepairMain_activity.class.getName(), click(main, R.id.layout_repair).getComponent().getClassName());
		// The user is cleared after the screen is up, so this shows the login check runs at click
		// time.
		IFireApplication.user = null;
		assertNull(click(main, R.id.layout_keep_watch));
		assertEquals("用户未登录，请登录", ShadowToast.getTextOfLatestToast());
		assertNull(click(main, R.id.message));
		assertEquals("用户未登录，请登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void functionsTabListsAllFunctionsAndOpensTheTapped() throws Exception {
		MainActivity main = main("weibao");
		main.findViewById(R.id.radio2).performClick();
		assertEquals("功能", text(main, R.id.main_title));
		GridView grid = (GridView) main.findViewById(R.id.FunctionGrid);
		// The grid also lists functions this user may not use, such as 故障分析 below; permission is
		// checked only on tap.
		assertEquals(13, grid.getAdapter().getCount());
		// in Grid_Series order
		assertEquals("贴它看看", name(grid, 0));
		assertEquals("维修", name(grid, 1));
		assertEquals("分析报告", name(grid, 12));

		Intent next = tap(main, grid, "离线提交");
		assertEquals(Off_LineActivity.class.getName(), next.getComponent().getClassName());
		// weibao has no statistics permission; admin has
		assertNull(tap(main, grid, "故障分析"));
		assertEquals("抱歉! 您没有此操作权限", ShadowToast.getTextOfLatestToast());
		// Builds a second main screen and replaces controller.
		main = main("admin");
		main.findViewById(R.id.radio2).performClick();
		next = tap(main, (GridView) main.findViewById(R.id.FunctionGrid), "故障分析");
		assertEquals(Alrm_Statistics_activity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getBundleExtra("bundle").getInt("tag"));
	}

	private static String name(GridView grid, int position) {
		return ((Function) grid.getAdapter().getItem(position)).Function_name;
	}

	private static Intent tap(MainActivity main, GridView grid, String label) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name(grid, i).equals(label)) {
				// If no entry has the label, nothing is clicked and the result is null.
				grid.performItemClick(null, i, i);
			}
		}
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void expiredSessionReturnsToLoginAndClosesScreens() throws Exception {
		Intent open = V1Login.login("admin");
		// the server no longer knows the session's token
		IFireApplication.Access_Token = "expired";
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The device count keeps its '·' because its request was rejected.
		assertTrue(text(main, R.id.ok_devices).contains("·"));

		main.findViewById(R.id.radio2).performClick();
		GridView grid = (GridView) main.findViewById(R.id.FunctionGrid);
		Intent next = tap(main, grid, "巡检管理");
		final Polling_Gridtype screen = Robolectric.buildActivity(Polling_Gridtype.class, next).setup().get();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// peek leaves the intent recorded, so the get that follows still returns it.
				return shadowOf(screen).peekNextStartedActivity() != null;
			}
		});
		next = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Both the main screen and the later screen finish, so the login screen is left on its
		// own.
		assertTrue(main.isFinishing());
		assertTrue(screen.isFinishing());
		// the login screen opened for an expired session asks for the password again
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		// No started activity means the login screen does not log in by itself, even though it
		// fills in the username.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("admin", ((EditText) login.findViewById(R.id.username)).getText().toString());
	}

	@Test
	public void pushBroadcastsMarkNotificationsTab() throws Exception {
		MainActivity main = main("admin");
		View badge = main.findViewById(R.id.radio3).findViewById(R.id.tab_news);
		// The broadcast action is MainActivity's class name. An info of 1 shows the badge and 0
		// hides it, and the test waits for the visibility change instead of checking at once.
		main.sendBroadcast(new Intent(MainActivity.class.getName()).putExtra("info", 1));
		TestServer.waitFor(visible(badge, View.VISIBLE));
		main.sendBroadcast(new Intent(MainActivity.class.getName()).putExtra("info", 0));
		TestServer.waitFor(visible(badge, View.GONE));

		// a tapped notification brings the main screen back on its notifications tab
		controller.newIntent(new Intent(main, MainActivity.class).putExtra("tag", 1));
		assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("通知", text(main, R.id.main_title));
	}

	private static TestServer.Condition visible(final View view, final int visibility) {
		return new TestServer.Condition() {
			public boolean holds() {
				return view.getVisibility() == visibility;
			}
		};
	}

	@Test
	public void newerAppVersionMarksUserIcon() throws Exception {
		MainActivity main = main("admin");
		// Started services are read in order until AppUpdataService, and the others are consumed
		// along the way.
		Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// bound services (downloads, offline upload) come first
		while (!check.getComponent().getClassName().equals(AppUpdataService.class.getName())) {
			check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		// the installed version equals the published one (seed: 1), then an older one
		IFireApplication.versionCode = 1;
		awaitIcon(main, check, R.drawable.main_user);
		IFireApplication.versionCode = 0;
		awaitIcon(main, check, R.drawable.main_infouser);
	}

	private static void awaitIcon(final MainActivity main, Intent check, final int res) throws Exception {
		final ImageView openleft = (ImageView) main.findViewById(R.id.openleft);
		// Clearing the drawable first makes the wait see only the icon set by this service run.
		openleft.setImageDrawable(null);
		// The service is run straight from the recorded intent, so each versionCode setting gets
		// its own check.
		Robolectric.buildService(AppUpdataService.class, check).create().startCommand(0, 1);
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// Compares the resource id the drawable was created from, through Robolectric's
				// shadow.
				return openleft.getDrawable() != null && shadowOf(openleft.getDrawable()).getCreatedFromResId() == res;
			}
		});
	}

	@Test
	public void secondKeyPressWithinTwoSecondsLeavesToHome() throws Exception {
		MainActivity main = main("admin");
		// The first back press only shows a toast and starts nothing; the second, sent right away,
		// starts the home screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
