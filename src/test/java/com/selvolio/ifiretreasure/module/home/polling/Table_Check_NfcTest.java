/*
 * Tests unbinding a tag. A scanner is given a tag code, the bound point opens in Table_Unbind_NFC,
 * and removing it flags the stored point with is_delete 1. The same scanner controller is reused,
 * so the second scan reads the now unbound code and only shows a toast.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.Power;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/** 巡检解绑: a bound tag's point is shown and unbound; a free tag is only told. */
@RunWith(RobolectricTestRunner.class)
public class Table_Check_NfcTest {

	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = Inspector.login(Power.unbind_polling);
	}

	@Test
	public void unbindsTheTaggedPoint() throws Exception {
		// The scanner gets an empty bundle under the "bundle" extra.
		ActivityController<Table_Check_Nfc> scan = Inspector.scanner(Table_Check_Nfc.class, new Intent().putExtra("bundle", new Bundle()));
		Inspector.tag(scan, "04A1B2D0");
		Table_Unbind_NFC unbind = Inspector.next(scan.get(), Table_Unbind_NFC.class);
		assertEquals("消防通道日巡检表", ((TextView) unbind.findViewById(R.id.doing_polling_name)).getText().toString());
		assertEquals("北侧楼梯间", ((TextView) unbind.findViewById(R.id.doing_posiion)).getText().toString());
		unbind.findViewById(R.id.remove_check).performClick();
		Inspector.settle(unbind);
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		assertTrue(unbind.isFinishing());
		// is_delete is set to 1 while the row itself stays, so Inspector.row still finds it by
		// nfc_code.
		assertEquals(1, Inspector.row(server.stored("table_points"), "nfc_code", "04A1B2D0").get("is_delete").getAsInt());

		// The same code on the same scanner now has no bound point, so only a toast appears and no
		// new screen opens.
		Inspector.tag(scan, "04A1B2D0");
		assertEquals("该贴它尚未绑定巡检点!", ShadowToast.getTextOfLatestToast());
	}
}
