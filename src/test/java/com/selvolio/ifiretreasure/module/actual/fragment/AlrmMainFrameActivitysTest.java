/*
 * Drives the alarm-host record screen under Robolectric against TestServer. The screen is opened
 * the way a message opens it, with a send_time inside a "bundle" extra, after logging in as admin.
 * pickHost waits for the host-choice dialog, clicks a row and waits for records;
 * switchToSecondHost reopens the chooser from the title and takes row 1. Rows are read through the
 * adapter, whose positions include the list's header views, so position 1 is the newest record.
 * Follow-on screens are built from the intent the screen last started, and record() checks what a
 * submission wrote into the server's stored host_records.
 */
package com.selvolio.ifiretreasure.module.actual.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;
import com.selvolio.ifiretreasure.bean.Record_List_Bean;
import com.selvolio.ifiretreasure.module.home.polling.Inspector;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One alarm host's records for a day (opened as a type 5 message does, on its send time): pick, handle, device, statistics. */
@RunWith(RobolectricTestRunner.class)
public class AlrmMainFrameActivitysTest {

	private AlrmMainFrameActivitys screen;
	/**
	 * The ListView wrapped by the pull-to-refresh widget; its counts include header views, so
	 * record counts subtract getHeaderViewsCount().
	 */
	private ListView rows;

	@Before
	public void openOnDayOfSeedRecords() throws Exception {
		V1Login.login("admin");
		Bundle bundle = new Bundle();
		// This send_time picks the day whose seeded records the tests count; changing it changes
		// every expected count and id below.
		bundle.putLong("send_time", 1700045800L);
		screen = Robolectric.buildActivity(AlrmMainFrameActivitys.class,
				new Intent().putExtra("bundle", bundle)).setup().get();
		// getRefreshableView is used because item clicks, selection and adapter positions belong
		// to the inner ListView, not the wrapper.
		rows = ((PullToRefreshListView) screen.findViewById(R.id.LV)).getRefreshableView();
	}

	/**
	 * Waits for the chooser before touching it and for the records after picking, so each caller
	 * starts with host data on screen; returns the chooser so later code can tell it apart from a
	 * new one.
	 */
	private Dialog pickHost(final int position) throws Exception {
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				// The dialog must also contain building_list, so that no other dialog that happens
				// to be latest is mistaken for the host chooser.
				return d != null && d.isShowing() && d.findViewById(R.id.building_list) != null;
			}
		});
		Dialog hosts = ShadowDialog.getLatestDialog();
		assertEquals("选择主机", ((TextView) hosts.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) hosts.findViewById(R.id.building_list);
		// The view argument is null and the id equals the position, which is enough for the
		// dialog's item listener to pick the host.
		list.performItemClick(null, position, position);
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// The count includes header views, so this ends only once the chosen host's rows
				// have filled the list.
				return rows.getAdapter().getCount() > 2;
			}
		});
		return hosts;
	}

	/** the host list is opened again from the title and the second host picked */
	private void switchToSecondHost(final Dialog first) throws Exception {
		screen.findViewById(R.id.main_slelect_building).performClick();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Requiring a dialog other than the first is needed because getLatestDialog still
				// returns the old chooser until the new one opens; the method does not wait for
				// rows, so each caller waits for its own expected count.
				return d != first && d.isShowing() && d.findViewById(R.id.building_list) != null;
			}
		});
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.building_list)).performItemClick(null, 1, 1);
	}

	@Test
	public void hostDayRecordsThenHandleAlarmAsFalseFire() throws Exception {
		pickHost(0);
		assertEquals("滨江大厦消控室", ((TextView) screen.findViewById(R.id.mian_building_name)).getText().toString());
		assertEquals("JB-QB-5000", ((TextView) screen.findViewById(R.id.alrm_type)).getText().toString());
		// the day's 4 records of host 301, newest first, after the list's header
		assertEquals(4, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
		Record_List_Bean first = (Record_List_Bean) rows.getAdapter().getItem(1);
		assertEquals(301, first.info_id);

		// Position 1 is the newest record (301), which is not yet handled, so the handling dialog
		// offers the fire_2 choice.
		rows.performItemClick(null, 1, 1);
		Dialog handle = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, handle.findViewById(R.id.fire_2).getVisibility());
		handle.findViewById(R.id.fire_2).performClick();
		// getNextStartedActivity takes the intent off the shadow's queue; the form is then built
		// by hand because Robolectric does not launch it.
		Intent next = shadowOf(screen).getNextStartedActivity();
		final MainHandle_Acticity form = Robolectric.buildActivity(MainHandle_Acticity.class, next).setup().get();
		assertEquals(View.VISIBLE, form.findViewById(R.id.wfire_type).getVisibility());
		((android.widget.RadioButton) form.findViewById(R.id.wfire_type_2)).setChecked(true);
		((EditText) form.findViewById(R.id.remark)).setText("厨房油烟");
		form.findViewById(R.id.submit).performClick();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return form.isFinishing();
			}
		});
		assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
		// Reading the server's stored row proves the submission reached the server, not only that
		// the form closed.
		JsonObject stored = record(301);
		assertEquals(1, stored.get("is_feedback").getAsInt());
		assertEquals(2, stored.get("fire_type").getAsInt());
		assertEquals("厨房油烟", stored.get("remark").getAsString());
		assertEquals("2", stored.get("false_fire_type").getAsString());
	}

	@Test
	public void anotherHostStartsFromItsFirstPage() throws Exception {
		final Dialog first = pickHost(0);
		// at the list's end the user pulls up for a next page: there is none, the 4 rows stay
		PullToRefreshListView lv = (PullToRefreshListView) screen.findViewById(R.id.LV);
		// requests is the server's live list of received requests, so its size after the swipe
		// shows whether a page request was sent.
		final List<String> requests = TestServer.start().requests;
		final int before = requests.size();
		// The last row is selected and the looper idled for 100 ms first, so the list sits at its
		// end before the swipe.
		rows.setSelection(rows.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		// A touch moving from y 400 up to y 0 is the pull-up gesture that asks for the next page.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 0, 0));
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return requests.size() > before;
			}
		});
		// The request is already logged here; a real-time pause and then a looper idle let the
		// empty page's response reach the list before the count is checked.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
		// After paging on host 301, host 302's list must show exactly its single record 306; a
		// page counter carried over from the first host would not give that.
		switchToSecondHost(first);
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return rows.getAdapter().getCount() - rows.getHeaderViewsCount() == 1;
			}
		});
		assertEquals(306, ((Record_List_Bean) rows.getAdapter().getItem(1)).info_id);
	}

	@Test
	public void hostWithNoRecordsThatDayReplacesThePreviousHostsRows() throws Exception {
		final Dialog first = pickHost(0);
		// back day by day to host 301's earlier fault 305 (one or two days, by the time zone)
		for (int day = 1; day <= 3; day++) {
			screen.findViewById(R.id.mian_left_date).performClick();
			Inspector.settle(screen);
			if (rows.getCount() > rows.getHeaderViewsCount()) {
				break;
			}
		}
		assertEquals(305, ((Record_List_Bean) rows.getAdapter().getItem(1)).info_id);
		// host 302 has nothing that day
		switchToSecondHost(first);
		Inspector.settle(screen);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.has_no_data).getVisibility());
		assertEquals(0, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
	}

	/**
	 * Returns the first stored host_records entry whose info_id matches, or null when none does;
	 * callers read fields from it directly.
	 */
	private static JsonObject record(int infoId) {
		for (com.google.gson.JsonElement e : TestServer.start().stored("host_records")) {
			if (e.getAsJsonObject().get("info_id").getAsInt() == infoId) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void handledRecordOffersDeviceViewWithItsHistory() throws Exception {
		pickHost(0);
		// 303 is a fire already handled: only 查看设备 and 取消 remain
		rows.performItemClick(null, 3, 3);
		Dialog handle = ShadowDialog.getLatestDialog();
		assertEquals(null, handle.findViewById(R.id.fire_2));
		// alarm_watch opens the device view for the record's location; its history list loads
		// after the screen opens, hence the wait for an adapter.
		handle.findViewById(R.id.alarm_watch).performClick();
		final CheckDevicesActivity device = Robolectric.buildActivity(CheckDevicesActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals("1号回路12号", ((TextView) device.findViewById(R.id.alarm_where_desc)).getText().toString());
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return ((ListView) device.findViewById(R.id.devicelist)).getAdapter() != null;
			}
		});
		// 301, 303 and the day-before fault 305 were all at 1号回路12号
		assertEquals(3, ((ListView) device.findViewById(R.id.devicelist)).getAdapter().getCount());
	}

	@Test
	public void statisticsNeedHostThenShowItsCountsAndRates() throws Exception {
		// The screen opens the host chooser by itself; waiting for it means the first statistics
		// tap happens with no host chosen, which gives the 请选择主机 toast.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		screen.findViewById(R.id.Statistics_mian).performClick();
		assertEquals("请选择主机", ShadowToast.getTextOfLatestToast());
		pickHost(0);
		screen.findViewById(R.id.Statistics_mian).performClick();
		final StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return ((TextView) stats.findViewById(R.id.fire_num)).getText().length() > 0;
			}
		});
		// host 301: 5 records, 2 fires and 2 faults
		assertEquals("2次", ((TextView) stats.findViewById(R.id.fire_num)).getText().toString());
		assertEquals("2次", ((TextView) stats.findViewById(R.id.fault_num)).getText().toString());
		// The rate is fires over all of the host's records: 2 of 5 gives 40%.
		assertEquals("40%", ((TextView) stats.findViewById(R.id.fire_rate)).getText().toString());
	}
}
