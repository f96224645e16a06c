package com.selvolio.ifiretreasure.module.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.V1Login;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.bean.Auto_Bean;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The message list, opened from the main screen's message button. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

	@Test
	public void listLoadsPagesWithoutRepeatsAndOpensTappedMessage() throws Exception {
		final List<String> requests = TestServer.start().requests;
		IFireApplication.newnews = false;
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, V1Login.login("admin")).setup().get();
		main.findViewById(R.id.message).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageCenterActivity.class.getName(), open.getComponent().getClassName());

		MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class, open).setup().get();
		// the screen gives its list the id 0, which picks the all-messages branch
		final PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(0);
		// the seeds' seven messages, newest first, behind the refresh header
		await(requests, 1, list, 8);
		assertEquals(402, item(list, 1).id);
		assertEquals("设备维修", item(list, 1).title);
		// unread messages mark the main screen's user icon
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				ImageView icon = (ImageView) main.findViewById(R.id.openleft);
				return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.main_infouser;
			}
		});

		// pulling up asks for page 2 (empty) and keeps the rows; pulling down reloads page 1 in their place
		int before = count(requests);
		pull(list, -1);
		await(requests, before + 1, list, 8);
		pull(list, 1);
		await(requests, before + 2, list, 8);
		assertEquals(4, item(list, 6).id);

		list.getRefreshableView().performItemClick(null, 1, 1);
		Intent info = shadowOf(screen).getNextStartedActivity();
		assertEquals(MessageInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(402, info.getBundleExtra("bundle").getInt("message_id"));
		assertEquals(2, item(list, 1).status);
	}

	@Test
	public void refusedListShowsServerMessage() throws Exception {
		TestServer.start();
		V1Login.login("admin");
		IFireApplication.Access_Token = "expired";
		final MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((PullToRefreshListView) screen.findViewById(0)).getRefreshableView().getCount());
	}

	private static Auto_Bean item(PullToRefreshListView list, int position) {
		return (Auto_Bean) list.getRefreshableView().getAdapter().getItem(position);
	}

	/** Waits until n list requests have been made and the list shows its rows with no refresh running. */
	private static void await(final List<String> requests, final int n, final PullToRefreshListView list, final int rows)
			throws Exception {
		final ListView view = list.getRefreshableView();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				TextView header = (TextView) view.getAdapter().getView(0, null, view);
				return count(requests) >= n && !header.getText().toString().startsWith("正在刷新")
						&& view.getCount() == rows;
			}
		});
	}

	private static int count(List<String> requests) {
		synchronized (requests) {
			return Collections.frequency(requests, "messages/message-list");
		}
	}

	/** A finger drag of 600 px in steps from inside the list, as far as it scrolls and then beyond: 1 pulls down, -1 pulls up. */
	private static void pull(PullToRefreshListView list, int direction) {
		long t = SystemClock.uptimeMillis();
		float y = direction > 0 ? 1 : 400;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, y + 60 * i * direction, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, y + 600 * direction, 0));
	}
}
