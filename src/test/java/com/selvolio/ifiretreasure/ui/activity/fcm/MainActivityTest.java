/*
 * Exercises the maintenance-center MainActivity against the stub server and SysSession. Keep plans
 * load with their tags, and a scanned NFC tag opens the result screen. Results are entered page by
 * page and submitted, and the keep_work string the stub stores is checked. A repair result is
 * submitted and the repair list reloads. The weather header reads its location from a system
 * property. openPlan starts or reuses the main screen at index 0 of the screens list, waits for a
 * plan's details and opens NFCScanActivity. submitTag and submitEntered press
 * NFCScanResultActivity's buttons in order, idling the looper between presses, and wait for the
 * next started screen.
 */
package com.selvolio.ifiretreasure.ui.activity.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.SysSession;
import com.selvolio.ifiretreasure.TestServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvolio.ifiretreasure.bean.fcm.Building;
import com.selvolio.ifiretreasure.bean.fcm.CountWorkTask;
import com.selvolio.ifiretreasure.bean.fcm.KeepPlan;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 维保中心: the day's keep plans (download, tag scan) and the repair tasks. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void tearDown() throws Exception {
		// Each test opens a session with SysSession.start; this ends it after each test.
		SysSession.end();
	}

	/**
	 * Builds a fresh maintenance-role screen on the given tab, outside any screens list.
	 */
	private static MainActivity open(String args) {
		Intent i = new Intent().putExtra("maintenanceOrProprietor", 1).putExtra("args", args);
		return Robolectric.buildActivity(MainActivity.class, i).setup().get();
	}

	/**
	 * Uses contains, so a count such as "3处" matches inside a longer label.
	 */
	private static void waitForText(final TextView tv, final String text) throws Exception {
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return tv.getText().toString().contains(text);
			}
		});
	}

	/** Opens 维保中心's keep plans among the running screens unless it runs, waits for the plans and the row's tags, taps it and opens the scan screen. */
	private static ActivityController<NFCScanActivity> openPlan(List<ActivityController<?>> screens, int role, String count, final int row) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("maintenanceOrProprietor", role).putExtra("args", MainActivity.SHOW_MAINTENANCE);
		// If screens is not empty, its first entry must already be this MainActivity; it is reused
		// instead of starting a second one.
		MainActivity main = screens.isEmpty() ? SysSession.<MainActivity>start(screens, i).get() : (MainActivity) screens.get(0).get();
		waitForText((TextView) main.findViewById(R.id.count_keep_tv), count);
		final ListView lv = (ListView) main.findViewById(R.id.mymaintenance_lv);
		// Lays out the rows so getChildAt(0) has a view to read.
		shadowOf(lv).populateItems();
		assertEquals("滨江大厦", ((TextView) lv.getChildAt(0).findViewById(R.id.buildingname_tv)).getText().toString());
		// the plan's tags, points and work items arrive in the background
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// The row waited on is the same row clicked below; its plan's tags, points and
				// work items must all have loaded.
				return ((KeepPlan) lv.getItemAtPosition(row)).isLoadFinish();
			}
		});
		shadowOf(lv).performItemClick(row);
		Intent scan = shadowOf(main).getNextStartedActivity();
		assertEquals(NFCScanActivity.class.getName(), scan.getComponent().getClassName());
		// The scan screen is appended to screens, at index 1 when the main screen is at index 0.
		return SysSession.start(screens, scan);
	}

	private static void idle() {
		// Runs only the tasks already due, without moving the looper's clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row of the list whose item is the one named. */
	private static void tap(ListView lv, String name) {
		// Rows are laid out first so lookup by position works. If no row's work_name_1 equals
		// name, the first row is tapped instead.
		shadowOf(lv).populateItems();
		for (int i = 0; i < lv.getCount(); i++) {
			if (lv.getItemAtPosition(i) instanceof CountWorkTask && name.equals(((CountWorkTask) lv.getItemAtPosition(i)).getWt().getWork_name_1())) {
				shadowOf(lv).performItemClick(i);
				idle();
				return;
			}
		}
		shadowOf(lv).performItemClick(0);
		idle();
	}

	/**
	 * A tag's results entered and submitted, the work item named flagged as faulty (or none) and the
	 * remark given; the screen the submit opens is started among screens and its intent returned.
	 */
	private static Intent submitTag(List<ActivityController<?>> screens, String hex, String fault, String remark) throws Exception {
		// The tag is delivered as a new intent to the last screen in the list (the scan screen),
		// which then starts the result screen.
		screens.get(screens.size() - 1).newIntent(SysSession.tag(hex));
		final NFCScanResultActivity result = SysSession.<NFCScanResultActivity>start(screens, shadowOf(screens.get(screens.size() - 1).get()).getNextStartedActivity()).get();
		// The steps go in screen order: a point, next page, a daily item, the optional fault, the
		// remark, affirm, preview, then submit.
		tap((ListView) result.findViewById(R.id.driveinfo_lv), null);
		result.findViewById(R.id.next_btn).performClick();
		idle();
		tap((ListView) result.findViewById(R.id.everyday_lv), null);
		if (fault != null) {
			tap((ListView) result.findViewById(R.id.checkwork_lv), fault);
		}
		((EditText) result.findViewById(R.id.et_checkwork)).setText(remark);
		result.findViewById(R.id.affirm_btn).performClick();
		idle();
		result.findViewById(R.id.submitpreview_btn).performClick();
		idle();
		result.findViewById(R.id.submit_btn).performClick();
		// Submit only opens a confirmation dialog; its affirm button sends the record.
		ShadowDialog.getLatestDialog().findViewById(R.id.affirm_btn).performClick();
		// The result screen starts the next screen only after the server replies, so the test
		// polls for it.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return shadowOf(result).peekNextStartedActivity() != null;
			}
		});
		Intent back = shadowOf(result).getNextStartedActivity();
		// Started among screens so callers can check which screens remain running.
		SysSession.start(screens, back);
		return back;
	}

	/** Confirms the on-site results entered, goes on through the tag's check to the preview and submits it; returns the tag's stored record. */
	private static String submitEntered(final NFCScanResultActivity entry, String nfc) throws Exception {
		// Affirms the entered results, moves on to the tag's check and affirms again before the
		// preview; skipping an affirm leaves the preview unreached.
		entry.findViewById(R.id.affirm_btn).performClick();
		idle();
		entry.findViewById(R.id.next_btn).performClick();
		idle();
		entry.findViewById(R.id.affirm_btn).performClick();
		idle();
		entry.findViewById(R.id.submitpreview_btn).performClick();
		idle();
		entry.findViewById(R.id.submit_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.affirm_btn).performClick();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return shadowOf(entry).peekNextStartedActivity() != null;
			}
		});
		String work = null;
		// Keeps the last stored record whose keep_work starts with the given prefix and a colon;
		// with "602", a value such as "602:602:604:12:E604" matches. Returns null if no record
		// matches.
		for (JsonElement e : TestServer.start().stored("keep_records")) {
			if (e.getAsJsonObject().get("keep_work").getAsString().startsWith(nfc + ":")) {
				work = e.getAsJsonObject().get("keep_work").getAsString();
			}
		}
		return work;
	}

	@Test
	public void tagResultsAreEnteredAndSubmitted() throws Exception {
		SysSession.start(1, "王管理");
		List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
		// Role 2, with the count label expected to read "3处", opening row 0's plan.
		openPlan(screens, 2, "3处", 0);
		// the smoke detector's cover is flagged as faulty, its lamp is fine
		Intent back = submitTag(screens, "04A1B2C3D4", "外观检查", "");
		assertEquals(NFCScanActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(2, back.getIntExtra("maintenanceOrProprietor", 0));
		JsonObject record = TestServer.start().stored("keep_records").get(0).getAsJsonObject();
		assertEquals("601", record.get("kp_id").getAsString());
		// The message argument prints the actual keep_work on failure; only the prefix is fixed.
		assertTrue(record.get("keep_work").getAsString(), record.get("keep_work").getAsString().startsWith("601:601:601:N:E601:-601:601:602:Y::"));
		// the tag is done: scanning it again on the plan is refused
		screens.get(1).newIntent(SysSession.tag("04A1B2C3D4"));
		assertEquals("该贴它下的保养工作已提交！不能重复扫描或提交！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSubmitClosesItsResultScreenAndTheNextTagsRecordHasNoRemark() throws Exception {
		SysSession.start(1, "王管理");
		List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
		// 城南大厦's plan (the third row), its tag with a remark
		ActivityController<NFCScanActivity> scan = openPlan(screens, 2, "3处", 2);
		submitTag(screens, "04A1B2C3D7", null, "箱门变形无法关闭");
		// back on the running scan screen; the result screen is closed
		assertEquals(2, screens.size());
		assertTrue(screens.get(1) == scan);
		// back to 维保中心, 东湖's plan, its tag without a remark
		screens.remove(1).pause().stop().destroy();
		openPlan(screens, 2, "3处", 1);
		submitTag(screens, "04A1B2C3D6", null, "");
		for (JsonElement e : TestServer.start().stored("keep_records")) {
			String kp = e.getAsJsonObject().get("kp_id").getAsString(), work = e.getAsJsonObject().get("keep_work").getAsString();
			// For each record, the remark appears only when kp_id is 602, so the 东湖 record
			// submitted afterward does not inherit it.
			assertEquals(kp + ": " + work, "602".equals(kp), work.contains("箱门变形无法关闭"));
		}
	}

	@Test
	public void keepPlansDownloadAndATagOfThePlanOpensItsResultScreen() throws Exception {
		SysSession.start(2, "维保张工");
		// A new list, so openPlan starts its own main screen; role 1 expects "2处".
		ActivityController<NFCScanActivity> c = openPlan(new ArrayList<ActivityController<?>>(), 1, "2处", 0);
		// the plan's tags by floor
		c.get().findViewById(R.id.checkallnfc_btn).performClick();
		// Built outside any screens list, since only its count label is read.
		CheckNFCInfoActivity floors = Robolectric.buildActivity(CheckNFCInfoActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
		waitForText((TextView) floors.findViewById(R.id.nfccount_tv), "共计2个贴它");

		// D7 belongs to another plan, so this plan refuses it.
		c.newIntent(SysSession.tag("04A1B2C3D7"));
		assertEquals("该贴它不在本次保养工作任务中！", ShadowToast.getTextOfLatestToast());
		c.newIntent(SysSession.tag("04A1B2C3D5"));
		Intent result = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(NFCScanResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("2F走廊设备组", ((com.selvolio.ifiretreasure.bean.fcm.NFCDrive) result.getSerializableExtra("NFCDrive")).getName());
		// D5 already has a pending result screen, so a second scan is refused with the queue
		// toast.
		c.newIntent(SysSession.tag("04A1B2C3D5"));
		assertEquals("该贴它已存在待提交任务队列中，请依次提交！", ShadowToast.getTextOfLatestToast());

		// the button's test needs a response time entered, checked against "<= 10"
		final NFCScanResultActivity entry = Robolectric.buildActivity(NFCScanResultActivity.class, result).setup().get();
		tap((ListView) entry.findViewById(R.id.driveinfo_lv), null);
		entry.findViewById(R.id.next_btn).performClick();
		idle();
		tap((ListView) entry.findViewById(R.id.everyday_lv), null);
		tap((ListView) entry.findViewById(R.id.driveinfo_lv), null);
		ExpandableListView elv = (ExpandableListView) entry.findViewById(R.id.resultentering_elv);
		shadowOf(elv).populateItems();
		// The second child of the expandable list is the response-time parameter, checked against
		// "<= 10".
		View time = elv.getChildAt(1);
		assertEquals("提示：当“输入值<=10”为正常", ((TextView) time.findViewById(R.id.paramhint_tv)).getText().toString());
		((EditText) time.findViewById(R.id.userparameters_et)).setText("1O");
		entry.findViewById(R.id.affirm_btn).performClick();
		assertEquals("填写项中有不正确的参数，请正确填写！", ShadowToast.getTextOfLatestToast());
		((EditText) time.findViewById(R.id.userparameters_et)).setText("12");
		String work = submitEntered(entry, "602");
		assertEquals("602:602:603:Y:-602:602:604:12:E604", work);
	}

	@Test
	public void interfaceTaskFollowedByAnOnSiteTaskStillAddsTheMergedInterfaceSegment() throws Exception {
		SysSession.start(1, "王管理");
		List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
		// 东湖's second tag: the lamp's outside check (interface), then its emergency lighting (on site)
		ActivityController<NFCScanActivity> scan = openPlan(screens, 2, "3处", 1);
		scan.newIntent(SysSession.tag("04A1B2C3D9"));
		final NFCScanResultActivity entry = SysSession.<NFCScanResultActivity>start(screens, shadowOf(scan.get()).getNextStartedActivity()).get();
		((CheckBox) entry.findViewById(R.id.selectall_cb)).setChecked(true);
		entry.findViewById(R.id.next_btn).performClick();
		idle();
		tap((ListView) entry.findViewById(R.id.everyday_lv), null);
		// the second point, the one with the on-site task
		ListView points = (ListView) entry.findViewById(R.id.driveinfo_lv);
		shadowOf(points).populateItems();
		// Taps the second point, the one with the on-site task.
		shadowOf(points).performItemClick(1);
		idle();
		String work = submitEntered(entry, "608");
		assertEquals("608:605:601:Y::-608:606:605:Y:-608:::N::", work);
	}

	@Test
	public void repairTaskIsListedByBuildingAndItsResultSubmitted() throws Exception {
		SysSession.start(2, "维保张工");
		List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
		// Opens straight on the repair tab through SHOW_REPAIR.
		MainActivity main = SysSession.<MainActivity>start(screens, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("maintenanceOrProprietor", 1).putExtra("args", MainActivity.SHOW_REPAIR)).get();
		final ListView lv = (ListView) main.findViewById(R.id.repair_lv);
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// The adapter is set only once the repair list has arrived.
				return lv.getAdapter() != null;
			}
		});
		int row = 0;
		// Walks the rows until it finds the building 滨江大厦.
		while (!"滨江大厦".equals(((Building) lv.getItemAtPosition(row)).getBuilding_name())) {
			row++;
		}
		shadowOf(lv).performItemClick(row);
		Intent drive = shadowOf(main).getNextStartedActivity();
		assertEquals(RepairDriveActivity.class.getName(), drive.getComponent().getClassName());

		final RepairDriveActivity repair = SysSession.<RepairDriveActivity>start(screens, drive).get();
		ListView tasks = (ListView) repair.findViewById(R.id.repairdriveinfo_lv);
		shadowOf(tasks).populateItems();
		int task = 0;
		// Finds the task by its reason text rather than by a fixed position.
		while (!"按下后无报警信号。".equals(((TextView) tasks.getChildAt(task).findViewById(R.id.repair_reason_tv)).getText().toString())) {
			task++;
		}
		shadowOf(tasks).performItemClick(task);
		// Lets the click's updates run before the radio button and remark are set.
		shadowOf(Looper.getMainLooper()).idle();
		((android.widget.RadioButton) repair.findViewById(R.id.success_rb)).setChecked(true);
		((android.widget.EditText) repair.findViewById(R.id.remark_et)).setText("更换 按钮 & 复位");
		repair.findViewById(R.id.submitrepairresult_btn).performClick();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return "维修记录提交成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		com.google.gson.JsonObject stored = null;
		for (com.google.gson.JsonElement e : TestServer.start().stored("sys_repairs")) {
			// Picks the stored repair with id 601 from everything the stub holds.
			if (e.getAsJsonObject().get("id").getAsInt() == 601) {
				stored = e.getAsJsonObject();
			}
		}
		// Status "1" is recorded for the checked success button, and the remark, spaces and "&"
		// included, arrives unchanged.
		assertEquals("1", stored.get("status").getAsString());
		assertEquals("更换 按钮 & 复位", stored.get("remark").getAsString());

		// back from the building's list returns to the running repair list, which reloads
		shadowOf(Looper.getMainLooper()).idle();
		repair.findViewById(R.id.return_iv).performClick();
		final List<String> requests = TestServer.start().requests;
		// Only requests made after this point count toward the reload check.
		final int before = requests.size();
		SysSession.start(screens, shadowOf(repair).getNextStartedActivity());
		// Going back destroys the repair screen and leaves only the main screen running.
		assertTrue(repair.isDestroyed());
		assertEquals(1, screens.size());
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// The reload is detected by the request path appearing among the new requests.
				return requests.subList(before, requests.size()).contains("repair.php?get_repair_info");
			}
		});
	}

	@Test
	public void weatherHeaderShowsTheWeatherOfTheReportedPlace() throws Exception {
		SysSession.start(2, "维保张工");
		// The location is a latitude,longitude pair; it is cleared in finally so it does not
		// affect later tests.
		System.setProperty("ifire.location", "30.59,114.30");
		try {
			// the first open finds no location yet and restarts the location client
			open(MainActivity.SHOW_REPAIR);
			idle();
			// The second open finds the location and asks for the weather.
			MainActivity main = open(MainActivity.SHOW_REPAIR);
			waitForText((TextView) main.findViewById(R.id.date_tv), "晴");
			assertEquals("20 ~ 12℃", ((TextView) main.findViewById(R.id.temperature_tv)).getText().toString());
			// the weather's icon (the 48 px placeholder)
			final ImageView icon = (ImageView) main.findViewById(R.id.weathericon_img);
			TestServer.waitFor(new TestServer.Condition() {
				public boolean holds() {
					return icon.getDrawable() instanceof BitmapDrawable;
				}
			});
			// The placeholder icon is 48 px wide.
			assertEquals(48, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		} finally {
			System.clearProperty("ifire.location");
		}
	}
}
