// Stand-in for the chart library's percent formatter: a value already in percent, one decimal
// place and a "%" sign (12.5 -> "12.5 %").
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PercentFormatter implements IValueFormatter, IAxisValueFormatter {

	private final DecimalFormat format = new DecimalFormat("##0.0");

	@Override
	public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
		return format.format(value) + " %";
	}

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		return format.format(value) + " %";
	}

	public int getDecimalDigits() {
		return 1;
	}
}
