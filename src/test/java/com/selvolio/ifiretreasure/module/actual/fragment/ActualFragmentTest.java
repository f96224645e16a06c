/*
 * Starts MainActivity from the intent V1Login returns and checks the IoT list: five rows in a
 * fixed order, each with its name, and each click starting one screen class. The first row's
 * intent is kept and used to build AlrmMainFrameActivitys, whose date field must show today.
 */
package com.selvolio.ifiretreasure.module.actual.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.V1Login;
import com.selvolio.ifiretreasure.bean.Actual;
import com.selvolio.ifiretreasure.module.actual.electrical.ElectricalListActivity;
import com.selvolio.ifiretreasure.module.actual.monitoring.Monitoring;
import com.selvolio.ifiretreasure.module.actual.smoke.SmokeNetList_Activity;
import com.selvolio.ifiretreasure.module.actual.water_sys.WaterSensor_NodeList;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The IoT tab (物联网): five system rows, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class ActualFragmentTest {

	@Test
	public void iotTabListsSystemsAndOpensEach() throws Exception {
		// V1Login leaves the user and token in the statics and hands back the intent LoginActivity
		// started.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, V1Login.login("admin")).setup().get();
		ListView list = (ListView) main.findViewById(R.id.lv_actual);
		Class<?>[] screens = {AlrmMainFrameActivitys.class, Monitoring.class, WaterSensor_NodeList.class,
				SmokeNetList_Activity.class, ElectricalListActivity.class};
		String[] names = {"火灾报警系统", "视频远程监控", "消防用水系统", "无线独立烟感", "电气火灾系统"};
		assertEquals(screens.length, list.getAdapter().getCount());
		Intent alarms = null;
		for (int i = 0; i < screens.length; i++) {
			assertEquals(names[i], ((Actual) list.getAdapter().getItem(i)).Actual_name);
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// start caused by its own click.
			list.performItemClick(null, i, i);
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Only row 0's intent is kept, for building the alarm host screen below.
			alarms = i == 0 ? next : alarms;
		}
		// the alarm hosts open on today
		Calendar today = Calendar.getInstance();
		AlrmMainFrameActivitys hosts = Robolectric.buildActivity(AlrmMainFrameActivitys.class, alarms).setup().get();
		// Year, 1-based month and day joined by "-" without zero padding, so month 3, day 5 gives
		// "3-5" after the year.
		assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DATE),
				((TextView) hosts.findViewById(R.id.visitdates_mian)).getText().toString());
	}
}
