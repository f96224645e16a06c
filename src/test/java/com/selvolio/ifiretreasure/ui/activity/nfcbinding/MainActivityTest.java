/*
 * Tests the tag binding screens for a maintenance user. scan feeds a tag to MainActivity and
 * builds the NFCScanResultActivity it starts. Tests then read the binding text, bind the tag to a
 * chosen group or unbind it, and check the nfc_code kept by TestServer. Buildings are chosen
 * through a popup list and groups through the expandable list on the result screen. A separate
 * test lists the groups without a tag, floor by floor, for one building.
 */
package com.selvolio.ifiretreasure.ui.activity.nfcbinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.SysSession;
import com.selvolio.ifiretreasure.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 贴贴绑定: a scanned tag's binding, binding it to a device group, unbinding it, the groups without a tag. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		// All tests share this user, and which buildings it serves decides what each scanned tag
		// shows.
		SysSession.start(2, "维保张工");
	}

	@After
	public void tearDown() throws Exception {
		SysSession.end();
	}

	/** Scans the tag on 贴贴绑定 and opens the result screen it starts. */
	private static NFCScanResultActivity scan(String hex) throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("maintenanceOrProprietor", 1)).setup();
		final MainActivity main = c.get();
		c.newIntent(SysSession.tag(hex));
		// The started screen may come late here, so the test polls; peekNextStartedActivity leaves
		// the intent queued for the get below.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(hex, next.getStringExtra("nfcId"));
		return Robolectric.buildActivity(NFCScanResultActivity.class, next).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Opens the building popup and picks the named building (only buildings with a group without a tag are offered). */
	private static void pickBuilding(View select, String name) {
		select.performClick();
		// The popup is the latest one the application showed, reached through the application's
		// shadow.
		ListView buildings = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.selectbuilding_lv);
		shadowOf(buildings).populateItems();
		int row = 0;
		// Walks the laid-out rows until the name matches, so the building must be among those
		// offered.
		while (!name.equals(text(buildings.getChildAt(row), R.id.buildingname_tv))) {
			row++;
		}
		shadowOf(buildings).performItemClick(row);
	}

	/**
	 * Returns the group's nfc_code element, or null when no group has that id; the tests expect an
	 * unbound group to hold an empty string.
	 */
	private static JsonElement group(String id) {
		for (JsonElement g : TestServer.start().stored("nfc_groups")) {
			if (id.equals(g.getAsJsonObject().get("id").getAsString())) {
				return g.getAsJsonObject().get("nfc_code");
			}
		}
		return null;
	}

	@Test
	public void scannedTagShowsItsDeviceGroup() throws Exception {
		NFCScanResultActivity result = scan("04A1B2C3D5");
		// A bound tag shows its group name, then its building on a line of its own.
		assertEquals("已绑定设备组  2F走廊设备组\n滨江大厦", text(result.getWindow().getDecorView(), R.id.nfcresult_tv));
		assertEquals("该贴贴未绑定设备组", text(scan("04A1B2C3E0").getWindow().getDecorView(), R.id.nfcresult_tv));
		// a group of a building the user does not serve
		assertEquals("无法识别的贴贴！", text(scan("04A1B2C3D6").getWindow().getDecorView(), R.id.nfcresult_tv));
	}

	/** Opens the binding page of the result screen and chooses 滨江大厦's group without a tag. */
	private static void chooseGroup(final NFCScanResultActivity result) throws Exception {
		result.findViewById(R.id.nfcbinding_btn).performClick();
		// Waits for the binding page's building selector, which findViewById may not find until
		// that page is in place.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				View rl = result.findViewById(R.id.selectbuilding_rl);
				return rl != null && rl.getVisibility() == View.VISIBLE;
			}
		});
		pickBuilding(result.findViewById(R.id.selectbuilding_rl), "滨江大厦");
		assertEquals("滨江大厦", text(result.getWindow().getDecorView(), R.id.building_tv));
		ExpandableListView elv = (ExpandableListView) result.findViewById(R.id.elv);
		// After expanding group 0 and laying out its rows, flat position 1 is the first child
		// under that group, and that row is the one clicked.
		elv.expandGroup(0);
		shadowOf(elv).populateItems();
		elv.performItemClick(elv.getChildAt(1), 1, 0);
	}

	@Test
	public void newTagIsBoundToTheChosenUnboundGroup() throws Exception {
		final NFCScanResultActivity result = scan("04A1B2C3E1");
		chooseGroup(result);
		result.findViewById(R.id.affirmbind_btn).performClick();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return result.isFinishing();
			}
		});
		// Binding stores the scanned hex as the chosen group's nfc_code, and chooseGroup's choice
		// is group 603.
		assertEquals("04A1B2C3E1", group("603").getAsString());
	}

	@Test
	public void groupChosenBeforeAnotherBuildingIsPickedIsNotBound() throws Exception {
		NFCScanResultActivity result = scan("04A1B2C3E1");
		chooseGroup(result);
		// Picking another building drops the group chosen under 滨江大厦, so confirming is refused
		// with a toast and 603 keeps its empty code.
		pickBuilding(result.findViewById(R.id.selectbuilding_rl), "城南商务楼");
		result.findViewById(R.id.affirmbind_btn).performClick();
		assertEquals("请选择一个要绑定到该贴贴的设备组！", ShadowToast.getTextOfLatestToast());
		assertEquals("", group("603").getAsString());
	}

	@Test
	public void boundTagIsUnboundAfterConfirming() throws Exception {
		final NFCScanResultActivity result = scan("04A1B2C3D8");
		result.findViewById(R.id.nfcunbind_btn).performClick();
		// The unbind only goes ahead through the dialog's confirm button.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return "解除绑定成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After unbinding, the same screen shows the unbound text without being reopened.
		assertEquals("该贴贴未绑定设备组", text(result.getWindow().getDecorView(), R.id.nfcresult_tv));
		assertEquals("", group("606").getAsString());
	}

	@Test
	public void groupsWithoutATagAreListedByBuildingAndFloor() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("maintenanceOrProprietor", 1)).setup().get();
		main.findViewById(R.id.nobinding_btn).performClick();
		final NOBindingDriveGroupActivity list = Robolectric.buildActivity(NOBindingDriveGroupActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		final ExpandableListView elv = (ExpandableListView) list.findViewById(R.id.elv);
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// pickBuilding is called only once the list has an adapter.
				return elv.getExpandableListAdapter() != null;
			}
		});
		pickBuilding(list.findViewById(R.id.selectbuilding_rl), "城南商务楼");
		StringBuilder shown = new StringBuilder();
		// Every floor is expanded so that all group rows are laid out for the walk below.
		for (int i = 0; i < elv.getExpandableListAdapter().getGroupCount(); i++) {
			elv.expandGroup(i);
		}
		shadowOf(elv).populateItems();
		for (int i = 0; i < elv.getChildCount(); i++) {
			TextView tv = (TextView) elv.getChildAt(i).findViewById(R.id.drivegroupname_tv);
			// Rows without a group name are floor headers, so each floor is followed in the text
			// by its own groups, which the 2F check relies on.
			shown.append(tv == null ? text(elv.getChildAt(i), R.id.floorname_tv) : tv.getText()).append(';');
		}
		assertTrue(shown.toString(), shown.toString().contains("2F;城南2F走廊设备组;"));
		// A group already reached by a bound tag must not appear among the groups without a tag.
		assertFalse(shown.toString(), shown.toString().contains("城南1F消控室设备组"));
	}
}
