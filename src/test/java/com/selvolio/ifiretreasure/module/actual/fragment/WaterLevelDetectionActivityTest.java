/*
 * Opens the water-level screen, waits for the current reading, then switches to history and picks
 * a day. The date dialog's year, month and day pickers are each set in turn, with the dialog shown
 * again between them, and the day comes from a fixed millisecond timestamp. The test then checks
 * the history rows, their values, the colour of a row over the device's limit, and the chart's
 * data-set label.
 */
package com.selvolio.ifiretreasure.module.actual.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;
import com.selvolio.ifiretreasure.bean.Deviceinfo_List;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 水位检测 (a type 4 message): the latest level, then a picked day's history in centimetres. */
@RunWith(RobolectricTestRunner.class)
public class WaterLevelDetectionActivityTest {

	@Test
	public void nowLevelThenPickedDayHistory() throws Exception {
		V1Login.login("admin");
		final WaterLevelDetectionActivity screen = Robolectric.buildActivity(WaterLevelDetectionActivity.class).setup().get();
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				// The reading arrives after the screen opens; the "cm" suffix shows it has been
				// formatted and is no longer placeholder text.
				return ((TextView) screen.findViewById(R.id.now_level)).getText().toString().endsWith("cm");
			}
		});
		assertEquals("130cm", ((TextView) screen.findViewById(R.id.now_level)).getText().toString());

		((RadioButton) screen.findViewById(R.id.radio_history)).setChecked(true);
		screen.findViewById(R.id.layout_visits).performClick();
		Calendar day = Calendar.getInstance();
		// The day is taken in the JVM's default time zone, so the picked date and the seed
		// readings for it follow that zone.
		day.setTimeInMillis(1700042500000L);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.findViewById(R.id.date_year)).setValue(day.get(Calendar.YEAR));
		dialog.show();
		((NumberPicker) dialog.findViewById(R.id.date_month)).setValue(day.get(Calendar.MONTH) + 1);
		dialog.show();
		((NumberPicker) dialog.findViewById(R.id.date_day)).setValue(day.get(Calendar.DAY_OF_MONTH));
		// Confirming the dialog is what sends the history request for the picked day.
		dialog.findViewById(R.id.ok).performClick();
		final ListView list = (ListView) screen.findViewById(R.id.lv_list);
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		assertEquals(4, list.getAdapter().getCount());
		// The adapter's first item is the 120 cm reading.
		assertEquals(120, (int) ((Deviceinfo_List) list.getAdapter().getItem(0)).water_level);
		// 130cm is above the device's 125cm limit and is marked, 120cm is not
		shadowOf(list).populateItems();
		assertEquals(0xFF333333, ((TextView) list.getChildAt(0).findViewById(R.id.water_level)).getCurrentTextColor());
		// The last row holds 130 cm, above the 125 cm limit, and must have a different colour from
		// the first row's 120 cm.
		assertEquals(0xFFFF0000, ((TextView) list.getChildAt(3).findViewById(R.id.water_level)).getCurrentTextColor());
		assertEquals("水位检测", ((LineChart) screen.findViewById(R.id.water_linechartview)).getData().getDataSets().get(0).getLabel());
	}
}
