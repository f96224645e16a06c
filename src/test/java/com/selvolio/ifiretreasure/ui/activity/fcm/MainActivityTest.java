package com.selvolio.ifiretreasure.ui.activity.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.SysSession;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.bean.fcm.Building;
import com.selvolio.ifiretreasure.bean.fcm.KeepPlan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 维保中心: the day's keep plans (download, tag scan) and the repair tasks. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void tearDown() throws Exception {
		SysSession.end();
	}

	private static MainActivity open(String args) {
		Intent i = new Intent().putExtra("maintenanceOrProprietor", 1).putExtra("args", args);
		return Robolectric.buildActivity(MainActivity.class, i).setup().get();
	}

	private static void waitForText(final TextView tv, final String text) throws Exception {
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return tv.getText().toString().contains(text);
			}
		});
	}

	@Test
	public void keepPlansDownloadAndATagOfThePlanOpensItsResultScreen() throws Exception {
		SysSession.start(2, "维保张工");
		final MainActivity main = open(MainActivity.SHOW_MAINTENANCE);
		waitForText((TextView) main.findViewById(R.id.count_keep_tv), "2处");
		final ListView lv = (ListView) main.findViewById(R.id.mymaintenance_lv);
		shadowOf(lv).populateItems();
		assertEquals("滨江大厦", ((TextView) lv.getChildAt(0).findViewById(R.id.buildingname_tv)).getText().toString());
		// the plan's tags, points and work items arrive in the background
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return ((KeepPlan) lv.getItemAtPosition(0)).isLoadFinish();
			}
		});
		shadowOf(lv).performItemClick(0);
		Intent scan = shadowOf(main).getNextStartedActivity();
		assertEquals(NFCScanActivity.class.getName(), scan.getComponent().getClassName());

		ActivityController<NFCScanActivity> c = Robolectric.buildActivity(NFCScanActivity.class, scan).setup();
		c.newIntent(SysSession.tag("04A1B2C3D7"));
		assertEquals("该贴它不在本次保养工作任务中！", ShadowToast.getTextOfLatestToast());
		c.newIntent(SysSession.tag("04A1B2C3D5"));
		Intent result = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(NFCScanResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("2F走廊设备组", ((com.selvolio.ifiretreasure.bean.fcm.NFCDrive) result.getSerializableExtra("NFCDrive")).getName());
		c.newIntent(SysSession.tag("04A1B2C3D5"));
		assertEquals("该贴它已存在待提交任务队列中，请依次提交！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void repairTaskIsListedByBuildingAndItsResultSubmitted() throws Exception {
		SysSession.start(2, "维保张工");
		MainActivity main = open(MainActivity.SHOW_REPAIR);
		final ListView lv = (ListView) main.findViewById(R.id.repair_lv);
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return lv.getAdapter() != null;
			}
		});
		int row = 0;
		while (!"滨江大厦".equals(((Building) lv.getItemAtPosition(row)).getBuilding_name())) {
			row++;
		}
		shadowOf(lv).performItemClick(row);
		Intent drive = shadowOf(main).getNextStartedActivity();
		assertEquals(RepairDriveActivity.class.getName(), drive.getComponent().getClassName());

		final RepairDriveActivity repair = Robolectric.buildActivity(RepairDriveActivity.class, drive).setup().get();
		ListView tasks = (ListView) repair.findViewById(R.id.repairdriveinfo_lv);
		shadowOf(tasks).populateItems();
		assertEquals("按下后无报警信号。", ((TextView) tasks.getChildAt(0).findViewById(R.id.repair_reason_tv)).getText().toString());
		shadowOf(tasks).performItemClick(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((android.widget.RadioButton) repair.findViewById(R.id.success_rb)).setChecked(true);
		((android.widget.EditText) repair.findViewById(R.id.remark_et)).setText("更换 按钮 & 复位");
		repair.findViewById(R.id.submitrepairresult_btn).performClick();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return "维修记录提交成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		com.google.gson.JsonObject stored = TestServer.start().stored("sys_repairs").get(0).getAsJsonObject();
		assertEquals("1", stored.get("status").getAsString());
		assertEquals("更换 按钮 & 复位", stored.get("remark").getAsString());

		// back from the building's list reopens the repair list
		shadowOf(android.os.Looper.getMainLooper()).idle();
		repair.findViewById(R.id.return_iv).performClick();
		Intent back = shadowOf(repair).getNextStartedActivity();
		MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		waitForText((TextView) again.findViewById(R.id.count_keep_tv), "处");
	}
}
