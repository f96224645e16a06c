/*
 * Tests binding a free tag to a patrol point and then unbinding it with a second scan of the same
 * tag. Both steps go through KeepWatchBind, opened from one KeepWatchBind_Scan controller. After
 * each step the stored keepway_points row for point 274 is checked: nfc_code holds the tag after
 * binding and is empty after unbinding.
 */
package com.selvolio.ifiretreasure.module.keepwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.module.home.polling.Inspector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/** 绑定巡更: a free tag is bound to a chosen patrol point; the bound tag then unbinds it. */
@RunWith(RobolectricTestRunner.class)
public class KeepWatchBind_ScanTest {

	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = Inspector.login(Power.KeepWatch_bind);
	}

	@Test
	public void bindsThenUnbindsAPatrolPoint() throws Exception {
		ActivityController<KeepWatchBind_Scan> scan = Inspector.scanner(KeepWatchBind_Scan.class, new Intent());
		Inspector.tag(scan, "04C1000099");
		KeepWatchBind bind = Inspector.next(scan.get(), KeepWatchBind.class);
		ListView points = (ListView) bind.findViewById(R.id.listpoint);
		// Exactly one free patrol point is offered, and the tap below selects it at position 0.
		assertEquals(1, points.getAdapter().getCount());
		points.performItemClick(null, 0, 0);
		bind.findViewById(R.id.submit).performClick();
		Inspector.settle(bind);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(bind.isFinishing());
		// The row is found by point_id given as the string "274".
		assertEquals("04C1000099", Inspector.row(server.stored("keepway_points"), "point_id", "274").get("nfc_code").getAsString());

		Inspector.tag(scan, "04C1000099");
		// The second scan opens KeepWatchBind again, this time showing the bound point's name for
		// unbinding.
		KeepWatchBind unbind = Inspector.next(scan.get(), KeepWatchBind.class);
		assertEquals("巡更点：屋顶水箱", ((TextView) unbind.findViewById(R.id.piontname)).getText().toString());
		unbind.findViewById(R.id.submit).performClick();
		Inspector.settle(unbind);
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		// After unbinding, nfc_code is stored as an empty string rather than removed, so
		// getAsString still succeeds.
		assertEquals("", Inspector.row(server.stored("keepway_points"), "point_id", "274").get("nfc_code").getAsString());
	}
}
