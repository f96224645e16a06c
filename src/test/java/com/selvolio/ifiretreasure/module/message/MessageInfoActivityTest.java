/*
 * Tests the message detail screen against the server that TestServer.start returns. open builds
 * MessageInfoActivity with a message_id and waits for either content text or a toast. The tests
 * cover a repair message's fields, stored status and button; a system notice whose button hides;
 * an unknown id; and an expired token. status reads a message's row from the server's stored
 * messages.
 */
package com.selvolio.ifiretreasure.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.V1Login;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.module.LoginActivity;
import com.selvolio.ifiretreasure.module.owner_repair.OwnerRepairMain_activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/** A message's detail, opened from the message list with its id. */
@RunWith(RobolectricTestRunner.class)
public class MessageInfoActivityTest {

	/**
	 * Set per test in setUp, which also logs in as admin before any screen opens.
	 */
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		V1Login.login("admin");
	}

	private static MessageInfoActivity open(int id) throws Exception {
		Bundle bundle = new Bundle();
		bundle.putInt("message_id", id);
		// The intent names MessageInfoActivity explicitly and carries the id inside the "bundle"
		// extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageInfoActivity.class).putExtra("bundle", bundle);
		final MessageInfoActivity screen = Robolectric.buildActivity(MessageInfoActivity.class, intent).setup().get();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// Content text means the message loaded; a toast means it was refused, as with id
				// 99 or an expired token. Waiting on either lets one helper serve every case.
				return text(screen, R.id.content).length() > 0 || ShadowToast.getLatestToast() != null;
			}
		});
		return screen;
	}

	@Test
	public void repairMessageShowsAndOpensRepairs() throws Exception {
		MessageInfoActivity screen = open(4);
		assertEquals("维修任务提醒", text(screen, R.id.message_title));
		assertEquals("系统", text(screen, R.id.receive));
		assertEquals("东湖花园3号楼应急照明灯故障", text(screen, R.id.content));
		// Once the screen has loaded message 4, its stored status is 2.
		assertEquals(2, status(4));
		screen.findViewById(R.id.watch_task).performClick();
		assertEquals(OwnerRepairMain_activity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void otherTypesOpenNothingAndUnknownIdIsRefused() throws Exception {
		// a system notice: the button hides itself
		MessageInfoActivity screen = open(3);
		assertEquals("系统提醒", text(screen, R.id.message_title));
		screen.findViewById(R.id.watch_task).performClick();
		// The click leaves the button GONE and starts nothing.
		assertEquals(View.GONE, screen.findViewById(R.id.watch_task).getVisibility());
		assertNull(shadowOf(screen).getNextStartedActivity());

		screen = open(99);
		assertEquals("消息不存在", ShadowToast.getTextOfLatestToast());
		// For an unknown id the content stays empty, and tapping the button starts nothing.
		assertEquals("", text(screen, R.id.content));
		screen.findViewById(R.id.watch_task).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void expiredSessionGoesToLogin() throws Exception {
		// the server no longer knows the session's token
		IFireApplication.Access_Token = "expired";
		MessageInfoActivity screen = open(4);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertNotNull(next);
		// A refused token both shows a toast and starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * Linear scan of the stored messages. It returns 0 when no row has the id, so a missing
	 * message fails the equality check rather than throwing.
	 */
	private int status(int id) {
		for (JsonElement e : server.stored("messages")) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("id").getAsInt() == id) {
				return m.get("status").getAsInt();
			}
		}
		return 0;
	}

	/**
	 * The cast assumes the id names a TextView.
	 */
	private static String text(MessageInfoActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
