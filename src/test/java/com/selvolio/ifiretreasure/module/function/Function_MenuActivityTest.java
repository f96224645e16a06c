/*
 * Walks the settings menu from the main screen. menu() logs admin in, opens the left drawer and
 * builds the menu screen from the intent its 更多设置 entry started; it keeps the main activity in a
 * field. Tests follow each entry's intent and submit feedback, reading it back from the test
 * server. Others run the repair update against the local Repair store and clear the cache with and
 * without pending offline requests. The last drags a tile in the function grid and checks that the
 * new order reaches the saved Function rows and the main screen's functions tab.
 */
package com.selvolio.ifiretreasure.module.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.selvolio.ifiretreasure.MainActivity;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.Function;
import com.selvolio.ifiretreasure.bean.Parameter;
import com.selvolio.ifiretreasure.bean.Repair;
import com.selvolio.ifiretreasure.bean.Request_OffLine;
import com.selvolio.ifiretreasure.module.person.FeedbackActivity;
import com.selvolio.ifiretreasure.module.person.Off_LineActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/** The settings menu (主页 → 个人中心 → 更多设置): its screens, feedback, the repair update, clearing the cache and reordering the functions. */
@RunWith(RobolectricTestRunner.class)
public class Function_MenuActivityTest {

	/**
	 * Set by menu() so the drag test can compare the main functions tab with the reordering
	 * screen.
	 */
	private MainActivity main;

	/** Logs admin in, opens the left drawer and its 更多设置 entry. */
	private Function_MenuActivity menu() throws Exception {
		// V1Login.login returns the intent MainActivity is built with.
		main = Robolectric.buildActivity(MainActivity.class, V1Login.login("admin")).setup().get();
		main.findViewById(R.id.openleft).performClick();
		return Robolectric.buildActivity(Function_MenuActivity.class, next(main, R.id.more)).setup().get();
	}

	/**
	 * Clicks the view with that id and returns the intent the click started, or null if it started
	 * none.
	 */
	private static Intent next(android.app.Activity screen, int id) {
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void menuItemsOpenTheirScreens() throws Exception {
		Function_MenuActivity menu = menu();
		// Each getNextStartedActivity call removes the intent it returns, so each check here sees
		// only the intent its own click started.
		assertEquals(FunctionActivity.class.getName(), next(menu, R.id.shortcut).getComponent().getClassName());
		assertEquals(Function_Grid_activity.class.getName(), next(menu, R.id.individuation).getComponent().getClassName());
		assertEquals(FeedbackActivity.class.getName(), next(menu, R.id.feedbacks).getComponent().getClassName());
		assertEquals(Off_LineActivity.class.getName(), next(menu, R.id.off_line).getComponent().getClassName());
	}

	@Test
	public void feedbackIsSentAndStored() throws Exception {
		// The server handle is kept so the stored feedback can be read afterwards.
		ReplacementServer server = TestServer.start();
		final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next(menu(), R.id.feedbacks)).setup().get();
		// Submitting empty text must be refused with a toast, and nothing is stored, as the later
		// count of one shows.
		feedback.findViewById(R.id.submit).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("  巡检页面希望能按楼层筛选 ");
		feedback.findViewById(R.id.submit).performClick();
		// The activity finishing after a successful reply ends the wait; only then are the toast
		// and the stored row checked.
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return feedback.isFinishing();
			}
		});
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.stored("feedbacks").size());
		// The content is stored trimmed of its leading and trailing spaces. The user is admin,
		// taken from the login.
		assertEquals("巡检页面希望能按楼层筛选", server.stored("feedbacks").get(0).getAsJsonObject().get("content").getAsString());
		assertEquals("admin", server.stored("feedbacks").get(0).getAsJsonObject().get("user").getAsString());
	}

	@Test
	public void updateSavesOnlyRepairsChangedSinceTheNewestKept() throws Exception {
		final Function_MenuActivity menu = menu();
		// kept from an earlier update: repair 402 as it was at 1700008000
		Repair kept = new Repair();
		kept.repair_id = 402;
		kept.status = 1;
		kept.updated_at = 1700008000L;
		// Saves repair 402 with time 1700008000 as the newest locally kept repair, which sets
		// where the update starts.
		kept.save();
		// Saving happens after the server answers, so the wait polls the local store until repair
		// 401 appears.
		menu.findViewById(R.id.update).performClick();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return Repair.findById(401) != null;
			}
		});
		// Repair 401 was changed at 1700010000, later than the kept 1700008000, so it is saved
		// with its project, building and point names.
		Repair r = Repair.findById(401);
		assertEquals("滨江消防维保项目", r.project_name);
		assertEquals("滨江大厦", r.building_name);
		assertEquals("走廊西", r.point_name);
		assertEquals(1700010000L, r.updated_at);
		// Repair 402 still has the status saved above, and 403 is not stored at all.
		assertEquals(1, Repair.findById(402).status);
		assertNull(Repair.findById(403));
		// getlasttime now returns 401's time, so a following update would start from 1700010000.
		assertEquals(1700010000L, Repair.getlasttime());
	}

	@Test
	public void cleanCacheWaitsForPendingOfflineRequests() throws Exception {
		Function_MenuActivity menu = menu();
		// storagestate is a private static path field, read by reflection so the test can put a
		// file where cache clearing looks.
		Field path = Function_MenuActivity.class.getDeclaredField("storagestate");
		path.setAccessible(true);
		// The photo goes in subfolder a of the storagestate folder. The final check looks two
		// levels up, at that folder itself.
		File photo = new File((String) path.get(null), "a/photo.jpg");
		photo.getParentFile().mkdirs();
		assertTrue(photo.createNewFile());
		Request_OffLine pending = new Request_OffLine();
		pending.request_url = BaseUrl.keepwatch_keepwork;
		pending.request_type = "巡更";
		pending.Parameters = new ArrayList<Parameter>();
		// A single saved offline request is enough to block clearing.
		pending.saveone();
		// With a request pending, the click leaves the photo in place and shows no toast at all.
		menu.findViewById(R.id.clean_cache).performClick();
		assertTrue(photo.exists());
		assertNull(ShadowToast.getTextOfLatestToast());
		// Once all offline requests are deleted, the same click removes the folder and reports
		// success.
		Request_OffLine.deleteall();
		menu.findViewById(R.id.clean_cache).performClick();
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(photo.getParentFile().getParentFile().exists());
	}

	@Test
	public void draggingReordersTheFunctionsTab() throws Exception {
		Function_MenuActivity menu = menu();
		Function_Grid_activity screen = Robolectric.buildActivity(Function_Grid_activity.class, next(menu, R.id.individuation)).setup().get();
		main.findViewById(R.id.radio2).performClick();
		GridView tab = (GridView) main.findViewById(R.id.FunctionGrid);
		GridView grid = (GridView) screen.findViewById(R.id.FunctionGrid);
		// Runs queued main-thread work so both grids have their adapters and child views before
		// they are compared and touched.
		shadowOf(Looper.getMainLooper()).idle();
		String first = names(grid).get(0);
		// Before dragging, the reordering grid and the main functions tab list the same names in
		// the same order.
		assertEquals(names(grid), names(tab));
		// long press on the first tile, then move over the third and lift the finger
		View from = grid.getChildAt(0), to = grid.getChildAt(2);
		long t = SystemClock.uptimeMillis();
		// Touch points are 5 px inside each tile's top-left corner, so they fall on that tile.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5, 0));
		// Moving the looper clock on by one second lets the long press fire before the finger
		// moves.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// The move and up events keep the down time t as the gesture start and carry later event
		// times.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_MOVE, to.getLeft() + 5, to.getTop() + 5, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The first tile now sits at index 2. Function.GridAllFunction also lists it third, with
		// Grid_Series 2, so the new order was saved.
		assertEquals(first, names(grid).get(2));
		assertEquals(first, Function.GridAllFunction().get(2).Function_name);
		assertEquals(2, Function.GridAllFunction().get(2).Grid_Series);
		// The tab is looked up again rather than reusing the earlier reference, so the check reads
		// whatever grid the main screen shows now.
		tab = (GridView) main.findViewById(R.id.FunctionGrid);
		assertEquals(names(grid), names(tab));
		// 功能排序 opened again shows the order dragged last
		Function_Grid_activity again = Robolectric.buildActivity(Function_Grid_activity.class, next(menu, R.id.individuation)).setup().get();
		assertEquals(names(grid), names((GridView) again.findViewById(R.id.FunctionGrid)));
	}

	/**
	 * Names come from the adapter's Function items, so the order is that of the data, not of the
	 * laid-out views.
	 */
	private static List<String> names(GridView grid) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			l.add(((Function) grid.getAdapter().getItem(i)).Function_name);
		}
		return l;
	}
}
