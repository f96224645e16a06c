/*
 * Tests the offline-submit list against the stub server. A patrol request saved locally shows as
 * one row, and its submit button refuses to send while MainActivity has no upload binder. Once the
 * static MainActivity.upfilebinder is set from a Robolectric-built UpFileServer, the button hands
 * the rows over, the stub stores one more keep work and the local store empties. A pause and
 * resume then reloads the screen, which shows the no-data view.
 */
package com.selvolio.ifiretreasure.module.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.V1Login;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.Parameter;
import com.selvolio.ifiretreasure.bean.Request_OffLine;
import com.selvolio.ifiretreasure.service.UpFileServer;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/** The offline list (功能 → 离线提交): what was saved without network, and its submit button. */
@RunWith(RobolectricTestRunner.class)
public class Off_LineActivityTest {

	@Test
	public void listsSavedRequestsAndSubmitsThem() throws Exception {
		ReplacementServer server = TestServer.start();
		V1Login.login("weibao");
		// The count before the upload, so the final check holds whatever the stub already stores.
		int works = server.stored("keep_works").size();
		// A static field shared by every screen; nulling it makes the first click reach the
		// "upload service not started" toast.
		MainActivity.upfilebinder = null;
		Request_OffLine offline = new Request_OffLine();
		offline.request_url = BaseUrl.keepwatch_keepwork;
		offline.request_type = "巡更";
		offline.check_name = "1F消防通道";
		offline.building_name = "滨江大厦";
		offline.date = System.currentTimeMillis();
		offline.Parameters = new ArrayList<Parameter>();
		String[][] params = { { "way_id", "3" }, { "point_id", "1" }, { "type", "1" }, { "start_at", "1700000000" },
				{ "keep_at", "1700000100" } };
		for (String[] p : params) {
			offline.Parameters.add(new Parameter(0, p[0], p[1]));
		}
		offline.saveone();

		ActivityController<Off_LineActivity> controller = Robolectric.buildActivity(Off_LineActivity.class).setup();
		Off_LineActivity screen = controller.get();
		ListView list = (ListView) screen.findViewById(R.id.off_line_list);
		// Exactly one row, so nothing else was saved beforehand.
		assertEquals(1, list.getAdapter().getCount());
		@SuppressWarnings("unchecked")
		Map<String, String> row = (Map<String, String>) list.getAdapter().getItem(0);
		// The row's type text is request_type and check_name joined by two spaces, and its info
		// starts with building_name and two spaces.
		assertEquals("巡更  1F消防通道", row.get("type"));
		assertTrue(row.get("info").startsWith("滨江大厦  "));

		// before the main screen has its upload service the rows stay
		screen.findViewById(R.id.submit).performClick();
		assertEquals("上传服务未启动，请稍后再试", ShadowToast.getTextOfLatestToast());
		MainActivity.upfilebinder = (UpFileServer.UpFileBinder) Robolectric.buildService(UpFileServer.class).create().get()
				.onBind(null);
		screen.findViewById(R.id.submit).performClick();
		assertEquals("后台提交中", ShadowToast.getTextOfLatestToast());
		// The upload runs off the main thread, so the test polls until Request_OffLine.size()
		// reaches 0.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return Request_OffLine.size() == 0;
			}
		});
		assertEquals(works + 1, server.stored("keep_works").size());

		// back on the screen: nothing left
		controller.pause().resume();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data).getVisibility());
		screen.findViewById(R.id.submit).performClick();
		assertEquals("没有待提交的数据", ShadowToast.getTextOfLatestToast());
	}
}
