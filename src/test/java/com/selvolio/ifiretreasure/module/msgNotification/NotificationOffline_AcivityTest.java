/*
 * Opens the offline-device list from the home screen's offline count and checks that one device's
 * detail shows its name and building. Each screen is built from the intent the previous tap
 * started.
 */
package com.selvolio.ifiretreasure.module.msgNotification;

import static com.selvolio.ifiretreasure.module.msgNotification.Activity_NotificationTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home's offline count → the offline devices → one device's detail. */
@RunWith(RobolectricTestRunner.class)
public class NotificationOffline_AcivityTest {

	@Test
	public void offlineListOpensDevicePanel() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, V1Login.login("admin")).setup().get();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// The count starting with 2 marks that the home data has loaded before the tile is
				// tapped.
				return text(main, R.id.tv_offlinenum).startsWith("2");
			}
		});
		main.findViewById(R.id.layout_offlinenum).performClick();
		Activity offline = Robolectric.buildActivity(NotificationOffline_Acivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The list here is a plain ListView, and it is read straight after setup with no wait. The
		// first device is at position 0, and both devices must already be in the adapter.
		ListView list = (ListView) offline.findViewById(R.id.notification_list);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("液位传感器", ((TextView) first.findViewById(R.id.title)).getText().toString());
		list.performItemClick(first, 0, 0);
		Activity detail = Robolectric.buildActivity(Activity_Notification.class, shadowOf(offline).getNextStartedActivity()).setup().get();
		assertEquals("离线设备", text(detail, R.id.title));
		// Activity_Notification serves several notification types, so a visible layout_ofl shows
		// it picked the offline layout for this item.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_ofl).getVisibility());
		assertEquals("液位传感器", text(detail, R.id.ofl_deices_name));
		assertEquals("滨江大厦", text(detail, R.id.ofl_building_name));
	}
}
