/*
 * Logs in through V1Login, then walks ElectricalListActivity's three pickers. Each tap on the
 * project, building or floor row opens a dialog whose building_list fills from the server. A pick
 * fills the name on the screen, and choosing a floor loads that floor's devices into the screen's
 * list.
 */
package com.selvolio.ifiretreasure.module.actual.electrical;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;
import com.selvolio.ifiretreasure.bean.electrical.ElectricalFire;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 电气火灾系统: project, building, then floor pick that floor's monitored devices. */
@RunWith(RobolectricTestRunner.class)
public class ElectricalListActivityTest {

	/**
	 * Each picker opens a new dialog, so the latest one is taken and its list polled until it has
	 * rows; the list is looked up again once filled.
	 */
	private static ListView loadedList() throws Exception {
		final Dialog dialog = ShadowDialog.getLatestDialog();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				ListView list = (ListView) dialog.findViewById(R.id.building_list);
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		return (ListView) dialog.findViewById(R.id.building_list);
	}

	@Test
	public void floorPickListsItsDevices() throws Exception {
		V1Login.login("admin");
		final ElectricalListActivity screen = Robolectric.buildActivity(ElectricalListActivity.class).setup().get();
		screen.findViewById(R.id.layout_project).performClick();
		// The list is only waited for here; no row is clicked.
		loadedList();
		// the only project with devices is picked at once
		assertEquals("滨江消防维保项目", ((TextView) screen.findViewById(R.id.project_name)).getText().toString());
		screen.findViewById(R.id.layout_building).performClick();
		ListView buildings = loadedList();
		assertEquals(1, buildings.getAdapter().getCount());
		// performItemClick with a null view goes through the list's click listener for row 0, the
		// only building.
		buildings.performItemClick(null, 0, 0);
		assertEquals("滨江大厦", ((TextView) screen.findViewById(R.id.buildind_name)).getText().toString());
		screen.findViewById(R.id.layout_floor).performClick();
		ListView floors = loadedList();
		assertEquals(2, floors.getAdapter().getCount());
		// Row 1 is the second of the two floors.
		floors.performItemClick(null, 1, 1);
		final ListView devices = (ListView) screen.findViewById(R.id.electricallist);
		// The device list has no adapter until the floor's devices arrive, so the wait is on the
		// adapter itself.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return devices.getAdapter() != null;
			}
		});
		assertEquals(1, devices.getAdapter().getCount());
		// The single device is checked by its position text.
		assertEquals("2F强电井", ((ElectricalFire) devices.getAdapter().getItem(0)).position);
	}
}
