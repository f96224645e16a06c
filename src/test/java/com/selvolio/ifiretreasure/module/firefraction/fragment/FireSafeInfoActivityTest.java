/*
 * Exercises the fire-safety info screen: the missed-inspection tab, the unhandled-fault tab and
 * the detail screens each row opens. The @Before step logs admin in, builds the screen and waits
 * for the missed list's adapter, so every test starts with the first tab loaded. Detail screens
 * are built by hand from the intent the clicked row started. The fault test ends by reading the
 * stored inspection error back from the test server.
 */
package com.selvolio.ifiretreasure.module.firefraction.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;
import com.selvolio.ifiretreasure.bean.firefraction.MissPollingInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Missed inspections and unhandled inspection faults: lists, their detail screens, handling a fault. */
@RunWith(RobolectricTestRunner.class)
public class FireSafeInfoActivityTest {

	/**
	 * Built afresh for each test by open.
	 */
	private FireSafeInfoActivity screen;

	@Before
	public void open() throws Exception {
		V1Login.login("admin");
		screen = Robolectric.buildActivity(FireSafeInfoActivity.class).setup().get();
		// Makes every test start after the missed tab's first reply has set its adapter.
		waitForRows(R.id.polling_list_miss);
	}

	/**
	 * Waits only for an adapter to exist, not for rows, so callers check the count themselves.
	 */
	private ListView waitForRows(final int id) throws Exception {
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return ((ListView) screen.findViewById(id)).getAdapter() != null;
			}
		});
		return (ListView) screen.findViewById(id);
	}

	@Test
	public void missedTaskOpensItsPointsEvenAfterFaultTabLoaded() throws Exception {
		ListView missed = (ListView) screen.findViewById(R.id.polling_list_miss);
		// tasks 2, 3 and 5 are not finished
		assertEquals(3, missed.getAdapter().getCount());
		// the fault tab's answer (its rows, or none once handled) replaces the screen's last response
		((RadioButton) screen.findViewById(R.id.undo_fault)).setChecked(true);
		// The fault tab counts as loaded when either its list has an adapter or the no-data panel
		// shows.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return ((ListView) screen.findViewById(R.id.polling_list_undo)).getAdapter() != null
						|| screen.findViewById(R.id.has_no_data).getVisibility() == View.VISIBLE;
			}
		});
		((RadioButton) screen.findViewById(R.id.polling_miss)).setChecked(true);
		// Back on the missed tab, the first row must still open task 2. The fault tab's later
		// reply must not have changed what the missed list's click reads.
		missed.performItemClick(null, 0, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(2, next.getBundleExtra("bundle").getInt("polling_id"));

		final MissPollingListActivity points = Robolectric.buildActivity(MissPollingListActivity.class, next).setup().get();
		// Both bounds are formatted in the JVM's default time zone. They are 86400000 ms, one day,
		// apart, so both show the same HH:mm.
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
		assertEquals(hm.format(new Date(1700000000000L)) + "~" + hm.format(new Date(1700086400000L)),
				((TextView) points.findViewById(R.id.time)).getText().toString());
		final ListView list = (ListView) points.findViewById(R.id.pollinglist);
		// The point list loads through its own request, so the wait needs at least one row before
		// the first item is read.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		assertEquals("B1水泵房", ((MissPollingInfo) list.getAdapter().getItem(0)).position);
	}

	@Test
	public void faultOfTaskIsHandledWithDescription() throws Exception {
		((RadioButton) screen.findViewById(R.id.undo_fault)).setChecked(true);
		// The fault list must hold exactly one fault before its row opens the group detail screen.
		ListView faults = waitForRows(R.id.polling_list_undo);
		assertEquals(1, faults.getAdapter().getCount());
		faults.performItemClick(null, 0, 0);
		final UndoPollingListActivity items = Robolectric.buildActivity(UndoPollingListActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		final ExpandableListView groups = (ExpandableListView) items.findViewById(R.id.pollinglist);
		// Waits for a group to exist, because getGroupView is called on group 0 next.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() > 0;
			}
		});
		// the group's 处理 view carries the fault id 301
		groups.getExpandableListAdapter().getGroupView(0, true, null, groups).findViewWithTag("undoexecute").performClick();
		// The click opens the description dialog, fetched as the latest dialog Robolectric has
		// recorded.
		final Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.input_edit)).setText("已更换箱门");
		input.findViewById(R.id.submit).performClick();
		// The dialog closing is taken as the sign that the handling request was answered.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return !input.isShowing();
			}
		});
		// The first stored inspection error is expected to be that fault. Both its handled flag
		// and its saved description are checked.
		JsonElement fault = TestServer.start().stored("inspection_errors").get(0);
		assertTrue(fault.getAsJsonObject().get("handled").getAsBoolean());
		assertEquals("已更换箱门", fault.getAsJsonObject().get("describe").getAsString());
	}
}
