/*
 * Runs the daily inspection flow through the tag scanner. setUp logs admin in with the
 * polling-task permission and binds an UpFileServer, so MainActivity.upfilebinder is set before
 * the upload. A tag opens the point's doing screen, and each device's check screen records its
 * first item. The final submit queues a background upload, and the test joins that upload's thread
 * before counting the new inspection records.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.service.UpFileServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/** 日常巡检: the point cache, a tag, each device's check items, the background upload. */
@RunWith(RobolectricTestRunner.class)
public class DoPolling_SacnNFCTest {

	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = Inspector.login(Power.polling_task);
		// upfilebinder is a static field, so it is set before any screen asks for it.
		MainActivity.upfilebinder = (UpFileServer.UpFileBinder) Robolectric.buildService(UpFileServer.class).create().get()
				.onBind(new Intent());
	}

	@Test
	public void inspectsEveryDeviceOfTheTaggedPointAndUploads() throws Exception {
		ActivityController<DoPolling_SacnNFC> scan = Inspector.scanner(DoPolling_SacnNFC.class, new Intent());
		Inspector.tag(scan, "04A1B2C3");
		Polling_Doing doing = Inspector.next(scan.get(), Polling_Doing.class);
		assertEquals("消防通道日巡检表", ((TextView) doing.findViewById(R.id.doing_polling_name)).getText().toString());
		assertEquals("滨江大厦-1F", ((TextView) doing.findViewById(R.id.doing_building_floor)).getText().toString());
		ListView devices = (ListView) doing.findViewById(R.id.doing_list_index);
		assertEquals(2, devices.getAdapter().getCount());

		// Submitting before every device is checked is refused with a toast.
		doing.findViewById(R.id.change_check_table).performClick();
		assertEquals("还有设备未检查", ShadowToast.getTextOfLatestToast());
		// For each of the two devices: open it, set item 0 and submit; device 1's item is the 异常
		// one.
		for (int i = 0; i < 2; i++) {
			devices.performItemClick(null, i, i);
			Change_Check_Table_Polling check = Inspector.next(doing, Change_Check_Table_Polling.class);
			ListView items = (ListView) check.findViewById(R.id.doing_list);
			// The item's dialog comes from this list click and is read back as the latest dialog.
			shadowOf(items).performItemClick(0);
			Dialog item = ShadowDialog.getLatestDialog();
			// the second device's item is recorded 异常
			((RadioButton) item.findViewById(i == 1 ? R.id.rb_twos : R.id.rb_ones)).setChecked(true);
			item.findViewById(R.id.ok).performClick();
			// reopened and confirmed unchanged, the item stays 异常
			shadowOf(items).performItemClick(0);
			ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
			check.findViewById(R.id.sumbit_devices_index).performClick();
			// The check screen finishes on submit.
			assertTrue(check.isFinishing());
		}
		// Records already stored are counted first, so only the two new ones are checked.
		int before = server.stored("inspection_records").size();
		doing.findViewById(R.id.change_check_table).performClick();
		assertEquals("后台提交中", ShadowToast.getTextOfLatestToast());
		// The upload runs on a thread named UpFileServer. Joining it, for up to 10 seconds, waits
		// for it to post both records.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("UpFileServer")) {
				thread.join(10000);
			}
		}
		JsonArray records = server.stored("inspection_records");
		assertEquals(before + 2, records.size());
		// The last stored record belongs to the tagged point, with maintain_id 224 and status "1".
		JsonObject door = records.get(records.size() - 1).getAsJsonObject();
		assertEquals("04A1B2C3", door.get("nfc_code").getAsString());
		assertEquals("224", door.get("maintain_id").getAsString());
		assertEquals("1", door.get("status").getAsString());
	}

	@Test
	public void tagOfNoPointIsRefused() throws Exception {
		ActivityController<DoPolling_SacnNFC> scan = Inspector.scanner(DoPolling_SacnNFC.class, new Intent());
		// A tag bound to no point is refused with a toast.
		Inspector.tag(scan, "04FFFFFF");
		assertEquals("该贴它未绑定巡检点", ShadowToast.getTextOfLatestToast());
	}
}
