/*
 * Tests the check-table detail screen with Inspector. setUp logs admin in with the polling
 * permission. open builds the screen from a bundle carrying the table id and title, then settles
 * until its replies arrive. One test reads the table, follows the log and edit screens and checks
 * the edited table on the test server. The other feeds NFC tags to the bind screen: it first binds
 * a free tag to a new point, then rescans it to reach the unbind screen.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.Power;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/** A table's detail (检查表详情): showing it, editing it, binding a tag to a new point of it. */
@RunWith(RobolectricTestRunner.class)
public class Check_Table_PollingTest {

	/**
	 * Returned by Inspector.login and used to read the stored tables and points.
	 */
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = Inspector.login(Power.polling);
	}

	/**
	 * polling_type and type_id are the same for every test; only the table id and title change.
	 */
	private static Check_Table_Polling open(int tableId, String title) throws Exception {
		Bundle b = new Bundle();
		b.putString("polling_type", "灭火器");
		b.putInt("table_id", tableId);
		b.putLong("type_id", 211);
		b.putString("title", title);
		Intent i = new Intent().putExtra("bundle", b);
		// settle runs the main looper until the request queue is empty, so the views already show
		// the server's answer.
		return Inspector.settle(Robolectric.buildActivity(Check_Table_Polling.class, i).setup().get());
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheTableAndEditsIt() throws Exception {
		Check_Table_Polling detail = open(232, "灭火器周检表");
		assertEquals("灭火器周检表", text(detail, R.id.tv_polling_name));
		assertEquals("1星期", text(detail, R.id.polling_cycle));
		ExpandableListView devices = (ExpandableListView) detail.findViewById(R.id.el_index);
		// Table 232 gives two device groups, and the first group has two check items.
		assertEquals(2, devices.getExpandableListAdapter().getGroupCount());
		assertEquals(2, devices.getExpandableListAdapter().getChildrenCount(0));
		// the table's task log: its week task
		detail.table_logs(null);
		Polling_Logs_Activity logs = Inspector.next(detail, Polling_Logs_Activity.class);
		assertEquals(1, ((android.widget.ListView) logs.findViewById(R.id.list_logs)).getAdapter().getCount());

		detail.findViewById(R.id.change_check_table).performClick();
		Add_Polling edit = Inspector.next(detail, Add_Polling.class);
		assertEquals("灭火器周检表", text(edit, R.id.table_name));
		// The edit form is filled in from the table: its name, both devices joined by 、, and the
		// reference time shown as 周三.
		assertEquals("手提式干粉灭火器、推车式灭火器", text(edit, R.id.devices));
		assertEquals("周三", text(edit, R.id.reference_time));
		((EditText) edit.findViewById(R.id.remark)).setText("每周三上午检查");
		edit.findViewById(R.id.submit).performClick();
		Inspector.settle(edit);
		// The edit screen finishes once its save is answered.
		assertTrue(edit.isFinishing());
		JsonObject table = Inspector.row(server.stored("table_templates"), "id", "232");
		assertEquals("每周三上午检查", table.get("remark").getAsString());
		// The form showed 周三, but the stored reference_time_1 is "3", so the weekday is saved as a
		// number.
		assertEquals("3", table.get("reference_time_1").getAsString());
	}

	@Test
	public void bindsAFreeTagToANewPointThenSendsABoundTagToUnbind() throws Exception {
		Check_Table_Polling detail = open(231, "消防通道日巡检表");
		detail.findViewById(R.id.table_bind_nfcs).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(Table_Bind_NFC.class.getName(), intent.getComponent().getClassName());
		// scanner resumes the bind screen without showing its window, so tags reach it through new
		// intents.
		ActivityController<Table_Bind_NFC> bind = Inspector.scanner(Table_Bind_NFC.class, intent);

		// A free tag opens the dialog that asks for the new point's building, floor and position.
		Inspector.tag(bind, "04A1B2E1");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.building_name)).setText("滨江大厦");
		((EditText) dialog.findViewById(R.id.floor_name)).setText("3F");
		((EditText) dialog.findViewById(R.id.position)).setText("西侧楼梯");
		dialog.findViewById(R.id.ok).performClick();
		Inspector.settle(bind.get());
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// The stored point is found by the tag's code. It must belong to table 231 and carry the
		// position typed in.
		JsonObject point = Inspector.row(server.stored("table_points"), "nfc_code", "04A1B2E1");
		assertEquals(231, point.get("table_id").getAsInt());
		assertEquals("西侧楼梯", point.get("position").getAsString());

		// the same tag again: it is bound, so the unbind screen opens with it
		Inspector.tag(bind, "04A1B2E1");
		// Scanning the now-bound tag a second time starts the unbind screen instead of the dialog.
		// That screen shows the table name and building-floor.
		Table_Unbind_NFC unbind = Inspector.next(bind.get(), Table_Unbind_NFC.class);
		assertEquals("消防通道日巡检表", text(unbind, R.id.doing_polling_name));
		assertEquals("滨江大厦-3F", text(unbind, R.id.doing_building_floor));
	}
}
