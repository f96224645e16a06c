/*
 * Starts from the home screen, built with the intent V1Login.login returns, and taps the safety
 * ring to open the fire-score screen. It waits until the factor rows exist, checks the band text
 * for the seeded score, then taps each factor row in turn. Each tap must start the matching detail
 * screen, and the two rows that share AutoAlarmActivity must pass type 0 or 2 in their bundle.
 */
package com.selvolio.ifiretreasure.module.firefraction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;
import com.selvolio.ifiretreasure.module.firefraction.fragment.AutoAlarmActivity;
import com.selvolio.ifiretreasure.module.firefraction.fragment.FireSafeInfoActivity;
import com.selvolio.ifiretreasure.module.firefraction.fragment.WaterAutoActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 消防评分 (home ring): the score, its band, then one row per factor opening its details. */
@RunWith(RobolectricTestRunner.class)
public class FirefractionList_ActivityTest {

	@Test
	public void scoreThenFactorRowsOpenTheirDetails() throws Exception {
		// the home tab's safety ring opens the score
		MainActivity main = Robolectric.buildActivity(MainActivity.class, V1Login.login("admin")).setup().get();
		main.findViewById(R.id.todaypress1).performClick();
		final FirefractionList_Activity screen = Robolectric.buildActivity(FirefractionList_Activity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// The check idles the main looper 500 ms each time it runs, so delayed UI work has
				// run before the rows are looked for.
				shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
				return screen.findViewById(R.id.independent_smock) != null;
			}
		});
		// seed score 86.5
		assertEquals("楼宇安全状态优秀，请继续保持！", ((TextView) screen.findViewById(R.id.data_loading)).getText().toString());
		// rows, screens and types are parallel arrays: entry i is a row, the activity it must open
		// and the bundle type it must pass.
		int[] rows = {R.id.fire_safe, R.id.water_auto, R.id.auto_alarm, R.id.independent_smock};
		Class<?>[] screens = {FireSafeInfoActivity.class, WaterAutoActivity.class, AutoAlarmActivity.class, AutoAlarmActivity.class};
		int[] types = {0, 0, 0, 2};
		for (int i = 0; i < rows.length; i++) {
			screen.findViewById(rows[i]).performClick();
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Only rows 2 and 3 have a type to check; both open AutoAlarmActivity, so the bundle
			// type is the only thing that tells them apart, 0 for auto alarm and 2 for independent
			// smoke.
			if (i >= 2) {
				assertEquals(types[i], next.getBundleExtra("bundle").getInt("type"));
			}
		}
	}
}
