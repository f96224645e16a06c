/*
 * Covers the repair main screen's two lists. The first test opens an automatic order, submits a
 * repair step and checks the stored order. It then checks that resuming refetches the list with
 * the order updated and no row doubled. The second test checks the danger tab's rows and their
 * detail intent. The static helpers are shared by the other owner_repair tests; they account for
 * the pull header at position 0 and read TestServer's stored data and request log.
 */
package com.selvolio.ifiretreasure.module.owner_repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;
import com.selvolio.ifiretreasure.bean.owner_repair.HiddenDanager;
import com.selvolio.ifiretreasure.bean.owner_repair.OwnerRepair;
import com.selvolio.ifiretreasure.bean.repair.Repair_info;
import com.selvolio.ifiretreasure.module.repair.Repairwork_activity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 开始维修: the repair orders and the hidden dangers. */
@RunWith(RobolectricTestRunner.class)
public class OwnerRepairMain_activityTest {

	@Test
	public void autoOrderOpensWithItsLogAndRepairIsStoredWithoutDuplicatingTheList() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, V1Login.login("admin")).setup().get();
		main.findViewById(R.id.layout_repair).performClick();
		// The controller is kept so the same screen can be paused and resumed later.
		ActivityController<OwnerRepairMain_activity> c = Robolectric.buildActivity(OwnerRepairMain_activity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		final OwnerRepairMain_activity screen = c.get();
		final ListView list = list(screen, R.id.listrepair);
		waitRows(list);
		final int rows = list.getAdapter().getCount();
		// The order is located by repair_id, since its row position depends on the other seeded
		// orders.
		int at = position(list, 402);
		assertEquals("东湖花园3号楼", ((TextView) list.getAdapter().getView(at, null, list).findViewById(R.id.building_name)).getText().toString());
		list.performItemClick(null, at, 0);
		// The detail starts only after the tap's request returns, so the test polls for a started
		// intent.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return shadowOf(screen).peekNextStartedActivity() != null;
			}
		});
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Repairwork_activity.class.getName(), next.getComponent().getClassName());
		Repair_info info = (Repair_info) next.getBundleExtra("bundle").getSerializable("repair");
		// The order travels to Repairwork_activity as a serialized Repair_info; type 2 is what
		// this automatic order is expected to carry.
		assertEquals(2, info.type);

		Repairwork_activity work = Robolectric.buildActivity(Repairwork_activity.class, next).setup().get();
		assertEquals("应急照明灯", ((TextView) work.findViewById(R.id.equip_name)).getText().toString());
		// The two log entries already on the order.
		assertEquals(2, ((ListView) work.findViewById(R.id.loglist)).getAdapter().getCount());
		((EditText) work.findViewById(R.id.repair_describe)).setText("更换灯管");
		ShadowToast.reset();
		work.findViewById(R.id.submit).performClick();
		waitToast();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(work.isFinishing());
		JsonObject stored = repair(402);
		assertEquals(3, stored.get("status").getAsInt());
		// node_hash index 2 is expected to hold the step just submitted, after the two existing
		// entries.
		assertEquals("更换灯管", stored.getAsJsonArray("node_hash").get(2).getAsJsonObject().get("describe").getAsString());

		// back on the list: refetched, the order shows as repaired and no row is doubled
		final int lists = count("repairs/repair-list");
		// Pausing and resuming the same activity should refetch the list, which the rise in
		// repair-list requests confirms.
		c.pause().resume();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// All three must hold together: a new request, the same row count so rows were
				// replaced not appended, and order 402 at status 3.
				return count("repairs/repair-list") > lists && list.getAdapter().getCount() == rows
						&& ((OwnerRepair) list.getAdapter().getItem(position(list, 402))).status == 3;
			}
		});
	}

	@Test
	public void dangerTabListsOpenTroublesWithTheirDateAndTapOpensDetail() throws Exception {
		V1Login.login("admin");
		final OwnerRepairMain_activity screen = Robolectric.buildActivity(OwnerRepairMain_activity.class).setup().get();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// radioGroup1 turns visible after the screen has loaded, so the danger tab is
				// tapped only then.
				return screen.findViewById(R.id.radioGroup1).getVisibility() == View.VISIBLE;
			}
		});
		screen.findViewById(R.id.radio_danger).performClick();
		assertEquals("隐患", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		ListView list = list(screen, R.id.dangerlist);
		waitRows(list);
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("城南商务楼3F", ((TextView) first.findViewById(R.id.buildingfloor)).getText().toString());
		// Only the date prefix of the time text is checked.
		assertTrue(((TextView) first.findViewById(R.id.time)).getText().toString().startsWith("2023-11-1"));
		list.performItemClick(first, 1, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(DanagerInfoActivity.class.getName(), next.getComponent().getClassName());
		// The detail receives the tapped trouble's id in the bundle extra.
		assertEquals(((HiddenDanager) list.getAdapter().getItem(1)).id, next.getBundleExtra("bundle").getInt("id"));
	}

	static ListView list(Activity screen, int id) {
		// The rows live in the ListView inside the PullToRefreshListView.
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/**
	 * More than one row, because position 0 is the pull header.
	 */
	static void waitRows(final ListView list) throws Exception {
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 1;
			}
		});
	}

	/**
	 * Use it after ShadowToast.reset(); without a reset it returns at once on any earlier toast.
	 */
	static void waitToast() throws Exception {
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return ShadowToast.getLatestToast() != null;
			}
		});
	}

	/** position of the order in the list (the pull header is position 0) */
	static int position(ListView list, int repairId) {
		ListAdapter a = list.getAdapter();
		// Starts at 1 to skip the header and ignores items that are not OwnerRepair; an id not
		// found fails with AssertionError.
		for (int i = 1; i < a.getCount(); i++) {
			if (a.getItem(i) instanceof OwnerRepair && ((OwnerRepair) a.getItem(i)).repair_id == repairId) {
				return i;
			}
		}
		throw new AssertionError("no order " + repairId);
	}

	static JsonObject repair(int id) {
		// Returns the first stored repair whose repair_id matches; none fails with AssertionError.
		for (JsonElement e : TestServer.start().stored("repairs")) {
			if (e.getAsJsonObject().get("repair_id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("no order " + id);
	}

	static int count(String key) {
		// Counting inside the request list's own monitor keeps it in step with any writer that
		// also locks it.
		synchronized (TestServer.start().requests) {
			return Collections.frequency(TestServer.start().requests, key);
		}
	}
}
