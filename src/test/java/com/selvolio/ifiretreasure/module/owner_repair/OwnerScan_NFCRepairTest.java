/*
 * Tests 扫码报修. scan logs in, opens the scan screen from the repair list, delivers an NFC tag intent
 * and checks what is passed on, then builds the point form from that intent. A known tag gives a
 * form prefilled with project, building and floor, whose order is stored with the tag code; an
 * unknown tag makes the form finish.
 */
package com.selvolio.ifiretreasure.module.owner_repair;

import static com.selvolio.ifiretreasure.module.owner_repair.OwnerCallRepairByHand_activityTest.choose;
import static com.selvolio.ifiretreasure.module.owner_repair.OwnerRepairMain_activityTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 扫码报修: a point's tag opens the point's repair form; the order is stored with the tag's code. */
@RunWith(RobolectricTestRunner.class)
public class OwnerScan_NFCRepairTest {

	@Test
	public void tagOpensPointFormAndOrderIsStored() throws Exception {
		// The expected code is the id bytes written as hex digits, two per byte.
		final OwnerCallRepairByPoint_activity form = scan(new byte[] {0x04, (byte) 0xB4, 0x01, 0x04}, "04B40104");
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// A single placeholder in personlist marks that the people list has loaded.
				return ((ViewGroup) form.findViewById(R.id.personlist)).getChildCount() == 1;
			}
		});
		// Project, building and floor come from the tag's point and are not chosen by the user.
		assertEquals("滨江消防维保项目", text(form, R.id.project_name));
		assertEquals("城南商务楼", text(form, R.id.building_name));
		assertEquals("3F", text(form, R.id.floor_name));
		choose(form, R.id.layout_equip, "独立式烟感(会议室)");
		// Id 0 is the 添加人员 placeholder, which opens the people dialog that choose then uses with
		// row 0.
		form.findViewById(0).performClick();
		choose(form, 0, "王管理");
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		((EditText) form.findViewById(R.id.repair_remark)).setText("误报频繁");
		ShadowToast.reset();
		form.findViewById(R.id.submit).performClick();
		waitToast();
		assertEquals("报修成功", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		JsonArray repairs = TestServer.start().stored("repairs");
		// The newest stored repair is taken as this order.
		JsonObject o = repairs.get(repairs.size() - 1).getAsJsonObject();
		assertEquals("04B40104", o.get("nfc_code").getAsString());
		// The point id comes from the tag; the chosen equipment gives equip_id 4 and its position
		// 会议室.
		assertEquals("404", o.get("point_id").getAsString());
		assertEquals("4", o.get("equip_id").getAsString());
		assertEquals("会议室", o.get("position").getAsString());
		assertEquals("1", o.get("user_ids").getAsString());
	}

	@Test
	public void unknownTagClosesForm() throws Exception {
		final OwnerCallRepairByPoint_activity form = scan(new byte[] {0x01, 0x02}, "0102");
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// The only check is that the form finishes once the unknown code has been looked
				// up.
				return form.isFinishing();
			}
		});
	}

	/** From the repair list: 扫码报修, then the tag arrives as Android delivers it. */
	private static OwnerCallRepairByPoint_activity scan(byte[] id, String code) throws Exception {
		V1Login.login("admin");
		Activity main = Robolectric.buildActivity(OwnerRepairMain_activity.class).setup().get();
		main.findViewById(R.id.nfc_repair).performClick();
		OwnerScan_NFCRepair scan = Robolectric.buildActivity(OwnerScan_NFCRepair.class, shadowOf(main).getNextStartedActivity())
				.setup().newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, id)).get();
		Intent next = shadowOf(scan).getNextStartedActivity();
		// The scan screen is expected to forward type 0 and the code string in the bundle extra.
		assertEquals(0, next.getBundleExtra("bundle").getInt("type"));
		assertEquals(code, next.getBundleExtra("bundle").getString("code"));
		return Robolectric.buildActivity(OwnerCallRepairByPoint_activity.class, next).setup().get();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
