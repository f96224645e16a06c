/*
 * Tests daily patrol runs. A route chosen in KeepWatchList_Activity starts KeepWatchScan with its
 * way_id, tags are scanned in order, and the finished run is uploaded and then shown in the log
 * list and its detail. setUp puts a real UpFileServer binder into MainActivity's static field, and
 * uploaded waits for the worker thread so that keep_works rows can be read. The second test first
 * binds a tag to the roof route's only point, so that scanning it completes that route.
 */
package com.selvolio.ifiretreasure.module.keepwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.db.Permission;
import com.selvolio.ifiretreasure.bean.keepwatch.KP_Way;
import com.selvolio.ifiretreasure.bean.keepwatch.KeepWayLogs;
import com.selvolio.ifiretreasure.module.home.polling.Inspector;
import com.selvolio.ifiretreasure.service.UpFileServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/** 日常巡更: a route from the list, its points tagged in order (one skipped), the run in the day's logs. */
@RunWith(RobolectricTestRunner.class)
public class KeepWatchList_ActivityTest {

	/**
	 * Set per test in setUp and read for the keep_works rows the runs upload.
	 */
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = Inspector.login(Power.KeepWatch_work);
		// The upload service is built and bound by hand, and its binder is stored in
		// MainActivity.upfilebinder before any scan screen starts.
		MainActivity.upfilebinder = (UpFileServer.UpFileBinder) Robolectric.buildService(UpFileServer.class).create().get()
				.onBind(new Intent());
	}

	/**
	 * Joins each live thread named "UpFileServer" for up to 10 seconds. If there is none it
	 * returns at once, and then the stored-row checks that follow are what fail.
	 */
	private static void uploaded() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("UpFileServer")) {
				thread.join(10000);
			}
		}
	}

	@Test
	public void patrolsARouteAndShowsTheRunWithItsMissedPoint() throws Exception {
		KeepWatchList_Activity list = Inspector.settle(Robolectric.buildActivity(KeepWatchList_Activity.class).setup().get());
		ListView ways = (ListView) list.findViewById(R.id.keepwatchlist);
		assertEquals(2, ways.getAdapter().getCount());
		// The two routes come in no fixed order, so the index of route 261 is taken from the first
		// item: 0 if it matches, otherwise 1.
		int night = ((KP_Way) ways.getAdapter().getItem(0)).way_id == 261 ? 0 : 1;
		ways.performItemClick(null, night, night);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(261, next.getBundleExtra("bundle").getInt("way_id"));
		ActivityController<KeepWatchScan> scan = Inspector.scanner(KeepWatchScan.class, next);
		// Rows counted before the run; the finished run must add two.
		int works = server.stored("keep_works").size();

		Inspector.tag(scan, "04C1000001");
		// A code outside the route is refused with a toast and does not end the run.
		Inspector.tag(scan, "04EEEEEE");
		assertEquals("巡更点不在该路线当中", ShadowToast.getTextOfLatestToast());
		// the last point, with one left out between: asked first
		Inspector.tag(scan, "04C1000003");
		// Tagging the last point with one point skipped first raises a dialog, and its ok button
		// confirms ending the run.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals("任务结束", ShadowToast.getTextOfLatestToast());
		assertTrue(scan.get().isFinishing());
		uploaded();
		JsonArray stored = server.stored("keep_works");
		assertEquals(works + 2, stored.size());
		// The newest stored row carries type "2".
		assertEquals("2", stored.get(stored.size() - 1).getAsJsonObject().get("type").getAsString());

		// Calls the log handler directly with a null view to open the log list.
		scan.get().onKeepWayLogs(null);
		KeepWayLogsAvtivity logs = Inspector.next(scan.get(), KeepWayLogsAvtivity.class);
		ListView runs = (ListView) logs.findViewById(R.id.listkeepwaylogs);
		KeepWayLogs run = (KeepWayLogs) runs.getAdapter().getItem(runs.getAdapter().getCount() - 1);
		// The newest run is the last row and is flagged is_omit 1 for the skipped point.
		assertEquals(1, run.is_omit);
		int last = runs.getAdapter().getCount() - 1;
		// Passes the adapter's own item id as the click id.
		runs.performItemClick(null, last, runs.getAdapter().getItemId(last));
		KeepWayLogInfoActivity detail = Inspector.next(logs, KeepWayLogInfoActivity.class);
		// The detail's missed-point text must name the skipped point.
		assertTrue(((TextView) detail.findViewById(R.id.loss_point)).getText().toString().contains("2F走廊"));
	}

	@Test
	public void scanningTheOnlyPointOfARouteCompletesIt() throws Exception {
		// the roof route's one point is given a tag first (绑定巡更)
		Permission bindpower = new Permission();
		// A Permission with id KeepWatch_bind is saved, so the bind screens can be used in this
		// test as well.
		bindpower.id = Power.KeepWatch_bind;
		bindpower.saveone();
		ActivityController<KeepWatchBind_Scan> binder = Inspector.scanner(KeepWatchBind_Scan.class, new Intent());
		// The value returned by tag is passed to next as the screen expected to start
		// KeepWatchBind.
		KeepWatchBind bind = Inspector.next(Inspector.tag(binder, "04C1000077"), KeepWatchBind.class);
		((ListView) bind.findViewById(R.id.listpoint)).performItemClick(null, 0, 0);
		bind.findViewById(R.id.submit).performClick();
		Inspector.settle(bind);

		KeepWatchList_Activity list = Inspector.settle(Robolectric.buildActivity(KeepWatchList_Activity.class).setup().get());
		ListView ways = (ListView) list.findViewById(R.id.keepwatchlist);
		// The same first-item test picks the index of route 262.
		int roof = ((KP_Way) ways.getAdapter().getItem(0)).way_id == 262 ? 0 : 1;
		ways.performItemClick(null, roof, roof);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(262, next.getBundleExtra("bundle").getInt("way_id"));
		ActivityController<KeepWatchScan> scan = Inspector.scanner(KeepWatchScan.class, next);
		// On a one-point route the first tag is also the last, so no dialog appears and the run
		// ends at once.
		Inspector.tag(scan, "04C1000077");
		assertEquals("任务结束", ShadowToast.getTextOfLatestToast());
		assertTrue(scan.get().isFinishing());
		uploaded();
		JsonArray stored = server.stored("keep_works");
		JsonObject last = stored.get(stored.size() - 1).getAsJsonObject();
		assertEquals("262", last.get("way_id").getAsString());
		assertEquals("2", last.get("type").getAsString());
	}
}
