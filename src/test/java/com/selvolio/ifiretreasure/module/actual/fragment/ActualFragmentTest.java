package com.selvolio.ifiretreasure.module.actual.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.V1Login;
import com.selvolio.ifiretreasure.bean.Actual;
import com.selvolio.ifiretreasure.module.actual.electrical.ElectricalListActivity;
import com.selvolio.ifiretreasure.module.actual.monitoring.Monitoring;
import com.selvolio.ifiretreasure.module.actual.smoke.SmokeNetList_Activity;
import com.selvolio.ifiretreasure.module.actual.water_sys.WaterSensor_NodeList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The IoT tab (物联网): five system rows, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class ActualFragmentTest {

	@Test
	public void iotTabListsSystemsAndOpensEach() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, V1Login.login("admin")).setup().get();
		ListView list = (ListView) main.findViewById(R.id.lv_actual);
		Class<?>[] screens = {AlrmMainFrameActivitys.class, Monitoring.class, WaterSensor_NodeList.class,
				SmokeNetList_Activity.class, ElectricalListActivity.class};
		String[] names = {"火灾报警系统", "视频远程监控", "消防用水系统", "无线独立烟感", "电气火灾系统"};
		assertEquals(screens.length, list.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			assertEquals(names[i], ((Actual) list.getAdapter().getItem(i)).Actual_name);
			list.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
