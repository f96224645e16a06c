/*
 * Checks that a hidden danger's detail shows its building, floor and description, and that 处理
 * starts the handling form and finishes the detail. It also holds open, which builds the id intent
 * that the danger tests share.
 */
package com.selvolio.ifiretreasure.module.owner_repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A hidden danger's detail; 处理 opens the handling form in its place. */
@RunWith(RobolectricTestRunner.class)
public class DanagerInfoActivityTest {

	@Test
	public void detailShowsTroubleAndHandleOpensForm() throws Exception {
		V1Login.login("admin");
		final DanagerInfoActivity screen = Robolectric.buildActivity(DanagerInfoActivity.class, open(402)).setup().get();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// A non-empty building name marks that the detail data has loaded.
				return text(screen, R.id.building_name).length() > 0;
			}
		});
		assertEquals("城南商务楼", text(screen, R.id.building_name));
		assertEquals("3F", text(screen, R.id.floor_name));
		assertEquals("安全出口指示灯不亮", text(screen, R.id.danager_describe));
		screen.findViewById(R.id.handle).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(DanagerExecute_activity.class.getName(), next.getComponent().getClassName());
		assertEquals(402, next.getBundleExtra("bundle").getInt("id"));
		// The detail finishes itself once the form is started.
		assertTrue(screen.isFinishing());
	}

	/**
	 * The danger screens read their id from a Bundle stored under the extra key bundle, not from a
	 * top-level extra.
	 */
	static Intent open(int id) {
		Bundle b = new Bundle();
		b.putInt("id", id);
		return new Intent().putExtra("bundle", b);
	}

	/**
	 * Reads a TextView's current text as a String.
	 */
	static String text(DanagerInfoActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
