/*
 * Lets the user choose an hour range on two wheels. On OK it reports the start and end hours to a
 * listener, but only when start is before end. The change listener turns wheel indices into hours,
 * keeping stars_times and over_times in step with the labels shown.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.selvolio.ifiretreasure.R;

public class PolingHourTime_Dialog extends Dialog {

	/**
	 * Start wheel labels: index i shows hour i, from 0 to 23.
	 */
	private String[] values = new String[24];
	/**
	 * End wheel labels are shifted by one: index i shows hour i + 1, from 1 to 24.
	 */
	private String[] valuess = new String[24];
	private Button ok, cancel;
	private NumberPicker stars_time, over_time;
	private OnHourChangeListenner onhourchangelistenner;
	/**
	 * These match both wheels at index 0 (start 0, end 1), so OK works even if neither wheel is
	 * moved.
	 */
	private int stars_times = 0;
	private int over_times = 1;
	Context context;

	public PolingHourTime_Dialog(Context context, OnHourChangeListenner hourlistenner) {
		super(context, R.style.date_Dialog);
		this.context = context;
		this.onhourchangelistenner = hourlistenner;
		setContentView(R.layout.dialog_pollinghour);

		ok = (Button) findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);
		stars_time = (NumberPicker) findViewById(R.id.stars_time);
		over_time = (NumberPicker) findViewById(R.id.over_time);

		for (int i = 0; i < values.length; i++) {
			values[i] = i + "：00";
		}
		for (int i = 0; i < valuess.length; i++) {
			valuess[i] = (i + 1) + "：00";
		}
		
		ok.setOnClickListener(onlick);
		cancel.setOnClickListener(onlick);
		getWindow().setGravity(Gravity.CENTER);
		
		stars_time.setDisplayedValues(values);
		stars_time.setMaxValue(values.length - 1);
		stars_time.setMinValue(0);

		over_time.setDisplayedValues(valuess);
		over_time.setMaxValue(valuess.length - 1);
		over_time.setMinValue(0);
		over_time.setValue(0);
		stars_time.setOnValueChangedListener(onValueChangedListener);
		over_time.setOnValueChangedListener(onValueChangedListener);

	}

	View.OnClickListener onlick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.cancel:
				dismiss();
				break;
			case R.id.ok:
				// An empty or reversed range is refused silently and the dialog stays open. For
				// example, start index 22 and end index 21 give 22 and 22, which fails the check.
				if (stars_times < over_times) {
					onhourchangelistenner.getHourvalues(stars_times, over_times);
					dismiss();
				}
				break;
			}
		}
	};

	NumberPicker.OnValueChangeListener onValueChangedListener = new NumberPicker.OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			switch (picker.getId()) {
			case R.id.stars_time:
				stars_times = newVal;

				break;
			case R.id.over_time:
				// Adds one to match the shifted labels, so end index 23 reports 24.
				over_times = newVal + 1;

				break;
			}

		}
	};

	public interface OnHourChangeListenner {
		void getHourvalues(int startTime, int overTime);
	}

}
