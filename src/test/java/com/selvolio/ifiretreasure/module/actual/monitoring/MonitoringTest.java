/*
 * Opens the camera list after login, waits for it to load and taps its only entry. The tap starts
 * an external viewer app by explicit class name and passes the camera's network address and
 * password as intent extras, which the test reads back.
 */
package com.selvolio.ifiretreasure.module.actual.monitoring;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 视频远程监控: cameras by building; a tap hands the camera's login to the vendor's viewer app. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {

	@Test
	public void cameraOpensViewerWithItsLogin() throws Exception {
		V1Login.login("admin");
		Monitoring screen = Robolectric.buildActivity(Monitoring.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.cameralist);
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return list.getAdapter() != null;
			}
		});
		// The seed holds one camera, so position 0 is that camera.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		// The intent is only recorded by the shadow; the viewer app is never started, so only its
		// target class and extras can be checked.
		Intent viewer = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.example.cameraviewer.LiveActivity", viewer.getComponent().getClassName());
		assertEquals("192.0.2.31", viewer.getStringExtra("netaddress"));
		assertEquals("cam123", viewer.getStringExtra("password"));
	}
}
