/*
 * Opens the fire-water node list, waits for it, and opens the first node's detail screen from the
 * started intent. The detail screen's date dialog is then set from a fixed millisecond timestamp,
 * year, month and day in turn, and confirmed. The test waits until the line chart has a data set,
 * checks its label and point count, then steps back one day and waits for the chart's data to be
 * cleared, since that day has no readings.
 */
package com.selvolio.ifiretreasure.module.actual.water_sys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 消防用水系统: the monitored nodes, then one node's readings of a picked day as a line. */
@RunWith(RobolectricTestRunner.class)
public class WaterSensor_NodeListTest {

	@Test
	public void nodeOpensItsDayChart() throws Exception {
		V1Login.login("admin");
		WaterSensor_NodeList nodes = Robolectric.buildActivity(WaterSensor_NodeList.class).setup().get();
		final ListView list = (ListView) nodes.findViewById(R.id.nodelist);
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return list.getAdapter() != null;
			}
		});
		// Two nodes are seeded; position 0 is the sprinkler end node whose name is checked on the
		// detail screen.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		final WaterSys_Info info = Robolectric.buildActivity(WaterSys_Info.class, shadowOf(nodes).getNextStartedActivity()).setup().get();
		assertEquals("滨江大厦喷淋末端", ((TextView) info.findViewById(R.id.equip_name)).getText().toString());

		info.findViewById(R.id.layout_visits).performClick();
		Calendar day = Calendar.getInstance();
		// The date is taken in the default time zone, the same way as on the water-level screen.
		day.setTimeInMillis(1700044000000L);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.findViewById(R.id.date_year)).setValue(day.get(Calendar.YEAR));
		dialog.show();
		((NumberPicker) dialog.findViewById(R.id.date_month)).setValue(day.get(Calendar.MONTH) + 1);
		dialog.show();
		((NumberPicker) dialog.findViewById(R.id.date_day)).setValue(day.get(Calendar.DAY_OF_MONTH));
		dialog.findViewById(R.id.ok).performClick();
		final LineChart chart = (LineChart) info.findViewById(R.id.sensor_linechart);
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// getData() can be non-null while it still holds no data set, so both parts are
				// needed before reading data set 0.
				return chart.getData() != null && ((LineData) chart.getData()).getDataSetCount() > 0;
			}
		});
		assertEquals("末端压力", ((LineData) chart.getData()).getDataSets().get(0).getLabel());
		// Three readings on the picked day give three points on the line.
		assertEquals(3, ((LineData) chart.getData()).getDataSets().get(0).getValues().size());
		// the day before has no readings: no curve
		info.findViewById(R.id.lastday).performClick();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// Here the wait is the check itself: a day with no readings must leave the chart
				// with null data, not an empty line.
				return chart.getData() == null;
			}
		});
	}
}
