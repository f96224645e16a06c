/*
 * Lets the user pick a polling period as a count and a unit (hour, day, week, month, year) on two
 * wheels. On OK it passes the count, the 1-based unit index and the unit label to the listener.
 * Switching the unit lowers or raises the count wheel's maximum. The change listener keeps
 * numbervalue and cyclevalue as 1-based readings of the wheels.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.selvolio.ifiretreasure.R;

public class PollingCycle_Dialog extends Dialog {

	/**
	 * Count labels run from 1 to 28; the wheel's current maximum index decides how many of them
	 * can be reached.
	 */
	private String[] values = new String[28];
	private String[] cyclevlues = { "小时", "天", "星期", "月", "年" };
	private Button ok, cancel;
	private NumberPicker number, cycle;
	private OnCycleChangeListenner oncyclechangelistenner;
	/**
	 * Both start at 1, matching each wheel at index 0 (count 1, unit hours), so pressing OK
	 * without changes reports 1 and the first label.
	 */
	private int numbervalue = 1, cyclevalue = 1;

	public PollingCycle_Dialog(Context context, OnCycleChangeListenner cyclelistenner) {
		super(context, R.style.date_Dialog);
		this.oncyclechangelistenner = cyclelistenner;
		setContentView(R.layout.dialog_pollingcycle);

		ok = (Button) findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);
		number = (NumberPicker) findViewById(R.id.number);
		cycle = (NumberPicker) findViewById(R.id.cycle);

		for (int i = 0; i < values.length; i++) {
			values[i] = i + 1 + "";
		}
		ok.setOnClickListener(onlick);
		cancel.setOnClickListener(onlick);
		getWindow().setGravity(Gravity.CENTER);


		number.setDisplayedValues(values);
		// 28 - 17 gives index 11, allowing counts up to 12, the same limit the hour case sets
		// below.
		number.setMaxValue(values.length - 17);
		number.setMinValue(0);
		number.setValue(0);

		cycle.setDisplayedValues(cyclevlues);
		cycle.setMaxValue(cyclevlues.length - 1);
		cycle.setMinValue(0);
		cycle.setValue(0);

		number.setOnValueChangedListener(onValueChangedListener);
		cycle.setOnValueChangedListener(onValueChangedListener);

	}

	View.OnClickListener onlick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.cancel:
				dismiss();
				break;
			case R.id.ok:
				oncyclechangelistenner
						.getCyclevalues(numbervalue, cyclevalue,cyclevlues[cyclevalue-1]);
				dismiss();
				break;
			}
		}
	};

	NumberPicker.OnValueChangeListener onValueChangedListener = new NumberPicker.OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			switch (picker.getId()) {
			case R.id.number:
				numbervalue = newVal + 1;
				break;
			case R.id.cycle:
				// Each unit caps the count: hours at 12, days at 28, weeks at 4, months at 6,
				// years at 1.
				switch (newVal) {
				case 0: // 小时
					number.setMaxValue(11);
					break;
				case 1: // 天
					number.setMaxValue(27);

					break;
				case 2: // 星期
					number.setMaxValue(3);
					break;
				case 3: // 月
					number.setMaxValue(5);
					break;
				case 4: // 年
					number.setMaxValue(0);

					break;

				}
				// the picker may have clamped its value to the new maximum
				numbervalue = number.getValue() + 1;
				// For example, picking months (index 3) stores 4, which OK later maps back to
				// cyclevlues[3].
				cyclevalue = newVal + 1;
				break;
			}

		}

	};

	public interface OnCycleChangeListenner {
		void getCyclevalues(int cyclevalue, int cyclebean,String unit);
	}

}
