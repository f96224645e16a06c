/*
 * Checks the gate that Off_LineActivity.ChangeActivity puts before starting another screen. With
 * no user it toasts one refusal and starts nothing. With a user but no stored Permission row for
 * the power, it toasts a different refusal. With a stored row, or with Power.base even without a
 * user, it starts the target with the given Bundle under the "bundle" extra. setUp builds a fresh
 * screen and bundle for each test.
 */
package com.selvolio.ifiretreasure.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.bean.User;
import com.selvolio.ifiretreasure.bean.db.Permission;
import com.selvolio.ifiretreasure.module.keepwatch.KeepWatchList_Activity;
import com.selvolio.ifiretreasure.module.person.Off_LineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** ChangeActivity's permission check, on a real v1 screen (the offline-submit list). */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

	private Off_LineActivity screen;
	private Bundle bundle;

	@Before
	public void setUp() {
		// The user field is static and outlives a test, so it is cleared before the screen is
		// built; a user left by another test would skip the first refusal.
		IFireApplication.user = null;
		screen = Robolectric.buildActivity(Off_LineActivity.class).setup().get();
		bundle = new Bundle();
		// way_id 7 is the marker looked for in the started intent's bundle.
		bundle.putInt("way_id", 7);
	}

	@Test
	public void refusesWithoutUserThenWithoutStoredPermission() {
		screen.ChangeActivity(Power.KeepWatch_work, KeepWatchList_Activity.class, bundle);
		assertEquals("用户未登录，请登录", ShadowToast.getTextOfLatestToast());
		IFireApplication.user = new User();
		screen.ChangeActivity(Power.KeepWatch_work, KeepWatchList_Activity.class, bundle);
		assertEquals("抱歉! 您没有此操作权限", ShadowToast.getTextOfLatestToast());
		// Neither refusal leaves a started activity behind.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void storedPermissionOrBaseStartsTargetWithBundle() {
		IFireApplication.user = new User();
		Permission p = new Permission();
		p.id = Power.KeepWatch_work;
		// saveone stores the row the check finds by id; the User object itself carries no
		// permission data here.
		p.saveone();
		screen.ChangeActivity(Power.KeepWatch_work, KeepWatchList_Activity.class, bundle);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(KeepWatchList_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals(7, next.getBundleExtra("bundle").getInt("way_id"));
		// With the user cleared again, Power.base still passes, so that power needs neither a user
		// nor a stored row.
		IFireApplication.user = null;
		screen.ChangeActivity(Power.base, KeepWatchList_Activity.class, bundle);
		assertEquals(7, shadowOf(screen).getNextStartedActivity().getBundleExtra("bundle").getInt("way_id"));
	}
}
