/*
 * Logs admin in, opens the water-network screen and checks its abnormal-node list against the test
 * server's data: exactly one node, with its building and position.
 */
package com.selvolio.ifiretreasure.module.firefraction.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;
import com.selvolio.ifiretreasure.bean.firefraction.FireSafeWater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Water-network nodes reporting abnormal data. */
@RunWith(RobolectricTestRunner.class)
public class WaterAutoActivityTest {

	@Test
	public void listsAbnormalNodesWithTheirPlace() throws Exception {
		V1Login.login("admin");
		WaterAutoActivity screen = Robolectric.buildActivity(WaterAutoActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.lv_exption_list);
		// Requiring a non-empty adapter, not just any adapter, makes sure the reply has been bound
		// before the count is checked.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		// Items come back as FireSafeWater beans, so their fields are read directly rather than
		// from the row views.
		FireSafeWater node = (FireSafeWater) list.getAdapter().getItem(0);
		assertEquals("城南商务楼", node.building_name);
		assertEquals("城南商务楼消防水池", node.position);
	}
}
