/*
 * Follows a fault alarm from the home screen to its stored feedback. It builds MainActivity with a
 * logged-in intent and waits for the fault count to load. It then starts each next screen from the
 * intent the previous tap produced, so the steps must run in this order. The last checks read the
 * alarm kept by TestServer, not the screen.
 */
package com.selvolio.ifiretreasure.module.msgNotification;

import static com.selvolio.ifiretreasure.module.msgNotification.Activity_NotificationTest.alarm;
import static com.selvolio.ifiretreasure.module.msgNotification.Activity_NotificationTest.pick;
import static com.selvolio.ifiretreasure.module.msgNotification.Activity_NotificationTest.submit;
import static com.selvolio.ifiretreasure.module.msgNotification.Activity_NotificationTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home's fault count → the fault list → a fault's detail → its feedback (fault categories). */
@RunWith(RobolectricTestRunner.class)
public class ExecuteNotificationType_AcivityTest {

	@Test
	public void faultListOpensDetailAndFaultFeedbackIsStored() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, V1Login.login("admin")).setup().get();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// The count text starting with 2 is the sign that the home data has arrived, so
				// the tile is tapped only after that.
				return text(main, R.id.tv_faultnum).startsWith("2");
			}
		});
		main.findViewById(R.id.layout_faultnum).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		final ExecuteNotificationType_Acivity faults = Robolectric.buildActivity(ExecuteNotificationType_Acivity.class, next).setup().get();
		// Rows are read from the inner ListView, where adapter position 0 is the pull-to-refresh
		// header. More than one row therefore means at least one fault, and the first fault is at
		// position 1.
		final ListView list = ((PullToRefreshListView) faults.findViewById(R.id.notification_list)).getRefreshableView();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 1;
			}
		});
		// newest fault first: info 2, the 手动报警按钮 at 2号回路3号
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("手动报警按钮", ((TextView) first.findViewById(R.id.title)).getText().toString());
		list.performItemClick(first, 1, 0);
		// The tap is checked by building the detail from the intent it started; if nothing was
		// started, getNextStartedActivity gives null and the build fails.
		Activity detail = Robolectric.buildActivity(Activity_Notification.class, shadowOf(faults).getNextStartedActivity()).setup().get();
		assertEquals("设备故障", text(detail, R.id.title));
		assertEquals("2号回路3号", text(detail, R.id.af_devices_position));

		// The feedback goes through the handling form: open it, pick the category and type a
		// remark, then send it with the shared submit helper.
		detail.findViewById(R.id.af_excute).performClick();
		pick(detail, R.id.execute_type, "设备损坏");
		((EditText) detail.findViewById(R.id.execute_mark)).setText("按钮松动");
		submit(detail);
		// The stored alarm 2 is expected to have is_handle 2 and fire_type 6, the value the picked
		// category should be stored as.
		JsonObject alarm = alarm(2);
		assertEquals(2, alarm.get("is_handle").getAsInt());
		assertEquals(6, alarm.get("fire_type").getAsInt());
	}
}
