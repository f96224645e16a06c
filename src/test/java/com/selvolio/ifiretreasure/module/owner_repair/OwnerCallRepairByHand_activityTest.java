/*
 * Tests the 手动报修 form, reached from the repair main screen. Before each test, setUp opens the form
 * and waits until the people list holds only the 添加人员 placeholder, the sign that loading is done.
 * choose drives the picker dialogs: it waits out any showing progress dialog, opens the row, polls
 * the dialog list for a label and clicks it. The main test follows the new order back into its log
 * to check the stored photo URL.
 */
package com.selvolio.ifiretreasure.module.owner_repair;

import static com.selvolio.ifiretreasure.module.owner_repair.OwnerRepairMain_activityTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;
import com.selvolio.ifiretreasure.module.repair.Repairwork_activity;
import com.selvolio.ifiretreasure.view.CustomProgressDialog;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 手动报修: building → floor → point → equipment, people, a remark and a photo; the order is stored and its log shows the photo. */
@RunWith(RobolectricTestRunner.class)
public class OwnerCallRepairByHand_activityTest {

	/**
	 * The form under test, built fresh in setUp for each test.
	 */
	private Activity screen;

	@Before
	public void setUp() throws Exception {
		V1Login.login("admin");
		Activity main = Robolectric.buildActivity(OwnerRepairMain_activity.class).setup().get();
		main.findViewById(R.id.hand_repair).performClick();
		// The form is built from the intent the hand_repair tap started.
		screen = Robolectric.buildActivity(OwnerCallRepairByHand_activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// the people list has loaded when the 添加人员 placeholder shows
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return ((ViewGroup) screen.findViewById(R.id.personlist)).getChildCount() == 1;
			}
		});
	}

	@Test
	public void chosenPointEquipmentAndPersonAreStoredAsNewOrder() throws Exception {
		// Submitting an empty form stops first at the building check.
		screen.findViewById(R.id.submit).performClick();
		assertEquals("楼宇不能为空", ShadowToast.getTextOfLatestToast());
		choose(screen, R.id.layout_building, "滨江大厦");
		choose(screen, R.id.layout_floor, "2F");
		choose(screen, R.id.layout_point, "走廊西");
		choose(screen, R.id.layout_equip, "手动报警按钮(走廊西)");
		// With place and equipment chosen, the next check that fails is the empty people list.
		screen.findViewById(R.id.submit).performClick();
		assertEquals("人员不能为空", ShadowToast.getTextOfLatestToast());
		// View id 0 is the 添加人员 placeholder; tapping it opens the people dialog, so choose is then
		// called with row 0 to skip its own tap.
		screen.findViewById(0).performClick();
		choose(screen, 0, "维保张工");
		// The people dialog needs its own submit to apply the choice.
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		((EditText) screen.findViewById(R.id.repair_remark)).setText("按钮盖板脱落");
		File photo = DanagerExecute_activityTest.pickPhoto(screen, R.id.repair_image1);
		// Counting stored repairs first lets the test treat the last stored entry as the new
		// order.
		int before = TestServer.start().stored("repairs").size();
		ShadowToast.reset();
		screen.findViewById(R.id.submit).performClick();
		waitToast();
		assertEquals("报修成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		JsonArray repairs = TestServer.start().stored("repairs");
		assertEquals(before + 1, repairs.size());
		JsonObject o = repairs.get(repairs.size() - 1).getAsJsonObject();
		// The picked names are expected to arrive as string ids: building 1, floor 402, equipment
		// 2 and person 2.
		assertEquals("1", o.get("building_id").getAsString());
		assertEquals("402", o.get("floor_id").getAsString());
		assertEquals("2", o.get("equip_id").getAsString());
		assertEquals("2", o.get("user_ids").getAsString());
		assertEquals("按钮盖板脱落", o.get("describe").getAsString());

		// the order's log shows the photo at the URL the server keeps it under
		final OwnerRepairMain_activity orders = Robolectric.buildActivity(OwnerRepairMain_activity.class).setup().get();
		ListView list = OwnerRepairMain_activityTest.list(orders, R.id.listrepair);
		OwnerRepairMain_activityTest.waitRows(list);
		// The row is found by the repair_id the server stored, so other orders in the list do not
		// matter.
		list.performItemClick(null, OwnerRepairMain_activityTest.position(list, o.get("repair_id").getAsInt()), 0);
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return shadowOf(orders).peekNextStartedActivity() != null;
			}
		});
		ListView log = (ListView) Robolectric.buildActivity(Repairwork_activity.class, shadowOf(orders).getNextStartedActivity()).setup().get().findViewById(R.id.loglist);
		// The first log row tags img_url_1 with the server origin, then /uploads/, then the picked
		// file's name.
		assertEquals(TestServer.start().origin() + "/uploads/" + photo.getName(), log.getAdapter().getView(0, null, log).findViewById(R.id.img_url_1).getTag());
	}

	@Test
	public void anotherBuildingDropsTheFloorAndPointOfTheFirst() throws Exception {
		choose(screen, R.id.layout_building, "滨江大厦");
		choose(screen, R.id.layout_floor, "2F");
		choose(screen, R.id.layout_point, "走廊西");
		// Choosing another building must clear the floor and point, so the point text is empty and
		// submit stops at the floor check.
		choose(screen, R.id.layout_building, "城南商务楼");
		assertEquals("", ((TextView) screen.findViewById(R.id.point_name)).getText().toString());
		screen.findViewById(R.id.submit).performClick();
		assertEquals("楼层不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void personRemovedByTapStaysRemovedWhenThePickerIsConfirmedAgain() throws Exception {
		screen.findViewById(0).performClick();
		choose(screen, 0, "维保张工");
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		ViewGroup people = (ViewGroup) screen.findViewById(R.id.personlist);
		assertEquals(2, people.getChildCount());
		// Tapping a person's entry removes it; confirming the picker again must not bring that
		// person back.
		people.getChildAt(0).performClick();
		screen.findViewById(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		// only the 添加人员 placeholder is left
		assertEquals(1, people.getChildCount());
		// Id 0 identifies the placeholder.
		assertEquals(0, people.getChildAt(0).getId());
	}

	/** Taps the row (0: the dialog is already open), waits for the dialog's list and taps the entry showing label. */
	static void choose(Activity screen, int row, final String label) throws Exception {
		// as the user does, wait until the progress of the last request has closed
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// The condition passes when the latest dialog is not a CustomProgressDialog or is
				// no longer showing, and also when no dialog exists.
				Dialog d = ShadowDialog.getLatestDialog();
				return !(d instanceof CustomProgressDialog) || !d.isShowing();
			}
		});
		// Row 0 means the caller already opened the dialog.
		if (row != 0) {
			screen.findViewById(row).performClick();
		}
		final Dialog d = ShadowDialog.getLatestDialog();
		final ListView list = (ListView) d.findViewById(R.id.building_list);
		// A one-element array lets the anonymous Condition hand back the index it found.
		final int[] at = {-1};
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// The rows are scanned again on each check because the dialog's list fills after
				// its request returns; at[0] gets the first row that shows label.
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					if (shows(list.getAdapter().getView(i, null, list), label)) {
						at[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		// The click passes a null view and uses the index as both position and id.
		list.performItemClick(null, at[0], at[0]);
	}

	/**
	 * Depth-first search: true when the view or any descendant is a TextView whose whole text
	 * equals label; other leaf views never match.
	 */
	static boolean shows(View v, String label) {
		if (v instanceof TextView) {
			return label.equals(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}
}
