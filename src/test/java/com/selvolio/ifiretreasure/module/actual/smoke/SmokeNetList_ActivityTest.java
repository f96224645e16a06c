/*
 * Uses the same list screen for two levels: opened with no extras it lists concentrators, and
 * opened from a concentrator's tap it lists that concentrator's smoke detectors. loaded() waits
 * until the list has an adapter, which is the sign that the server's answer has been shown. Counts
 * and one row's text then confirm each level.
 */
package com.selvolio.ifiretreasure.module.actual.smoke;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 无线独立烟感: concentrators, then one concentrator's smoke detectors. */
@RunWith(RobolectricTestRunner.class)
public class SmokeNetList_ActivityTest {

	/**
	 * A non-null adapter marks the response as handled; callers can then read counts straight
	 * away.
	 */
	private static ListView loaded(SmokeNetList_Activity screen) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.smokelist);
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return list.getAdapter() != null;
			}
		});
		return list;
	}

	@Test
	public void concentratorOpensItsDetectors() throws Exception {
		V1Login.login("admin");
		SmokeNetList_Activity nets = Robolectric.buildActivity(SmokeNetList_Activity.class).setup().get();
		ListView list = loaded(nets);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		// The second instance is built from the intent the tap produced, so only that intent's
		// extras tell the two levels apart.
		SmokeNetList_Activity detectors = Robolectric.buildActivity(SmokeNetList_Activity.class,
				shadowOf(nets).getNextStartedActivity()).setup().get();
		assertEquals(2, loaded(detectors).getAdapter().getCount());
		// The check uses the item's string form, so it relies on that text containing the
		// detector's location.
		assertEquals(true, String.valueOf(loaded(detectors).getAdapter().getItem(1)).contains("3F走廊"));
	}
}
