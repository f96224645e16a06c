/*
 * Checks the 通知 tab of MainActivity end to end. It loads the message list, opens the newest
 * message's detail, pages past the end and switches tabs away and back. It then expects a fresh
 * first-page reload with the opened message now shown as read. TestServer's request log is used to
 * tell that a refetch really happened.
 */
package com.selvolio.ifiretreasure.module.msgNotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;
import com.selvolio.ifiretreasure.bean.msgNotification.MsgNotification;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 通知 tab: the message list fetched into the local store, newest first; a tap opens the detail, which marks it read. */
@RunWith(RobolectricTestRunner.class)
public class Notification_FragmentTest {

	@Test
	public void tabListsMessagesNewestFirstAndTapOpensDetail() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, V1Login.login("admin")).setup().get();
		// radio3 switches to the 通知 tab; its list is looked up on MainActivity because the
		// fragment's views sit in that hierarchy.
		main.findViewById(R.id.radio3).performClick();
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.notification_list)).getRefreshableView();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// More than two rows means the header at position 0 plus at least two messages.
				return list.getAdapter() != null && list.getAdapter().getCount() > 2;
			}
		});
		// seed: message 402 (设备维修, 1700010000) is the newest
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("设备维修", ((TextView) first.findViewById(R.id.title)).getText().toString());
		list.performItemClick(first, 1, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_Notification.class.getName(), next.getComponent().getClassName());
		// The detail gets the id and type inside a Bundle stored under the extra key bundle; this
		// message's type is expected as 3.
		assertEquals(402, next.getBundleExtra("bundle").getInt("msg_id"));
		assertEquals(3, next.getBundleExtra("bundle").getInt("msg_type"));
		// Building the detail and waiting for its building name is what opens message 402, which
		// the end of the test expects to come back read.
		Activity_NotificationTest.waitText(Robolectric.buildActivity(Activity_Notification.class, next).setup().get(), R.id.wx_building_name, "滨江大厦");

		// pulled up past the last page, then back to the tab: the list is refetched from its first page
		final int rows = list.getAdapter().getCount();
		Notification_Fragment tab = null;
		// Keeps the last Notification_Fragment among the attached fragments; tab stays null if
		// there is none, and the pulls below then throw.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			tab = f instanceof Notification_Fragment ? (Notification_Fragment) f : tab;
		}
		// Calls the fragment's pull-up listener directly with a null view, twice, so loading goes
		// past the last page.
		tab.refresh.onPullUpToRefresh(null);
		tab.refresh.onPullUpToRefresh(null);
		// The number of message-list requests so far; the tab switch must raise it.
		final int lists = Collections.frequency(TestServer.start().requests, "messages/message-list");
		main.findViewById(R.id.radio0).performClick();
		main.findViewById(R.id.radio3).performClick();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return Collections.frequency(TestServer.start().requests, "messages/message-list") > lists;
			}
		});
		// The pause and idling the main looper let the response reach the adapter before the row
		// count is compared.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// The count equals the one taken before the pulls, so the reload replaced the rows with
		// the first page rather than appending to them.
		assertEquals(rows, list.getAdapter().getCount());
		// the opened message came back with the reload as read
		assertEquals(402, ((MsgNotification) list.getAdapter().getItem(1)).id);
		// A read message has its state marker INVISIBLE.
		assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.state).getVisibility());
	}
}
