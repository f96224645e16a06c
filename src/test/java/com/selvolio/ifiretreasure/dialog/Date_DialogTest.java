/*
 * Drives Date_Dialog's year, month and day wheels the way touch does, then checks the limits the
 * dialog sets and the values its listener gets when ok is pressed. The dialog is built with tag 3
 * and mode 1. Its listener copies tag, year, month and day into chosen, and each test ends by
 * reading that array.
 */
package com.selvolio.ifiretreasure.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.NumberPicker;

import com.selvolio.ifiretreasure.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The date dialog's day limits, as the screens open it (mode 1, tag, listener). */
@RunWith(RobolectricTestRunner.class)
public class Date_DialogTest {

	private final Calendar today = Calendar.getInstance();
	private Date_Dialog dialog;
	private int[] chosen;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Tag 3 comes back as the listener's first argument.
		dialog = new Date_Dialog(3, activity, 1, new Date_Dialog.OnDataValuesListenner() {
			@Override
			public void getDataValues(int tag, int year, int month, int day, int hour, int minute, long millis) {
				chosen = new int[] { tag, year, month, day };
			}
		});
	}

	@Test
	public void checkoutTodayAllowsNoDateAfterToday() {
		// Checkout_today caps the year wheel at this year and keeps the date from passing today;
		// the month compared below is 1-based, hence Calendar.MONTH + 1.
		dialog.setCheckout_today(true);
		dialog.show();
		int year = today.get(Calendar.YEAR);
		// the user picks 31 December of last year, then turns the year to this year
		pick(R.id.date_year, year - 1);
		pick(R.id.date_month, 12);
		pick(R.id.date_day, 31);
		pick(R.id.date_year, year);
		assertEquals(year, picker(R.id.date_year).getMaxValue());
		dialog.findViewById(R.id.ok).performClick();
		assertEquals(3, chosen[0]);
		assertEquals(year, chosen[1]);
		assertEquals(today.get(Calendar.MONTH) + 1, chosen[2]);
		assertEquals(today.get(Calendar.DAY_OF_MONTH), chosen[3]);
	}

	@Test
	public void daysFollowTheMonthLength() {
		dialog.show();
		// Steps back from last year to a year divisible by 4, which for years of this century is a
		// leap year.
		int leap = today.get(Calendar.YEAR) - 1;
		while (leap % 4 != 0) {
			leap--;
		}
		pick(R.id.date_year, leap);
		pick(R.id.date_month, 1);
		pick(R.id.date_day, 31);
		// Coming from 31 January, February clamps the day to 29 in the leap year.
		pick(R.id.date_month, 2);
		assertEquals(29, picker(R.id.date_day).getValue());
		pick(R.id.date_year, leap - 1);
		// The year before is not a leap year, so February's day wheel stops at 28, and the day is
		// pulled down to 28.
		assertEquals(28, picker(R.id.date_day).getMaxValue());
		pick(R.id.date_month, 4);
		// April allows 30 days; the day of 28 is already in range, so ok reports 28.
		assertEquals(30, picker(R.id.date_day).getMaxValue());
		dialog.findViewById(R.id.ok).performClick();
		assertEquals(leap - 1, chosen[1]);
		assertEquals(4, chosen[2]);
		assertEquals(28, chosen[3]);
	}

	private NumberPicker picker(int id) {
		return (NumberPicker) dialog.findViewById(id);
	}

	/** Turns a wheel as the user does: the value changes, then the picker tells the dialog. */
	private void pick(int id, int value) {
		NumberPicker picker = picker(id);
		int old = picker.getValue();
		picker.setValue(value);
		// NumberPicker.setValue does not notify a value-change listener, so the dialog's listener
		// is called here with the old and new values.
		dialog.onvaluechange.onValueChange(picker, old, value);
	}
}
