/*
 * Logs an inspector in with the nfc_watch permission, builds the tag-scanning screen through
 * Inspector.scanner and feeds it tag ids with Inspector.tag. A tag bound to a checkpoint opens
 * that point's latest inspection, and the test checks the table name and group count there. A
 * second tag on the same scanner, bound to no point, must give the 该贴它尚未绑定巡检点! toast.
 */
package com.selvolio.ifiretreasure.module.checkpointwatch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListView;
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

/** 贴它看看: a tag shows its point's last inspection; a tag of no point is refused. */
@RunWith(RobolectricTestRunner.class)
public class Scan_NFCCheck_WatchTest {

	@Before
	public void setUp() throws Exception {
		Inspector.login(Power.nfc_watch);
	}

	@Test
	public void showsTheLastInspectionOfTheTaggedPoint() throws Exception {
		// The controller is kept, not just the activity, so Inspector.tag can deliver further tags
		// to the same live screen.
		ActivityController<Scan_NFCCheck_Watch> scan = Inspector.scanner(Scan_NFCCheck_Watch.class, new Intent());
		Inspector.tag(scan, "04A1B2C4");
		// Inspector.next builds the next started activity as the given class.
		CheckPoint_maintenanceinfo info = Inspector.next(scan.get(), CheckPoint_maintenanceinfo.class);
		assertEquals("灭火器周检表", ((TextView) info.findViewById(R.id.table_name)).getText().toString());
		ExpandableListView devices = (ExpandableListView) info.findViewById(R.id.point_listinfo);
		// The point's inspection lists its devices as groups; this point has one.
		assertEquals(1, devices.getExpandableListAdapter().getGroupCount());

		// A second scan on the same screen shows that an unbound tag opens nothing and only shows
		// the toast.
		Inspector.tag(scan, "04FFFFFE");
		assertEquals("该贴它尚未绑定巡检点!", ShadowToast.getTextOfLatestToast());
	}
}
