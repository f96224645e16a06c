/*
 * Tests the notification detail screen and its feedback form. open builds Activity_Notification
 * from msg_id and msg_type, and waitText blocks until the server's reply fills a field. pick,
 * submit, alarm and message drive the form and read back stored rows. The tests open message 402
 * as type 3 (a repair order with a photo), 401 as type 4 (an alarm whose false-alarm feedback
 * needs a subtype), and 403 as type 5 (an already handled fault). The helpers are package-private
 * statics that take any Activity.
 */
package com.selvolio.ifiretreasure.module.msgNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;
import com.selvolio.ifiretreasure.module.Photo.PhotoActivity;
import com.selvolio.ifiretreasure.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The notification detail (opened from the list by msg_id) and the alarm feedback form on it. */
@RunWith(RobolectricTestRunner.class)
public class Activity_NotificationTest {

	@Before
	public void setUp() throws Exception {
		// Only logs in here; alarm and message call TestServer.start() themselves to reach the
		// stored rows.
		V1Login.login("admin");
	}

	@Test
	public void repairMessageShowsOrderWithItsPhotoAndTimeAndIsMarkedRead() throws Exception {
		final Activity_Notification screen = open(402, 3);
		waitText(screen, R.id.wx_building_name, "滨江大厦");
		assertEquals("设备维修", text(screen, R.id.title));
		assertEquals("手动报警按钮", text(screen, R.id.wx_deices_name));
		// with photos the time shown is the order's created_at, not collect_at
		assertEquals(DateUtil.getdate_Bycurrent(1700010000L), text(screen, R.id.wx_addtime));
		// Opening the message leaves its stored status at 2.
		assertEquals(2, message(402).get("status").getAsInt());
		screen.findViewById(R.id.wx_img_url_1).performClick();
		Intent photo = shadowOf(screen).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
		// The photo URL travels to PhotoActivity under "url" in the bundle.
		assertEquals("http://127.0.0.1/uploads/repair401.png", photo.getBundleExtra("bundle").getString("url"));
		// the viewer shows the seeded picture (64 × 48)
		final ImageView view = (ImageView) Robolectric.buildActivity(PhotoActivity.class, photo).setup().get().findViewById(R.id.photoView1);
		// Waits until the image loader has set a BitmapDrawable, whose width is then checked
		// against the seeded 64.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return view.getDrawable() instanceof BitmapDrawable;
			}
		});
		assertEquals(64, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void fireFeedbackNeedsSubTypeForFalseAlarmThenIsStored() throws Exception {
		final Activity_Notification screen = open(401, 4);
		waitText(screen, R.id.af_building_name, "滨江大厦");
		screen.findViewById(R.id.af_excute).performClick();
		// Tapping af_excute reveals the feedback form.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_execute).getVisibility());
		pick(screen, R.id.execute_type, "误报");
		// Choosing "误报" reveals the subtype row.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_subtype).getVisibility());
		screen.findViewById(R.id.submit).performClick();
		// A submit without a subtype is refused with this toast before anything is checked as
		// stored.
		assertEquals("误报类型不能为空", ShadowToast.getTextOfLatestToast());
		pick(screen, R.id.execute_subtype, "违规施工引起");
		((EditText) screen.findViewById(R.id.execute_mark)).setText("装修粉尘");
		submit(screen);
		// alarm(1) is read as the row this feedback updates: is_handle 2, fire_type 2,
		// false_fire_type 4 for the picked subtype, and the typed remark.
		JsonObject alarm = alarm(1);
		assertEquals(2, alarm.get("is_handle").getAsInt());
		assertEquals(2, alarm.get("fire_type").getAsInt());
		assertEquals(4, alarm.get("false_fire_type").getAsInt());
		assertEquals("装修粉尘", alarm.get("remark").getAsString());
		// The form hides again after a successful submit.
		assertEquals(View.GONE, screen.findViewById(R.id.layout_execute).getVisibility());
		// opened again: handled, with the feedback recorded
		Activity_Notification again = open(401, 4);
		waitText(again, R.id.af_building_name, "滨江大厦");
		// Opened again after the feedback, the button is GONE and the stored type and remark are
		// shown instead.
		assertEquals(View.GONE, again.findViewById(R.id.af_excute).getVisibility());
		assertEquals("误报", text(again, R.id.ex_type_value));
		assertEquals("装修粉尘", text(again, R.id.ex_mark));
	}

	@Test
	public void handledFaultShowsItsFaultTypeInsteadOfTheButton() throws Exception {
		Activity_Notification screen = open(403, 5);
		waitText(screen, R.id.af_building_name, "城南商务楼");
		// Message 403 is already handled, so it shows its fault type and remark without the
		// button.
		assertEquals(View.GONE, screen.findViewById(R.id.af_excute).getVisibility());
		assertEquals("设备损坏", text(screen, R.id.ex_type_value));
		assertEquals("已更换", text(screen, R.id.ex_mark));
	}

	/**
	 * Builds and sets up the screen without waiting; callers follow with waitText.
	 */
	static Activity_Notification open(int id, int type) {
		Bundle b = new Bundle();
		b.putInt("msg_id", id);
		b.putInt("msg_type", type);
		return Robolectric.buildActivity(Activity_Notification.class,
				new Intent().putExtra("bundle", b)).setup().get();
	}

	/** Opens the drop-down under the view and taps the label in it. */
	static void pick(Activity screen, int anchor, String label) {
		// Clicking the anchor opens a PopupWindow, and the application's latest popup is taken as
		// the one just shown.
		screen.findViewById(anchor).performClick();
		PopupWindow pop = shadowOf(screen.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) pop.getContentView().findViewById(R.id.string_list);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Items are compared as strings with equals; the first match is clicked, and a missing
			// label fails the test.
			if (label.equals(items.getAdapter().getItem(i))) {
				items.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no " + label);
	}

	static void submit(Activity screen) throws Exception {
		// Clears earlier toasts, so the wait below ends only on this submit's toast and not on a
		// leftover such as the missing-subtype warning.
		ShadowToast.reset();
		screen.findViewById(R.id.submit).performClick();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Finds the alarm by info_id and throws if no row matches.
	 */
	static JsonObject alarm(int infoId) {
		for (JsonElement e : TestServer.start().stored("alarms")) {
			if (e.getAsJsonObject().get("info_id").getAsInt() == infoId) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("no alarm " + infoId);
	}

	static JsonObject message(int id) {
		for (JsonElement e : TestServer.start().stored("messages")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("no message " + id);
	}

	/**
	 * Waits for any text and then compares it, so a wrong value fails the assertion instead of
	 * timing out.
	 */
	static void waitText(final Activity screen, final int id, String expected) throws Exception {
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return text(screen, id).length() > 0;
			}
		});
		assertEquals(expected, text(screen, id));
	}

	/**
	 * The cast assumes the id names a TextView.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
