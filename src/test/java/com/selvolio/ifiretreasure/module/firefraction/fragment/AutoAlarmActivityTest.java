/*
 * Drives the automatic-alarm screen under Robolectric against the test server, after logging in as
 * admin. open builds the screen from a bundle carrying the type, then waits until the first answer
 * arrives, shown either as a list adapter or as the no-data panel. After a tab switch,
 * waitForAnswer waits for a later answer. Tests click rows and check the intent the screen starts,
 * or count the server's stored alarms to know how many rows to expect.
 */
package com.selvolio.ifiretreasure.module.firefraction.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;
import com.selvolio.ifiretreasure.bean.msgNotification.MessageInfo;
import com.selvolio.ifiretreasure.module.msgNotification.Activity_Notification;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Unhandled automatic alarms (alarm system type 0, smoke type 2), fire or fault tab, a row opening its handling (other tests may handle the seed's alarm-system alarms first). */
@RunWith(RobolectricTestRunner.class)
public class AutoAlarmActivityTest {

	/**
	 * The type goes under key "type" inside a bundle extra named "bundle". The tests pass 2 for
	 * smoke and 0 for the alarm system.
	 */
	private AutoAlarmActivity open(int type) throws Exception {
		V1Login.login("admin");
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		final AutoAlarmActivity screen = Robolectric.buildActivity(AutoAlarmActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
		// Either condition ends the wait, so the caller gets a screen whose first request has been
		// answered, whether or not it had rows.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return ((ListView) screen.findViewById(R.id.alarm_devices)).getAdapter() != null
						|| screen.findViewById(R.id.has_no_data).getVisibility() == View.VISIBLE;
			}
		});
		return screen;
	}

	/** waits for an answer other than the list shown before */
	private void waitForAnswer(final AutoAlarmActivity screen, final int rows) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.alarm_devices);
		// The current adapter is kept so that a fresh answer can be told apart by object identity.
		final Object before = list.getAdapter();
		// an earlier empty answer left the panel shown: hide it so that only this answer shows it
		screen.findViewById(R.id.has_no_data).setVisibility(View.GONE);
		// With rows 0, only the no-data panel counts. Otherwise the adapter must be a different
		// object holding exactly rows items, so a stale list of the same size does not end the
		// wait.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return rows == 0 ? screen.findViewById(R.id.has_no_data).getVisibility() == View.VISIBLE
						: list.getAdapter() != before && list.getAdapter().getCount() == rows;
			}
		});
	}

	@Test
	public void smokeAlarmRowOpensItsHandlingAndEmptyFaultTabShowsTheServersWord() throws Exception {
		AutoAlarmActivity screen = open(2);
		ListView list = (ListView) screen.findViewById(R.id.alarm_devices);
		// alarm 4 is the only open smoke fire
		assertEquals(1, list.getAdapter().getCount());
		// Clicking position 0 with a null view is enough to reach the item listener. The started
		// intent is read back from the shadow rather than launching the next screen.
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Activity_Notification.class.getName(), next.getComponent().getClassName());
		Bundle bundle = next.getBundleExtra("bundle");
		// The handling screen receives msg_type 7 here and 5 in the alarm-system fault test, so
		// the value tells it which kind of alarm it opens.
		assertEquals(7, bundle.getInt("msg_type"));
		MessageInfo info = (MessageInfo) bundle.getSerializable("info");
		assertEquals(4, info.info_id);
		assertEquals(2, info.brand_type);
		assertEquals("3F会议室", info.position);

		((RadioButton) screen.findViewById(R.id.undo_fault)).setChecked(true);
		waitForAnswer(screen, 0);
		assertEquals("暂无未处理的故障", ((TextView) screen.findViewById(R.id.nodate_msg)).getText().toString());
	}

	@Test
	public void alarmSystemFaultTabListsTheOpenFaults() throws Exception {
		AutoAlarmActivity screen = open(0);
		int open = 0;
		// Counts the stored alarms the fault tab should list: brand_type 1, kind "fault" and
		// is_handle 1. For example, two such rows make waitForAnswer wait for an adapter of two.
		// Counting from the server keeps the test right when other tests have already handled
		// some.
		for (JsonElement e : TestServer.start().stored("alarms")) {
			JsonObject a = e.getAsJsonObject();
			open += a.get("brand_type").getAsInt() == 1 && "fault".equals(a.get("kind").getAsString())
					&& a.get("is_handle").getAsInt() == 1 ? 1 : 0;
		}
		((RadioButton) screen.findViewById(R.id.undo_fault)).setChecked(true);
		waitForAnswer(screen, open);
		// The last request sent must be the fault tab's endpoint, which shows the tab switch made
		// its own request.
		assertEquals("building-safety-factors/error-alarm", last(TestServer.start().requests));
		// Only when at least one open fault exists is there a row to click.
		if (open > 0) {
			((ListView) screen.findViewById(R.id.alarm_devices)).performItemClick(null, 0, 0);
			assertEquals(5, shadowOf(screen).getNextStartedActivity().getBundleExtra("bundle").getInt("msg_type"));
		}
	}

	/**
	 * An empty list makes get(-1) throw. Here the request log already holds the fault request.
	 */
	private static String last(List<String> l) {
		return l.get(l.size() - 1);
	}
}
