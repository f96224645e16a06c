/*
 * Tests a type's table list. The first test creates a table through Add_Polling with one chosen
 * device, checks the stored template and its work rows, and then checks that the list grew by one.
 * The second test shows that an expired token sends the user to LoginActivity. The first test
 * keeps the ActivityController, because the same list screen is paused and resumed rather than
 * rebuilt.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.module.LoginActivity;
import com.selvolio.ifiretreasure.base.Power;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;

/** A type's tables: creating a new table from the list. */
@RunWith(RobolectricTestRunner.class)
public class Polling_ListTest {

	/**
	 * Assigned in setUp and read through stored(...) to check the rows the app saved.
	 */
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = Inspector.login(Power.polling);
	}

	@Test
	public void newTableWithChosenDevicesShowsInTheList() throws Exception {
		Bundle b = new Bundle();
		b.putLong("id", 212);
		b.putString("name", "消防通道");
		ActivityController<Polling_List> list = Robolectric.buildActivity(Polling_List.class, new Intent().putExtra("bundle", b)).setup();
		Inspector.settle(list.get());
		// Row count before adding; the final assertion expects exactly one more.
		int before = ((ListView) list.get().findViewById(R.id.lv_polling)).getAdapter().getCount();

		list.get().findViewById(R.id.add_polling).performClick();
		Add_Polling add = Inspector.next(list.get(), Add_Polling.class);
		((EditText) add.findViewById(R.id.table_name)).setText("防火门月检表");
		Inspector.settle(add);
		add.findViewById(R.id.devices).performClick();
		AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
		// Ticks the item at position 1 of the choice dialog before confirming; the stored
		// maintain_ids below expect that choice to be device 224.
		choose.getListView().performItemClick(null, 1, 1);
		choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Inspector.settle(add);
		add.findViewById(R.id.submit).performClick();
		Inspector.settle(add);
		// The latest toast is passed as the failure message, so a rejected submit shows its
		// reason.
		assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), add.isFinishing());

		JsonObject table = Inspector.row(server.stored("table_templates"), "table_name", "防火门月检表");
		// maintain_ids is compared as the string "224", the single chosen device.
		assertEquals("224", table.get("maintain_ids").getAsString());
		// the new table gets the chosen device's check items
		Inspector.row(server.stored("table_works"), "table_id", table.get("id").getAsString());

		// The same controller is paused and resumed, so the existing screen, not a new one, must
		// show the added table.
		list.pause().resume();
		Inspector.settle(list.get());
		assertEquals(before + 1, ((ListView) list.get().findViewById(R.id.lv_polling)).getAdapter().getCount());
	}

	@Test
	public void expiredLoginGoesBackToLogin() throws Exception {
		// Replaces the token set by login with one the server refuses.
		IFireApplication.Access_Token = "expired";
		Bundle b = new Bundle();
		b.putLong("id", 211);
		Polling_List list = Inspector.settle(Robolectric.buildActivity(Polling_List.class, new Intent().putExtra("bundle", b)).setup().get());
		// The first activity this screen starts is expected to be LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
