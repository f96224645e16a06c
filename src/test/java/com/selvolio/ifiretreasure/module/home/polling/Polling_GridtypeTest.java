/*
 * Tests the inspection-type grid against the ReplacementServer returned by login. The tests open a
 * type's table list, add a system type through Polling_GridAdd, save before the choices have
 * arrived, and try to delete a type that still has tables. position finds a cell by type name and
 * fails the test when it is absent. loading reports whether any laid-out cell still has an
 * ImageLoader request pending. The server field lets each test read what was stored under
 * "maintain_types", and one test also locks its request log.
 */
package com.selvolio.ifiretreasure.module.home.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.Power;
import com.selvolio.ifiretreasure.bean.polling.Polling_type;
import com.selvolio.ifiretreasure.bean.Polling_List_bean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/** 巡检管理: the type grid, a type's tables, adding types. */
@RunWith(RobolectricTestRunner.class)
public class Polling_GridtypeTest {

	/**
	 * Set fresh in setUp for each test.
	 */
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = Inspector.login(Power.polling);
	}

	/**
	 * Returns the first matching index and skips null items, so padding cells without a type never
	 * match. It throws AssertionError rather than returning -1, so a missing cell fails the test
	 * right here.
	 */
	private static int position(GridView grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Polling_type t = (Polling_type) grid.getAdapter().getItem(i);
			if (t != null && name.equals(t.maintain_type_name)) {
				return i;
			}
		}
		throw new AssertionError("no cell " + name);
	}

	/** whether a cell's picture is still on its way (shown once the looper's clock moves on) */
	private static boolean loading(GridView grid) {
		// Only laid-out children (getChildCount) are checked, not every adapter item, so cells
		// that are not on screen do not count.
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (ImageLoader.getInstance().getLoadingUriForView((ImageView) grid.getChildAt(i).findViewById(R.id.type_image)) != null) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void typeOpensItsTables() throws Exception {
		Polling_Gridtype grid = Inspector.settle(Robolectric.buildActivity(Polling_Gridtype.class).setup().get());
		GridView cells = (GridView) grid.findViewById(R.id.polling_grid);
		int fire = position(cells, "灭火器");
		// 其他 and 添加 come after the user's types
		assertTrue(position(cells, "其他") > fire);
		// "添加" must sit at the very last adapter position; for example, with 10 items it is at 9.
		assertEquals(cells.getAdapter().getCount() - 1, position(cells, "添加"));

		shadowOf(cells).performItemClick(fire);
		Polling_List list = Inspector.next(grid, Polling_List.class);
		ListView tables = (ListView) list.findViewById(R.id.lv_polling);
		// The "灭火器" type is expected to hold exactly one table, and its name is checked next.
		assertEquals(1, tables.getAdapter().getCount());
		assertEquals("灭火器周检表", ((Polling_List_bean.Maintain_Type) tables.getAdapter().getItem(0)).table_name);
	}

	@Test
	public void addingTypesSavesTheChosenAndReopensTheGrid() throws Exception {
		Polling_Gridtype grid = Inspector.settle(Robolectric.buildActivity(Polling_Gridtype.class).setup().get());
		GridView cells = (GridView) grid.findViewById(R.id.polling_grid);
		shadowOf(cells).performItemClick(position(cells, "添加"));
		Polling_GridAdd add = Inspector.next(grid, Polling_GridAdd.class);
		GridView choices = (GridView) add.findViewById(R.id.polling_grid);
		// only the system types not yet added, padded to full rows
		assertEquals(0, choices.getAdapter().getCount() % 3);
		shadowOf(choices).performItemClick(position(choices, "水泵房"));
		add.findViewById(R.id.save).performClick();
		// Lets the save request finish before the started intent and the stored rows are read.
		Inspector.settle(add);

		Intent back = shadowOf(add).getNextStartedActivity();
		assertEquals(Polling_Gridtype.class.getName(), back.getComponent().getClassName());
		JsonArray types = server.stored("maintain_types");
		// The newly saved type is expected as the last entry of the stored array.
		assertEquals("水泵房", types.get(types.size() - 1).getAsJsonObject().get("maintain_type_name").getAsString());
		// Rebuilding the grid from the intent that the save started checks that the new type now
		// appears; position throws if it does not.
		Polling_Gridtype again = Inspector.settle(Robolectric.buildActivity(Polling_Gridtype.class, back).setup().get());
		position((GridView) again.findViewById(R.id.polling_grid), "水泵房");
	}

	@Test
	public void saveBeforeTheTypesArriveDoesNothing() throws Exception {
		Polling_Gridtype grid = Inspector.settle(Robolectric.buildActivity(Polling_Gridtype.class).setup().get());
		GridView cells = (GridView) grid.findViewById(R.id.polling_grid);
		shadowOf(cells).performItemClick(position(cells, "添加"));
		// Counted before saving, so the final check can show that nothing was added.
		int types = server.stored("maintain_types").size();
		// 保存 tapped while the system types are still on their way (a slow server: it waits on its request log)
		Polling_GridAdd add;
		// The activity is built while the lock on server.requests is held, so the server's reply
		// is stalled and the grid's adapter is still null right after setup.
		synchronized (server.requests) {
			add = Robolectric.buildActivity(Polling_GridAdd.class, shadowOf(grid).getNextStartedActivity()).setup().get();
			assertNull(((GridView) add.findViewById(R.id.polling_grid)).getAdapter());
		}
		// The click comes before any settle, so the system types have not reached the screen when
		// save is tapped.
		add.findViewById(R.id.save).performClick();
		Inspector.settle(add);

		// The screen stays open and the stored count below is unchanged, which shows a save with
		// no choices loaded does nothing.
		assertFalse(add.isFinishing());
		GridView choices = (GridView) add.findViewById(R.id.polling_grid);
		position(choices, "水泵房");
		assertEquals(types, server.stored("maintain_types").size());
		// the cells' pictures arrive before the screen is left
		for (int frame = 0; frame < 100 && loading(choices); frame++) {
			Inspector.settle(add);
		}
	}

	@Test
	public void typeWithTablesIsNotDeleted() throws Exception {
		Polling_Gridtype grid = Inspector.settle(Robolectric.buildActivity(Polling_Gridtype.class).setup().get());
		GridView cells = (GridView) grid.findViewById(R.id.polling_grid);
		int fire = position(cells, "灭火器");
		// Calls the long-click listener directly with a null view and id 0, then confirms the
		// latest dialog's positive button.
		cells.getOnItemLongClickListener().onItemLongClick(cells, null, fire, 0);
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
				.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		Inspector.settle(grid);
		// The refusal arrives as a toast once the grid has settled.
		assertEquals("该类型下还有检查表，不能删除", ShadowToast.getTextOfLatestToast());
	}
}
