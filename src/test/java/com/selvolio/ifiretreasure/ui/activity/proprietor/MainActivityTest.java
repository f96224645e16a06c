/*
 * Robolectric tests that log in before each test, then walk the owner's main screen. Each test
 * opens a tab of MainActivity through RoleScreens.main, clicks a row, button or grid item, takes
 * the activity that click started with next, and waits for text that the TestServer data puts on
 * it. The repair test also reads the server's stored sys_repairs rows, so its expected counts
 * follow that data rather than fixed numbers. Helpers at the bottom find adapter rows by repair id
 * and wait for toasts.
 */
package com.selvolio.ifiretreasure.ui.activity.proprietor;

import static com.selvolio.ifiretreasure.ui.activity.RoleScreens.logIn;
import static com.selvolio.ifiretreasure.ui.activity.RoleScreens.main;
import static com.selvolio.ifiretreasure.ui.activity.RoleScreens.next;
import static com.selvolio.ifiretreasure.ui.activity.RoleScreens.text;
import static com.selvolio.ifiretreasure.ui.activity.RoleScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.bean.ExceptionEquipment;
import com.selvolio.ifiretreasure.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The owner role's tabs (首页, 实时, 功能, 我) and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		// Runs before every test, so each one begins logged in.
		logIn(3, 3, 5);
	}

	private static MainActivity currentTab() throws InterruptedException {
		// Waits for the building name so that callers click the tab's buttons only after its data
		// has loaded.
		MainActivity main = main(MainActivity.class, 2, R.id.currenttime_rb);
		waitForText(main, "滨江大厦");
		return main;
	}

	private static <T extends Activity> T function(int position, Class<T> type) {
		MainActivity main = main(MainActivity.class, 2, R.id.function_rb);
		((GridView) main.findViewById(R.id.options_gv)).performItemClick(null, position, position);
		// next returns the activity the grid click started; the tests below use position 2 for
		// KeepMissActivity and 3 for CheckMissActivity.
		return next(main, type);
	}

	@Test
	public void maintainRecordReportsAndConfirmsRepairs() throws Exception {
		MainActivity main = main(MainActivity.class, 2, R.id.homepage_rb);
		main.findViewById(R.id.maintainrecord_ll).performClick();
		SelectBuildingActivity select = next(main, SelectBuildingActivity.class);
		waitForText(select, "东湖花园3号楼");
		((AdapterView<?>) select.findViewById(R.id.buildinglist_lv)).performItemClick(null, 1, 1);
		MaintainRecordActivity record = next(select, MaintainRecordActivity.class);
		// The count expected on screen is taken from the stored repairs, not written in, so it
		// stays right if the test data changes.
		int open = openRepairsOfEquipment6();
		waitForText(record, "异常设备：" + open + "台");
		ListView list = (ListView) record.findViewById(R.id.exception_equipment_lv);
		View fresh = rowOf(list, 503), fixed = rowOf(list, 504);
		assertFalse(fresh.findViewById(R.id.repair_maintenance_firm_tl).getVisibility() == View.VISIBLE);
		assertTrue(fixed.findViewById(R.id.repair_affirm_btn).isEnabled());

		fresh.findViewById(R.id.repair_maintenance_firm_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
		waitForToast("确认报修成功！");
		// The toast alone is not enough: the server's stored row must also show is_send set to 1.
		assertEquals("1", repair("503").get("is_send").getAsString());
		// A new row is bound rather than reusing fresh, since fresh was built from the adapter's
		// data before the confirm.
		assertEquals(View.VISIBLE, rowOf(list, 503).findViewById(R.id.repair_maintenance_firm_tl).getVisibility());

		rowOf(list, 504).findViewById(R.id.repair_affirm_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
		waitForToast("确认修复成功！");
		assertEquals("1", repair("504").get("status").getAsString());
		// Once 504's status is 1 it no longer counts as open, so the count drops by one and the
		// row leaves the list.
		waitForText(record, "异常设备：" + (open - 1) + "台");
		assertEquals(-1, position(list, 504));
	}

	/** the row the list would show for a repair, bound afresh from the adapter */
	private static View rowOf(ListView list, int repairId) {
		int i = position(list, repairId);
		// Fails with the repair id when the adapter has no such row, instead of an index error
		// later.
		assertTrue("no row for repair " + repairId, i >= 0);
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * Linear scan of the adapter's items by repair id; -1 when absent, which the repair test uses
	 * to show that a fixed repair left the list.
	 */
	private static int position(ListView list, int repairId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ExceptionEquipment) list.getAdapter().getItem(i)).getRepair_id() == repairId) {
				return i;
			}
		}
		return -1;
	}

	/** building 3's only equipment is 6: its open repairs are the building's list */
	private static int openRepairsOfEquipment6() {
		int n = 0;
		for (JsonElement e : TestServer.start().stored("sys_repairs")) {
			// Counts rows for equipment 6 whose status is not "1", comparing both as strings; for
			// example three such rows with statuses 0, 0 and 1 give 2.
			n += "6".equals(e.getAsJsonObject().get("equip_id").getAsString()) && !"1".equals(e.getAsJsonObject().get("status").getAsString()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void mainframeInfoShowsTheHostAndItsLog() throws Exception {
		MainActivity main = main(MainActivity.class, 2, R.id.homepage_rb);
		main.findViewById(R.id.mainframeinfo_ll).performClick();
		Activity info = next(main, MainframeInfoActivity.class);
		waitForText(info, "位置：滨江大厦1F消控室", "品牌：海湾", "2号回路3号故障");
	}

	@Test
	public void currentTabOpensKeepLogsPatrolLogsAndDynamics() throws Exception {
		MainActivity main = currentTab();
		main.findViewById(R.id.checkmantenance_btn).performClick();
		Activity keep = next(main, CheckMaintenanceActivity.class);
		waitForText(keep, "查保养", "2023年11月14日");
		((ExpandableListView) keep.findViewById(R.id.checkmaintenance_elv)).expandGroup(1);
		// The keeper's name is looked for only after group 1 is expanded, since a collapsed
		// group's children are not in the view.
		waitForText(keep, "2F配电间", "刘师傅");

		main.findViewById(R.id.checkpatrol_btn).performClick();
		// The patrol button opens the same CheckMaintenanceActivity class; the keep log's date
		// must be absent, showing this screen loads the patrol list instead.
		Activity patrol = next(main, CheckMaintenanceActivity.class);
		waitForText(patrol, "查巡逻", "2023年11月15日");
		assertFalse(text(patrol).contains("2023年11月14日"));

		main.findViewById(R.id.currenttimedynamic_btn).performClick();
		Activity dynamic = next(main, CurrenttimeDynamicActivity.class);
		waitForText(dynamic, "正常：1个");
		((ExpandableListView) dynamic.findViewById(R.id.checkrepair_elv)).expandGroup(0);
		waitForText(dynamic, "2F走廊西");
	}

	@Test
	public void keepMissListsMonthThenBuilding() throws Exception {
		Activity miss = function(2, KeepMissActivity.class);
		waitForText(miss, "2023年10月遗漏保养设备共：3个", "2023年11月遗漏保养设备共：6个");
		((ExpandableListView) miss.findViewById(R.id.keepmiss_elv)).expandGroup(1);
		waitForText(miss, "大楼名称：东湖花园3号楼", "维保单位：东湖消防服务公司", "应急照明灯*4");
		assertFalse(text(miss).contains("室内消火栓"));
	}

	@Test
	public void checkMissCountsMissedTags() throws Exception {
		Activity miss = function(3, CheckMissActivity.class);
		waitForText(miss, "2个", "滨江大厦", "东湖花园3号楼");
		((ExpandableListView) miss.findViewById(R.id.checkmiss_elv)).expandGroup(0);
		waitForText(miss, "2F配电间", "2023-11-15 18:00");
	}

	@Test
	public void userInfoAndSwitchUser() throws Exception {
		MainActivity main = main(MainActivity.class, 2, R.id.user_rb);
		main.findViewById(R.id.updateuserinfo_rl).performClick();
		Activity info = next(main, UpdateUserInfoActivity.class);
		waitForText(info, "李业主", "13900000001");

		main.findViewById(R.id.switchUser_rl).performClick();
		// Switching user starts LoginActivity with MainActivity as the class to return to, and
		// finishes this screen.
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(MainActivity.class, login.getSerializableExtra("targetActivityClass"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void facilityPatrolAndLookNfcStartInTheOwnersColours() {
		MainActivity main = main(MainActivity.class, 2, R.id.homepage_rb);
		main.findViewById(R.id.facilitypatrol_ll).performClick();
		// getIntExtra falls back to 0, so the assertion fails when the extra is missing.
		assertEquals(2, next(main, FacilityPatrolActivity.class).getIntent().getIntExtra("maintenanceOrProprietor", 0));
		main.findViewById(R.id.lookovernfcinfo_ll).performClick();
		Intent look = shadowOf(main).getNextStartedActivity();
		// Qualified by package because the lookkeep MainActivity shares its simple name with the
		// MainActivity under test.
		assertEquals(com.selvolio.ifiretreasure.ui.activity.lookkeep.MainActivity.class.getName(), look.getComponent().getClassName());
		assertEquals(2, look.getIntExtra("maintenanceOrProprietor", 0));
	}

	/**
	 * Scans the stored sys_repairs rows, matching id as a string; a missing id fails the test with
	 * AssertionError rather than returning null.
	 */
	private static com.google.gson.JsonObject repair(String id) {
		for (JsonElement e : TestServer.start().stored("sys_repairs")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("no repair " + id);
	}

	/**
	 * Polls through TestServer.waitFor until the most recent toast's text equals text; an earlier
	 * toast does not count once a newer one is shown.
	 */
	private static void waitForToast(final String text) throws InterruptedException {
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
