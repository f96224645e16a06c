/*
 * Drives the tag look-up screen under Robolectric. Each test starts a session, feeds a tag intent
 * to MainActivity, follows the NFCScanResultActivity it starts, and checks what the record screen
 * shows for that role and user. Replies from TestServer come in after the screen is built, so
 * checks of loaded content go through TestServer.waitFor, and stored rows are read back from
 * TestServer afterwards. The session opened by each test is closed again in tearDown.
 */
package com.selvolio.ifiretreasure.ui.activity.lookkeep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.SysSession;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 贴贴看看: a scanned tag's record and equipment, and reporting its equipment as faulty. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void tearDown() throws Exception {
		// Runs after every test, failed ones included, so a session started by one test never
		// carries into the next.
		SysSession.end();
	}

	/** Scans the tag on 贴贴看看 and opens the record screen it starts, the reply arrives later. */
	private static NFCScanResultActivity scan(int role, String hex) throws Exception {
		// The role extra is read by MainActivity; tests pass 1 with the maintenance user and 2
		// with the owner role, the same value the login screen later receives.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("maintenanceOrProprietor", role)).setup();
		// Delivering the tag as a new intent to the live screen is what makes it start the record
		// screen, and the started intent is read right after with no wait.
		c.newIntent(SysSession.tag(hex));
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(hex, next.getStringExtra("nfcId"));
		// The record screen is built from the exact intent MainActivity produced, so the nfcId it
		// reads is the scanned hex.
		return Robolectric.buildActivity(NFCScanResultActivity.class, next).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void tagRecordShowsAndNormalEquipmentIsReported() throws Exception {
		SysSession.start(2, "维保张工");
		final NFCScanResultActivity result = scan(1, "04A1B2C3D7");
		// The equipment count fills in only after the reply, so the test polls for it before
		// reading the other fields.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return text(result.getWindow().getDecorView(), R.id.equip_total_tv).equals("设备总数：1");
			}
		});
		assertEquals("贴它：城南1F消控室设备组", text(result.getWindow().getDecorView(), R.id.nfcname_tv));
		assertEquals(View.VISIBLE, result.findViewById(R.id.repair_btn).getVisibility());
		// The click only queues a RepairActivity intent on the result screen, which the test then
		// builds itself.
		result.findViewById(R.id.repair_btn).performClick();

		final RepairActivity repair = Robolectric.buildActivity(RepairActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
		ListView lv = (ListView) repair.findViewById(R.id.malfunction_lv);
		// populateItems lays out the list rows so that performItemClick(0) hits a real row.
		shadowOf(lv).populateItems();
		shadowOf(lv).performItemClick(0);
		repair.findViewById(R.id.submitrepair_btn).performClick();
		// Submitting opens the confirmation dialog with the remarks field, taken here as the
		// latest dialog shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.remarks_et)).setText("控制器黑屏");
		dialog.findViewById(R.id.affirmsubmit_btn).performClick();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return "设备报修成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(repair.isFinishing());
		// nfcDrive is static on the record screen, so it still holds the scanned tag's equipment
		// after the repair screen has been used.
		assertEquals("火灾报警控制器", NFCScanResultActivity.nfcDrive.getMalfunctionList().get(0).getEquip_name());
		JsonObject stored = null;
		// The loop does not stop at the first match, so if several repairs name equip_id 5 the
		// last one stored is the one checked.
		for (JsonElement e : TestServer.start().stored("sys_repairs")) {
			if (e.getAsJsonObject().get("equip_id").getAsInt() == 5) {
				stored = e.getAsJsonObject();
			}
		}
		// reason is compared as raw JSON text, so it must be an array holding just the remark
		// typed in the dialog.
		assertEquals("[\"控制器黑屏\"]", stored.get("reason").toString());
		assertEquals("5", stored.get("type").getAsString());
	}

	@Test
	public void secondTagTappedOnTheResultScreenShowsItsRecord() throws Exception {
		SysSession.start(2, "维保张工");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("maintenanceOrProprietor", 1)).setup();
		c.newIntent(SysSession.tag("04A1B2C3D7"));
		ActivityController<NFCScanResultActivity> rc = Robolectric.buildActivity(NFCScanResultActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup();
		final View result = rc.get().getWindow().getDecorView();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return text(result, R.id.nfcname_tv).contains("城南1F消控室设备组");
			}
		});
		// foreground dispatch hands the next tag to the screen in front
		rc.newIntent(SysSession.tag("04A1B2C3D8"));
		// The same decor view is read again, so the name changing to the second group shows the
		// screen reloaded in place.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return text(result, R.id.nfcname_tv).contains("城南3F会议室设备组");
			}
		});
	}

	@Test
	public void withoutLoginTheOwnerIsSentToLoginInTheOwnerRole() throws Exception {
		// A session of 0 with no name is the not-logged-in case this test is named for.
		SysSession.start(0, null);
		final NFCScanResultActivity result = scan(2, "04A1B2C3D4");
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return text(result.getWindow().getDecorView(), R.id.nfcname_tv).contains("1F大厅设备组");
			}
		});
		// login_ll is the panel that offers logging in on the record screen.
		assertEquals(View.VISIBLE, result.findViewById(R.id.login_ll).getVisibility());
		result.findViewById(R.id.login_btn).performClick();
		Intent login = shadowOf(result).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen gets the role the tag was scanned under, 2 here, so it opens in the
		// owner role.
		assertEquals(2, login.getIntExtra("maintenanceOrProprietor", 0));
	}

	@Test
	public void tagOfAnotherBuildingShowsNoAuthorityAndUnknownTagCloses() throws Exception {
		SysSession.start(3, "业主李经理");
		// 城南商务楼 is not one of the owner's buildings
		final NFCScanResultActivity result = scan(2, "04A1B2C3D7");
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return text(result.getWindow().getDecorView(), R.id.nfcname_tv).contains("城南1F消控室设备组");
			}
		});
		// An owner outside the tag's building still sees the group name, but gets the noAuth text
		// in place of the list and no repair button.
		assertEquals(View.VISIBLE, result.findViewById(R.id.norepair_tv).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.list_ll).getVisibility());
		assertEquals(result.getString(R.string.noAuth), text(result.getWindow().getDecorView(), R.id.norepair_tv));
		assertEquals(View.GONE, result.findViewById(R.id.repair_btn).getVisibility());

		// A tag with no group makes the record screen toast and finish by itself, so the test
		// waits for finishing rather than for text.
		final NFCScanResultActivity unknown = scan(2, "04A1B2C3FF");
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return unknown.isFinishing();
			}
		});
		assertEquals("该贴贴未绑定设备组！", ShadowToast.getTextOfLatestToast());
	}
}
