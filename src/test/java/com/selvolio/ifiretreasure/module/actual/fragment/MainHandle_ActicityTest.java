/*
 * Builds the alarm-handling form directly around record 303, which the seed data marks as handled,
 * with type and brand_type in the bundle. The first submit, with an empty remark, must not send
 * any request. The second, with a remark, must be refused by the server, show that refusal as a
 * toast and leave the form open.
 */
package com.selvolio.ifiretreasure.module.actual.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;
import com.selvolio.ifiretreasure.bean.Record_List_Bean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Handling an alarm record: no remark sends nothing; a refusal is shown and the form stays for another try. */
@RunWith(RobolectricTestRunner.class)
public class MainHandle_ActicityTest {

	@Test
	public void emptyRemarkSendsNothingAndRefusalKeepsForm() throws Exception {
		V1Login.login("admin");
		Record_List_Bean handled = new Record_List_Bean();
		handled.info_id = 303;
		// alarm_type 1 is meant to match a fire record, the same kind the handle dialog offers for
		// 303.
		handled.alarm_type = 1;
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putInt("brand_type", 1);
		bundle.putSerializable("record", handled);
		final MainHandle_Acticity form = Robolectric.buildActivity(MainHandle_Acticity.class,
				new Intent().putExtra("bundle", bundle)).setup().get();
		final List<String> requests = TestServer.start().requests;
		// Snapshot of the server's request log, so the empty-remark tap can be shown to send
		// nothing.
		int before = requests.size();
		form.findViewById(R.id.submit).performClick();
		assertEquals(before, requests.size());

		((EditText) form.findViewById(R.id.remark)).setText("确认火警");
		form.findViewById(R.id.submit).performClick();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// Waiting for this exact toast is itself the check that the server's refusal text
				// reaches the user.
				return "该报警已处理".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A refused submission must leave the form open so the user can try again.
		assertFalse(form.isFinishing());
	}
}
