/*
 * Opens the monthly alarm-statistics screen with bundle tag 1 or 2 and reads back the pie slices.
 * slices() logs in, waits for the first chart data, checks that the current month has no entries,
 * then selects a year and month in the month dialog and confirms it. It waits for entries to
 * appear and turns each one into its label followed by its value as a whole number. The two tests
 * then compare that list for the two tags.
 */
package com.selvolio.ifiretreasure.module.actual.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.TestServer;
import com.selvolio.ifiretreasure.V1Login;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 警情占比 / 故障分析 (function menu, bundle tag 1 / 2): a month's host records as a pie without empty slices. */
@RunWith(RobolectricTestRunner.class)
public class Alrm_Statistics_activityTest {

	private List<String> slices(int tag) throws Exception {
		V1Login.login("admin");
		Bundle bundle = new Bundle();
		bundle.putInt("tag", tag);
		Alrm_Statistics_activity screen = Robolectric.buildActivity(Alrm_Statistics_activity.class,
				new Intent().putExtra("bundle", bundle)).setup().get();
		// getData() stays null until the first month's response is drawn, so the wait stops the
		// empty-month check from passing early.
		final PieChart chart = (PieChart) screen.findViewById(R.id.piechart);
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return chart.getData() != null;
			}
		});
		// this month has no records; the user picks November 2023 in the month dialog
		assertEquals(0, values(chart).size());
		screen.findViewById(R.id.mian_date).performClick();
		Dialog months = ShadowDialog.getLatestDialog();
		((NumberPicker) months.findViewById(R.id.date_year)).setValue(2023);
		months.show();
		((NumberPicker) months.findViewById(R.id.date_month)).setValue(11);
		months.findViewById(R.id.ok).performClick();
		// The header label shows the confirmed month in year-month form, which shows the picker
		// values were taken before any request.
		assertEquals("2023-11", ((TextView) screen.findViewById(R.id.visitdates_mian)).getText().toString());
		TestServer.waitFor(new TestServer.Condition() {
			public boolean holds() {
				return values(chart).size() > 0;
			}
		});
		List<String> out = new ArrayList<String>();
		for (PieEntry e : values(chart)) {
			// The int cast drops the float part, so a slice with value 2.0 reads as 火警2.
			out.add(e.getLabel() + (int) e.getValue());
		}
		return out;
	}

	/**
	 * Only the first data set is read, because each pie here draws a single set.
	 */
	private static List<PieEntry> values(PieChart chart) {
		return ((PieData) chart.getData()).getDataSets().get(0).getValues();
	}

	@Test
	public void alarmShareOfMonthDropsEmptyKinds() throws Exception {
		// November 2023: 301 and 303 fires, 302, 305 and 306 faults, 304 a reset
		assertEquals("[火警2, 故障3, 复位1]", slices(1).toString());
	}

	@Test
	public void faultAnalysisSplitsHandledFromOpen() throws Exception {
		// The month's 3 faults split into 1 handled and 2 open.
		assertEquals("[已处理1, 未处理2]", slices(2).toString());
	}
}
