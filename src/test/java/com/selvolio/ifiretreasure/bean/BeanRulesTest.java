/*
 * Exercises the query rules of stored models against the local database: paging and unread counts
 * of MsgNotification, the sorted and filtered lists of Polling_type, the newest time of
 * OwnerRepair, and KeepPlanDao's match on several columns at once. Each test saves its own rows
 * and checks what the model's static finders return for them.
 */
package com.selvolio.ifiretreasure.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.bean.fcm.KeepPlan;
import com.selvolio.ifiretreasure.bean.msgNotification.MsgNotification;
import com.selvolio.ifiretreasure.bean.owner_repair.OwnerRepair;
import com.selvolio.ifiretreasure.bean.polling.Polling_type;
import com.selvolio.ifiretreasure.db.fcm_dao.KeepPlanDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stored-model rules the jobs rest on, through the ORM stand-in and ORMLite. */
@RunWith(RobolectricTestRunner.class)
public class BeanRulesTest {

	/**
	 * Builds an unsaved message holding only the fields the finders read: id, updated time,
	 * message type and state.
	 */
	private static MsgNotification message(int id, long updated, int type, int state) {
		MsgNotification m = new MsgNotification();
		m.id = id;
		m.updated_at = updated;
		m.xfb_msg_type = type;
		m.status = state;
		return m;
	}

	@Test
	public void messagesPageNewestFirstAndKeepOneRowPerId() {
		for (int i = 1; i <= 20; i++) {
			// Twenty rows with times 1001 to 1020; even ids get type 2 and odd ids type 3; ids 1
			// to 4 get state 1 and the rest state 2.
			message(i, 1000 + i, i % 2 == 0 ? 2 : 3, i <= 4 ? 1 : 2).saveone();
		}
		// Saving id 20 again with time 5000 and state 1 checks that saveone keeps one row per id,
		// and it makes id 20 the newest.
		message(20, 5000, 2, 1).saveone();
		List<MsgNotification> first = MsgNotification.getMsgnByPageNum(1);
		assertEquals(20, first.get(0).id);
		assertEquals(5000, MsgNotification.getLasetTime());
		List<MsgNotification> second = MsgNotification.getMsgnByPageNum(2);
		// The two pages split the 20 rows without overlap, so page 2 holds exactly what page 1
		// left.
		assertEquals(20 - first.size(), second.size());
		// After id 20 moves to 5000, the other times run 1001 to 1019 with no gaps, so page 2
		// starts one below page 1's last time.
		assertEquals(first.get(first.size() - 1).updated_at - 1, second.get(0).updated_at);
		// unread (state 1) of type 2: ids 2, 4 and the re-saved 20
		assertEquals(3, MsgNotification.getMessageNofiticationNum("2"));
		MsgNotification.cacheclean();
		// After cacheclean, page 1 holds five rows; only the count is pinned, not which rows
		// remain.
		assertEquals(5, MsgNotification.getMsgnByPageNum(1).size());
	}

	@Test
	public void pollingTypesOrderBySortAndSkipDeleted() {
		// Each row is {id, sort_order, is_delete, system_maintain_type_id}; id 3 is marked
		// deleted.
		long[][] rows = { { 1, 3, 0, 0 }, { 2, 1, 0, 0 }, { 3, 2, 1, 0 }, { 4, 4, 0, -2 }, { 5, 5, 0, 7 } };
		for (long[] r : rows) {
			Polling_type p = new Polling_type();
			p.id = r[0];
			p.sort_order = r[1];
			p.is_delete = (int) r[2];
			p.system_maintain_type_id = (int) r[3];
			p.save();
		}
		List<Polling_type> enabled = Polling_type.enchoose();
		// enchoose drops the deleted row and orders by sort_order: orders 1, 3, 4, 5 give ids 2,
		// 1, 4, 5, which the checks on the first and last rows confirm.
		assertEquals(4, enabled.size());
		assertEquals(2, enabled.get(0).id);
		assertEquals(5, enabled.get(3).id);
		// userpolling and userenchoose each return three rows; only their counts are fixed here.
		assertEquals(3, Polling_type.userpolling().size());
		assertEquals(3, Polling_type.userenchoose().size());
	}

	@Test
	public void ownerRepairLastTimeIsNewestOrMinusOne() {
		// An empty table gives -1.
		assertEquals(-1, OwnerRepair.getlasttime());
		for (long t : new long[] { 30, 90, 60 }) {
			OwnerRepair r = new OwnerRepair();
			r.updated_at = t;
			r.save();
		}
		// The greatest time wins, not the last saved one (60).
		assertEquals(90, OwnerRepair.getlasttime());
	}

	@Test
	public void keepPlansAreFoundByUserAndDay() {
		KeepPlanDao dao = new KeepPlanDao(RuntimeEnvironment.getApplication());
		String[] days = { "2026-12-15", "2026-12-16", "2026-12-16" };
		int[] uids = { 2, 2, 3 };
		for (int i = 0; i < 3; i++) {
			// Only the id comes from JSON; uid and day are set afterwards.
			KeepPlan kp = IFireApplication.gson.fromJson("{\"id\":" + (i + 1) + "}", KeepPlan.class);
			kp.setUid(uids[i]);
			kp.setLoadTime(days[i]);
			dao.create(kp);
		}
		Map<String, Object> condition = new HashMap<String, Object>();
		condition.put("uid", 2);
		condition.put("loadTime", "2026-12-16");
		// Every map entry must match: id 1 shares only the uid and id 3 only the day, so id 2
		// alone is found.
		List<KeepPlan> found = dao.queryCondition(condition);
		assertEquals(1, found.size());
		assertEquals(2, found.get(0).getId());
		assertEquals(3, dao.getAll().size());
	}
}
