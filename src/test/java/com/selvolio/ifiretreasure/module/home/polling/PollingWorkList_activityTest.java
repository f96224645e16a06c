/*
 * Drives the day-task flow under Robolectric: log in with the polling-task permission, open the
 * task list in mode 1, tap the row for one named table, tap point 251 in that task's point list,
 * and check the recorded results screen. Each screen is reached from the one before through
 * Inspector.next.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.polling.PollingWork;
import com.selvolio.ifiretreasure.bean.polling.Polling_point;
import com.selvolio.ifiretreasure.bean.polling.WorkDevives_Index;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home ring's task list: a day task, its points, one point's recorded results. */
@RunWith(RobolectricTestRunner.class)
public class PollingWorkList_activityTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so the screens built below open for a user holding
		// Power.polling_task.
		Inspector.login(Power.polling_task);
	}

	@Test
	public void dayTaskShowsItsPointsAndARecordedResult() throws Exception {
		Bundle b = new Bundle();
		b.putInt("mode", 1);
		b.putString("title", "今日任务");
		PollingWorkList_activity tasks = Inspector.settle(Robolectric.buildActivity(PollingWorkList_activity.class,
				new Intent().putExtra("bundle", b)).setup().get());
		ListView list = (ListView) tasks.findViewById(R.id.polling_worklist);
		int task = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Keeps scanning instead of breaking, so with duplicate names the later row wins; with
			// no match task stays -1.
			task = "消防通道日巡检表".equals(((PollingWork) list.getAdapter().getItem(i)).table_name) ? i : task;
		}
		list.performItemClick(null, task, task);
		PollingWorkInfo info = Inspector.next(tasks, PollingWorkInfo.class);
		ListView points = ((com.handmark.pulltorefresh.library.PullToRefreshListView) info.findViewById(R.id.pointlist))
				.getRefreshableView();
		// the list has one header row before the points
		int done = -1;
		// Starting at 1 skips the header row, whose item is not a Polling_point.
		for (int i = 1; i < points.getAdapter().getCount(); i++) {
			done = ((Polling_point) points.getAdapter().getItem(i)).point_id == 251 ? i : done;
		}
		points.performItemClick(null, done, done);
		Polling_TargetInfo_Activity result = Inspector.next(info, Polling_TargetInfo_Activity.class);
		ExpandableListView devices = (ExpandableListView) result.findViewById(R.id.expandableListView);
		// Two groups are expected, and the second group's first child holds the recorded value
		// checked next.
		assertEquals(2, devices.getExpandableListAdapter().getGroupCount());
		assertEquals("异常", ((WorkDevives_Index) devices.getExpandableListAdapter().getChild(1, 0)).value);
	}
}
