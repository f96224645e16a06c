/*
 * Exercises the maintenance role's main screen under Robolectric. setUp logs in through
 * RoleScreens, helpers open a tab or a 功能 grid entry and pick up the screen it starts, and each
 * test clicks through lists and dialogs before checking what is shown and what TestServer stored.
 * Replies come from another thread, so content checks go through waitForText or
 * TestServer.waitFor, and submissions are confirmed with waitFinished or waitForRequest. Request
 * counts are taken before an action and compared after it, so only requests made by that action
 * count. List rows are reached through row and rowWith, which idle the main looper first so the
 * rows are laid out.
 */
package com.selvolio.ifiretreasure.ui.activity.maintenance;

import static com.selvolio.ifiretreasure.ui.activity.RoleScreens.logIn;
import static com.selvolio.ifiretreasure.ui.activity.RoleScreens.main;
import static com.selvolio.ifiretreasure.ui.activity.RoleScreens.next;
import static com.selvolio.ifiretreasure.ui.activity.RoleScreens.text;
import static com.selvolio.ifiretreasure.ui.activity.RoleScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.ui.activity.AppGuidanceActivity;
import com.selvolio.ifiretreasure.ui.activity.CheckContractActivity;
import com.selvolio.ifiretreasure.ui.activity.LoginActivity;
import com.selvolio.ifiretreasure.ui.activity.MessageCenterActivity;
import com.selvolio.ifiretreasure.ui.activity.MessageCenterInfoActivity;
import com.selvolio.ifiretreasure.ui.activity.UpdataPhoneNumberActivity;
import com.selvolio.ifiretreasure.ui.activity.UpdataSkillActivity;
import com.selvolio.ifiretreasure.util.AppPushUtil;
import com.selvolio.ifiretreasure.ui.activity.ProductListActivity;
import com.selvolio.ifiretreasure.ui.activity.SelectBuildingActivity;
import com.selvolio.ifiretreasure.ui.activity.proprietor.DriveRepairActivity;
import com.selvolio.ifiretreasure.ui.activity.proprietor.FacilityPatrolActivity;
import com.selvolio.ifiretreasure.ui.activity.proprietor.NFCScanResultActivity;
import com.selvolio.ifiretreasure.ui.activity.proprietor.RepairSelectBuildingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The maintenance role's tabs 实时 and 功能 and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		// Every test starts logged in with these arguments; screensNeedLoginAndTheRight logs in
		// again with fewer, after which the assignment entry is refused.
		logIn(2, 4, 5, 32);
	}

	private static MainActivity currentTab() throws InterruptedException {
		// Waiting for the building name makes sure the tab's data has loaded before a test presses
		// its buttons.
		MainActivity main = main(MainActivity.class, 1, R.id.currenttime_rb);
		waitForText(main, "滨江大厦");
		return main;
	}

	/** clicks a 功能 entry; returns the screen it opens, or null (and checks none opened) for a null type */
	private static <T extends Activity> T function(int position, Class<T> type) {
		// The grid click takes the adapter position; as the tests use them, 0 opens staff
		// assignment, 1 contracts, 2 missed upkeep, 3 the map, 4 building selection and 5 patrol.
		MainActivity main = main(MainActivity.class, 1, R.id.function_rb);
		((GridView) main.findViewById(R.id.options_gv)).performItemClick(null, position, position);
		if (type == null) {
			// A null type checks a refused entry, so nothing may have been started.
			assertNull(shadowOf(main).getNextStartedActivity());
			return null;
		}
		return next(main, type);
	}

	static void waitForRequest(final String key) throws InterruptedException {
		// The count is taken before waiting, so only a request made after this call can satisfy
		// the condition.
		final int before = count(key);
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// The toast condition holds the test until the screen has also shown a toast, not
				// only until the request reached the server.
				return count(key) > before && ShadowToast.getLatestToast() != null;
			}
		});
	}

	private static int count(String key) {
		int n = 0;
		// The list is read under its own monitor, which
		// repairTaskLoadCancelledByBackDoesNotCrashWhenItsReplyComes also holds to keep a reply
		// back. The list is therefore not walked while the server is adding to it.
		synchronized (TestServer.start().requests) {
			for (String k : TestServer.start().requests) {
				n += k.equals(key) ? 1 : 0;
			}
		}
		return n;
	}

	/**
	 * Matching is on the string form, so a numeric id is found with "501". The first matching row
	 * wins, and a missing row fails the test with the table and field named.
	 */
	static JsonObject find(String table, String field, String value) {
		for (JsonElement e : TestServer.start().stored(table)) {
			if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError(table + " has no " + field + "=" + value);
	}

	@Test
	public void currentTimeDynamicScansTheChosenBuilding() throws Exception {
		MainActivity main = currentTab();
		main.findViewById(R.id.checkrepair_btn).performClick();
		CurrenttimeDynamicActivity dynamic = next(main, CurrenttimeDynamicActivity.class);
		// The group summary and equipment names must all be present once the building's data has
		// loaded.
		waitForText(dynamic, "正常：1个", "手动报警按钮", "感烟探测器");
		((ExpandableListView) dynamic.findViewById(R.id.checkrepair_elv)).expandGroup(0);
		// Expanding group 0 brings in its child rows, here the location 2F走廊西.
		waitForText(dynamic, "2F走廊西");
	}

	@Test
	public void checkMaintenanceAndFieldWorkListDayByDay() throws Exception {
		MainActivity main = currentTab();
		main.findViewById(R.id.checkmantenance_btn).performClick();
		Activity keep = next(main, CheckMaintenanceActivity.class);
		waitForText(keep, "2023年11月15日", "2023年11月14日");
		((ExpandableListView) keep.findViewById(R.id.checkmaintenance_elv)).expandGroup(0);
		waitForText(keep, "1F消防通道", "维保张工");

		// The same main screen is used again for a second button after the first screen has been
		// read.
		main.findViewById(R.id.checkwork_btn).performClick();
		Activity work = next(main, CheckWorkActivity.class);
		waitForText(work, "2023年11月15日");
		((ExpandableListView) work.findViewById(R.id.checkwork_elv)).expandGroup(0);
		waitForText(work, "维保张工", "2处");
		// A name that must not appear in this user's field work list.
		assertTrue(!text(work).contains("陈师傅"));
	}

	@Test
	public void contractsCountThoseEndingWithin30Days() throws Exception {
		Activity contracts = function(1, CheckContractActivity.class);
		// The header counts both contracts and says that one of them ends within 30 days.
		waitForText(contracts, "合计2份合同：30天内即将到期1份", "滨江大厦消防维保合同", "城南商务楼消防维保合同");
	}

	@Test
	public void keepMissListsBuildingThenMonth() throws Exception {
		Activity miss = function(2, KeepMissActivity.class);
		waitForText(miss, "滨江大厦", "城南商务楼");
		((ExpandableListView) miss.findViewById(R.id.keepmiss_elv)).expandGroup(0);
		// Expanding 滨江大厦 shows month groups with their missed counts, and 室内消火栓 must not be among
		// the rows.
		waitForText(miss, "10月遗漏保养设备共：3个", "灭火器*3", "11月遗漏保养设备共：2个");
		assertTrue(!text(miss).contains("室内消火栓"));
	}

	@Test
	public void mapFetchesTheUsersBuildings() throws Exception {
		final int before = count("json.php?get_building_list");
		function(3, MapActivity.class);
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return count("json.php?get_building_list") > before;
			}
		});
		// The reply may be handled after the request is counted. Sleeping and then idling the main
		// looper lets its callbacks run, so any toast they show exists before the assertion.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// The map must not have shown any toast once the building reply was handled.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void productListShowsTheBuildingsFloors() throws Exception {
		SelectBuildingActivity select = function(4, SelectBuildingActivity.class);
		waitForText(select, "城南商务楼");
		AdapterView<?> list = (AdapterView<?>) select.findViewById(R.id.buildinglist_lv);
		// Position 1 is the second building row, so the floors that follow must be those of 城南商务楼.
		list.performItemClick(null, 1, 1);
		ProductListActivity products = next(select, ProductListActivity.class);
		waitForText(products, "3F", "1F");
		((ExpandableListView) products.findViewById(R.id.drive_elv)).expandGroup(0);
		waitForText(products, "独立式烟感");
		// 感烟探测器 must not be listed among this building's floor equipment.
		assertTrue(!text(products).contains("感烟探测器"));
	}

	@Test
	public void facilityPatrolSubmitsTheMarkedEquipment() throws Exception {
		// The patrol screen is rebuilt through a controller from the intent it was started with,
		// because newIntent needs an ActivityController.
		ActivityController<FacilityPatrolActivity> patrol = Robolectric.buildActivity(FacilityPatrolActivity.class,
				function(5, FacilityPatrolActivity.class).getIntent()).setup();
		// A TECH_DISCOVERED intent with an EXTRA_ID byte array is how the patrol screen receives a
		// tag here, and it answers by starting the owner-package record screen.
		patrol.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, new byte[] {4, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xA1}));
		NFCScanResultActivity result = next(patrol.get(), NFCScanResultActivity.class);
		waitForText(result, "贴贴：城南3F巡查点", "独立式烟感", "正常");
		// Ticking the first equipment row marks it for the patrol record.
		row(result, R.id.equipdrive_lv, 0).findViewById(R.id.select_cb).performClick();
		result.findViewById(R.id.submitpatrol_btn).performClick();
		waitFinished(result);
		JsonObject log = find("check_logs", "nfc_name", "城南3F巡查点");
		// With this one item marked, log_status and the first sub-entry's equip_status are both
		// stored as 1.
		assertEquals("1", log.get("log_status").getAsString());
		assertEquals("1", log.getAsJsonArray("log_sub").get(0).getAsJsonObject().get("equip_status").getAsString());
	}

	@Test
	public void driveRepairReportsTheChosenEquipment() throws Exception {
		FacilityPatrolActivity patrol = function(5, FacilityPatrolActivity.class);
		patrol.findViewById(R.id.driverepair_btn).performClick();
		RepairSelectBuildingActivity select = next(patrol, RepairSelectBuildingActivity.class);
		waitForText(select, "城南商务楼");
		((AdapterView<?>) select.findViewById(R.id.buildinglist_lv)).performItemClick(null, 1, 1);
		DriveRepairActivity repair = next(select, DriveRepairActivity.class);
		waitForText(repair, "3F");
		ExpandableListView floors = (ExpandableListView) repair.findViewById(R.id.drive_elv);
		floors.expandGroup(0);
		waitForText(repair, "独立式烟感");
		// performItemClick wants a flat position, which counts the expanded group header; the
		// packed child position (0,0) becomes flat position 1 here.
		int flat = floors.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		floors.performItemClick(null, flat, 0);
		repair.findViewById(R.id.submitrepair_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView chosen = (ListView) dialog.findViewById(R.id.submit_lv);
		// The dialog's list repeats the chosen equipment, labelled with its floor and location.
		assertTrue(text(chosen.getAdapter().getView(0, null, chosen)).contains("3F-会议室"));
		((android.widget.EditText) dialog.findViewById(R.id.remarks_et)).setText("烟感误报");
		dialog.findViewById(R.id.affirmsubmit_btn).performClick();
		waitFinished(repair);
		JsonObject stored = find("sys_repairs", "equip_id", "4");
		assertEquals("[\"烟感误报\"]", stored.get("reason").toString());
		// This path stores type "2", while the tag look-up screen's repair stores "5".
		assertEquals("2", stored.get("type").getAsString());
	}

	@Test
	public void keepPlanGetsNewStaff() throws Exception {
		AssignPersonActivity assign = function(0, AssignPersonActivity.class);
		assign.findViewById(R.id.maintenanceworkrevamp_rl).performClick();
		waitForText(assign, "滨江大厦", "城南商务楼");
		((AdapterView<?>) assign.findViewById(R.id.jobtaskchanges_lv)).performItemClick(null, 0, 0);
		waitForText(assign, "月度保养");
		// Each listed plan row has its own change button, and row 0 is the first plan.
		row(assign, R.id.buildinginfo_lv, 0).findViewById(R.id.revamptask_btn).performClick();
		waitForText(assign, "非联动工作", "维保张工", "上门时间：2023-11-14", "感烟探测器");
		assign.findViewById(R.id.assignstaff_tv).performClick();
		Dialog staff = ShadowDialog.getLatestDialog();
		// Idling lets the staff dialog lay out its list before a row is taken from it.
		shadowOf(Looper.getMainLooper()).idle();
		// Row 1 is ticked alongside the worker already on the plan, giving the two names checked
		// next.
		row(staff, R.id.selectstaff_lv, 1).findViewById(R.id.personName_cb).performClick();
		staff.findViewById(R.id.confirm_btn).performClick();
		waitForText(assign, "维保张工，刘师傅");
		assign.findViewById(R.id.save_btn).performClick();
		waitForRequest("keep.php?kp_update_do");
		JsonArray ids = find("keep_tasks", "id", "501").getAsJsonArray("cp_ids");
		// cp_ids must now hold both worker ids, 501 and 502.
		assertEquals("[501,502]", ids.toString());
	}

	@Test
	public void repairTaskIsDistributedThenRevamped() throws Exception {
		AssignPersonActivity assign = function(0, AssignPersonActivity.class);
		assign.findViewById(R.id.repairtaskassign_rl).performClick();
		waitForText(assign, "滨江大厦");
		ExpandableListView list = (ExpandableListView) assign.findViewById(R.id.rtd_elv);
		list.expandGroup(0);
		waitForText(assign, "按钮外壳破损", "报修时间：2023-11-16 10:00");
		// The row is found by its text because the expanded list mixes building rows and task
		// rows.
		rowWith(assign, R.id.rtd_elv, "按钮外壳破损").findViewById(R.id.assignstaff_btn).performClick();
		Dialog staff = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		row(staff, R.id.selectstaff_lv, 2).findViewById(R.id.personName_cb).performClick();
		staff.findViewById(R.id.confirm_btn).performClick();
		waitForRequest("repair.php?er_update_do");
		// Once distributed, the task leaves the assignment list.
		assertTrue(!text(assign).contains("按钮外壳破损"));
		assertEquals("[503]", find("sys_repairs", "id", "501").getAsJsonArray("cp_ids").toString());

		// A fresh assignment screen is opened for the revamp half instead of reusing the one
		// above.
		assign = function(0, AssignPersonActivity.class);
		assign.findViewById(R.id.repairtaskrevamp_rl).performClick();
		waitForText(assign, "滨江大厦");
		((ExpandableListView) assign.findViewById(R.id.rtr_elv)).expandGroup(0);
		waitForText(assign, "报修时间：2023-11-16 10:00", "陈师傅");
		// Revamping the same task with the worker in row 1 takes cp_ids from [503] to [502,503].
		rowWith(assign, R.id.rtr_elv, "2023-11-16 10:00").findViewById(R.id.revampstaff_btn).performClick();
		staff = ShadowDialog.getLatestDialog();
		row(staff, R.id.selectstaff_lv, 1).findViewById(R.id.personName_cb).performClick();
		staff.findViewById(R.id.confirm_btn).performClick();
		waitForRequest("repair.php?er_update_do");
		assertEquals("[502,503]", find("sys_repairs", "id", "501").getAsJsonArray("cp_ids").toString());
		// The revamp list shows both names joined with a plain comma.
		waitForText(assign, "刘师傅,陈师傅");
	}

	@Test
	public void repairTaskLoadCancelledByBackDoesNotCrashWhenItsReplyComes() throws Exception {
		AssignPersonActivity assign = function(0, AssignPersonActivity.class);
		final int before = count("repair.php?er_update_building_list");
		// the server holds the reply while the user cancels 加载中... and the task screen closes
		synchronized (TestServer.start().requests) {
			assign.findViewById(R.id.repairtaskassign_rl).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			ShadowDialog.getLatestDialog().cancel();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// After the monitor is released the request is counted, so the late reply has reached a
		// screen whose loading was cancelled before the test goes on.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return count("repair.php?er_update_building_list") > before;
			}
		});
		// opened again, the task screen loads its list
		assign.findViewById(R.id.repairtaskassign_rl).performClick();
		// Opening the task list a second time must load normally.
		waitForText(assign, "滨江大厦", "按钮外壳破损");
	}

	@Test
	public void userInfoShowsTheProfileAndTakesANewPhoneNumber() throws Exception {
		MainActivity main = main(MainActivity.class, 1, R.id.user_rb);
		main.findViewById(R.id.updateuserinfo_rl).performClick();
		// Built as a controller so the info screen can later be paused and resumed.
		ActivityController<UpdateUserInfoActivity> info = Robolectric.buildActivity(UpdateUserInfoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		waitForText(info.get(), "张维保", "13800000501", "消防电气", "火灾报警系统");
		info.get().findViewById(R.id.phonenumber_rl).performClick();
		UpdataPhoneNumberActivity phone = next(info.get(), UpdataPhoneNumberActivity.class);
		EditText number = (EditText) phone.findViewById(R.id.updataPhoneNumberEt);
		number.setText("12345678901");
		phone.findViewById(R.id.submitUpdataBtn).performClick();
		// A number that fails the format check is refused at once with a toast, and the assertion
		// does not wait for the server.
		assertEquals("手机号码格式不正确，请核对！", ShadowToast.getTextOfLatestToast());
		number.setText("13912345678");
		phone.findViewById(R.id.submitUpdataBtn).performClick();
		waitFinished(phone);
		assertEquals("13912345678", find("user_profiles", "uid", "2").get("person_tel").getAsString());
		// Pausing and resuming the info screen makes it show the number saved through the phone
		// screen.
		info.pause().resume();
		waitForText(info.get(), "13912345678");
	}

	@Test
	public void skillsOfASortAreAddedAndSaved() throws Exception {
		MainActivity main = main(MainActivity.class, 1, R.id.user_rb);
		main.findViewById(R.id.updateuserinfo_rl).performClick();
		UpdateUserInfoActivity info = next(main, UpdateUserInfoActivity.class);
		waitForText(info, "火灾报警系统");
		((AdapterView<?>) info.findViewById(R.id.skillListLv)).performItemClick(null, 0, 0);
		UpdataSkillActivity skills = next(info, UpdataSkillActivity.class);
		waitForText(skills, "火灾报警系统", "应急照明");
		((EditText) skills.findViewById(R.id.othersSkillEt)).setText("气体灭火");
		skills.findViewById(R.id.addskill_iv).performClick();
		final GridView grid = (GridView) skills.findViewById(R.id.skillGv);
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// Three cells means the two skills listed before plus the one just added.
				return grid.getChildCount() == 3;
			}
		});
		CheckBox added = (CheckBox) row(skills, R.id.skillGv, 2).findViewById(R.id.selectSkillCb);
		assertEquals("气体灭火", added.getText().toString());
		added.performClick();
		// Row 0 is clicked as well, yet the saved list holds only the new skill, so row 0's skill
		// does not end up saved.
		row(skills, R.id.skillGv, 0).findViewById(R.id.selectSkillCb).performClick();
		skills.findViewById(R.id.submitUpdataBtn).performClick();
		waitFinished(skills);
		// The new skill's id comes from the server, so it is read back rather than assumed.
		int id = find("skills", "skill_name", "气体灭火").get("skill_id").getAsInt();
		assertEquals("[" + id + "]", find("user_profiles", "uid", "2").getAsJsonArray("skill_ids").toString());
	}

	@Test
	public void messageCenterOpensAMessageAndItsAction() throws Exception {
		// Setting the new-message flag beforehand makes both badges show on the user tab.
		AppPushUtil.setMessageHant(RuntimeEnvironment.getApplication(), true);
		MainActivity main = main(MainActivity.class, 1, R.id.user_rb);
		assertTrue(main.findViewById(R.id.new_iv1).isShown());
		assertTrue(main.findViewById(R.id.newmessage_iv).isShown());
		main.findViewById(R.id.messageCenter_rl).performClick();
		MessageCenterActivity center = next(main, MessageCenterActivity.class);
		// Opening the message center has cleared the flag.
		assertFalse(AppPushUtil.isNewMessage(center));
		waitForText(center, "新的维修任务待派发", "保养计划提醒");
		((AdapterView<?>) center.findViewById(R.id.messagelist_lv)).performItemClick(null, 0, 0);
		MessageCenterInfoActivity info = next(center, MessageCenterInfoActivity.class);
		waitForText(info, "按钮外壳破损", "滨江大厦");
		// Opening a message marks it read on the server.
		assertEquals(1, find("sys_messages", "id", "501").get("is_read").getAsInt());
		info.findViewById(R.id.action_btn).performClick();
		assertEquals(AssignPersonActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void switchUserAndExitLeaveTheMainScreen() throws Exception {
		MainActivity main = main(MainActivity.class, 1, R.id.user_rb);
		main.findViewById(R.id.switchUser_rl).performClick();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is told to return to this main screen, and the main screen finishes
		// itself.
		assertEquals(MainActivity.class, login.getSerializableExtra("targetActivityClass"));
		assertTrue(main.isFinishing());

		main = main(MainActivity.class, 1, R.id.user_rb);
		main.findViewById(R.id.exitsystem_rl).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
		// Confirming the exit dialog starts the guidance screen with the exitsystem action.
		Intent exit = shadowOf(main).getNextStartedActivity();
		assertEquals(AppGuidanceActivity.class.getName(), exit.getComponent().getClassName());
		assertEquals("exitsystem", exit.getAction());
	}

	@Test
	public void checkUpdateSaysTheVersionIsTheNewest() throws Exception {
		MainActivity main = main(MainActivity.class, 1, R.id.user_rb);
		main.findViewById(R.id.checkAppUpdate_rl).performClick();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals("您当前使用的是最新版本！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeEntriesOpenTheirScreens() {
		// The three arrays are parallel: entry i must start screens[i] with args[i], and the two
		// fcm entries differ only by their args.
		int[] entries = {R.id.maintenance_ll, R.id.nfcbinding_ll, R.id.driverepairs_ll, R.id.lookovernfcinfo_ll};
		Class<?>[] screens = {com.selvolio.ifiretreasure.ui.activity.fcm.MainActivity.class, com.selvolio.ifiretreasure.ui.activity.nfcbinding.MainActivity.class,
				com.selvolio.ifiretreasure.ui.activity.fcm.MainActivity.class, com.selvolio.ifiretreasure.ui.activity.lookkeep.MainActivity.class};
		String[] args = {"show_maintenance", null, "show_repair", null};
		MainActivity main = main(MainActivity.class, 1, R.id.homepage_rb);
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass reads the one its
			// own click started.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(1, started.getIntExtra("maintenanceOrProprietor", 0));
			assertEquals(args[i], started.getSerializableExtra("args"));
		}
	}

	@Test
	public void screensNeedLoginAndTheRight() throws Exception {
		logIn(2, 4);
		// With the reduced login, the assignment entry starts nothing and shows the no-permission
		// toast.
		function(0, null);
		assertEquals("抱歉！您无操作权限", ShadowToast.getTextOfLatestToast());

		((com.selvolio.ifiretreasure.application.IFireTreasureApplication) RuntimeEnvironment.getApplication()).setUser(null);
		// Without a user, the real-time tab shows the nologin text and a login link.
		MainActivity main = main(MainActivity.class, 1, R.id.currenttime_rb);
		assertTrue(text(main).contains(main.getString(R.string.nologin)));
		main.findViewById(R.id.login_tv).performClick();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login link passes authority -1 to the login screen.
		assertEquals(-1, login.getIntExtra("authority", 0));
	}

	private static View rowWith(Activity screen, int listId, String shown) {
		ViewGroup list = (ViewGroup) screen.findViewById(listId);
		// The looper is idled first so rows are laid out. Only rows currently laid out are
		// searched, and a missing text fails the test.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i)).contains(shown)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + shown);
	}

	private static void waitFinished(final Activity a) throws InterruptedException {
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return a.isFinishing();
			}
		});
	}

	/** a list row as laid out on the screen or dialog */
	private static View row(Object screen, int listId, int position) {
		// Anything other than an Activity is taken as a Dialog.
		View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : ((Dialog) screen).getWindow().getDecorView();
		ViewGroup list = (ViewGroup) root.findViewById(listId);
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt counts laid-out child views, so position is a row on screen, group headers
		// included, not an adapter position.
		return list.getChildAt(position);
	}

}
