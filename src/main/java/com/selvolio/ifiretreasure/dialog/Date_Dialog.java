/*
 * Dialog with three NumberPickers for year, month and day. setlimits recomputes their upper limits
 * when the dialog is built, when the year or month changes, when setCheckout_today is called and
 * on every show. On OK the handler reads the pickers, builds a local-time Calendar at midnight,
 * dismisses, then passes the fields and millis to the listener; cancel only dismisses. The day
 * picker has no change listener because changing the day never alters the limits.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.selvolio.ifiretreasure.R;

import java.util.Calendar;

/**
 * 日期选择对话框。mode 1 选年月日，mode 2 只选年月（日交回 1）。setCheckout_today(true) 后不能选今天之后的日期。
 * 确定时交回构造时的 tag、年、月（1-12）、日，时与分为 0，以及所选日期零点的毫秒数。
 */
public class Date_Dialog extends Dialog {
	/**
	 * Returned unchanged to the listener, so one listener can tell several dialogs apart.
	 */
	private int tag;
	private int mode;
	/** 为 true 时最晚只能选到今天（mode 2 为本月） */
	private boolean checkout_today = false;
	private NumberPicker date_year, date_month, date_day;
	private Button ok, cancel;
	private OnDataValuesListenner ondatavalueslistenner;

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok:
				int year = date_year.getValue();
				int month = date_month.getValue();
				// In mode 2 the hidden day picker is ignored and the first of the month is used;
				// for example, 2016 and 5 give 2016-05-01.
				int day = mode == 2 ? 1 : date_day.getValue();
				Calendar calendar = Calendar.getInstance();
				// clear() drops the current time, milliseconds included, so the millis mark
				// exactly local midnight.
				calendar.clear();
				// Calendar months start at 0, so picker month 5 becomes 4, which is May.
				calendar.set(year, month - 1, day, 0, 0, 0);
				// The dialog is dismissed before the callback runs.
				dismiss();
				if (ondatavalueslistenner != null)
					ondatavalueslistenner.getDataValues(tag, year, month, day, 0, 0, calendar.getTimeInMillis());
				break;
			case R.id.cancel:
				dismiss();
				break;
			}
		}
	};

	NumberPicker.OnValueChangeListener onvaluechange = new NumberPicker.OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// Any year or month change can shrink the allowed months or days; for example, moving
			// from March to February 2015 cuts the day limit from 31 to 28.
			setlimits();
		}
	};

	public Date_Dialog(Context context, int mode, OnDataValuesListenner ondatavalueslistenner) {
		// tag defaults to 0 for callers that need only one dialog.
		this(0, context, mode, ondatavalueslistenner);
	}

	public Date_Dialog(int tag, Context context, int mode, OnDataValuesListenner ondatavalueslistenner) {
		super(context, R.style.date_Dialog);
		this.tag = tag;
		this.mode = mode;
		this.ondatavalueslistenner = ondatavalueslistenner;
		setContentView(R.layout.dialog_date);
		date_year = (NumberPicker) findViewById(R.id.date_year);
		date_month = (NumberPicker) findViewById(R.id.date_month);
		date_day = (NumberPicker) findViewById(R.id.date_day);
		ok = (Button) findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);

		// 打开时停在今天
		Calendar now = Calendar.getInstance();
		// The range covers twenty-one years centred on the current year; setlimits may lower the
		// maximum to this year.
		date_year.setMinValue(now.get(Calendar.YEAR) - 10);
		date_year.setMaxValue(now.get(Calendar.YEAR) + 10);
		date_year.setValue(now.get(Calendar.YEAR));
		date_month.setMinValue(1);
		date_month.setMaxValue(12);
		// Calendar.MONTH starts at 0, so 1 is added for the 1 to 12 picker.
		date_month.setValue(now.get(Calendar.MONTH) + 1);
		date_day.setMinValue(1);
		// 31 is provisional; setlimits below narrows it to the length of the current month.
		date_day.setMaxValue(31);
		date_day.setValue(now.get(Calendar.DAY_OF_MONTH));
		// Years do not wrap, so scrolling past the last year never jumps back to the first.
		date_year.setWrapSelectorWheel(false);
		if (mode == 2)
			date_day.setVisibility(View.GONE);
		// At this point checkout_today is still false, so only month lengths apply until
		// setCheckout_today is called.
		setlimits();

		date_year.setOnValueChangedListener(onvaluechange);
		date_month.setOnValueChangedListener(onvaluechange);
		ok.setOnClickListener(onclick);
		cancel.setOnClickListener(onclick);
	}

	/**
	 * 月份与日的上限跟随所选年月；checkout_today 时上限截到今天。NumberPicker 会把超出上限的值收回到上限。
	 */
	private void setlimits() {
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		// The year cap is this year when restricted and ten years ahead otherwise; lowering it
		// pulls a later year back to the cap.
		date_year.setMaxValue(checkout_today ? year : year + 10);
		// Months are capped only within the current year; for example, in May the month picker
		// tops out at 5, while earlier years allow 12.
		if (checkout_today && date_year.getValue() == year)
			date_month.setMaxValue(month);
		else
			date_month.setMaxValue(12);
		// The month is read after its cap has been applied above, so a clamped month is the one
		// that sets the day limit.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Day 1 keeps the calendar inside the chosen month, so getActualMaximum returns that
		// month's length, for example 29 for February 2016.
		calendar.set(date_year.getValue(), date_month.getValue() - 1, 1);
		int maxday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// In the current month the day cap becomes today; for example, on the 20th, days above 20
		// are cut off.
		if (checkout_today && date_year.getValue() == year && date_month.getValue() == month)
			maxday = now.get(Calendar.DAY_OF_MONTH);
		date_day.setMaxValue(maxday);
	}

	public void setCheckout_today(boolean checkout_today) {
		this.checkout_today = checkout_today;
		// Recomputes at once, so the new restriction takes effect even while the dialog is open.
		setlimits();
	}

	@Override
	public void show() {
		// 对话框会被重复使用，每次打开按当天重算上限
		setlimits();
		super.show();
	}

	public interface OnDataValuesListenner {
		void getDataValues(int tag, int year, int month, int day, int hour, int minute, long millis);
	}
}
