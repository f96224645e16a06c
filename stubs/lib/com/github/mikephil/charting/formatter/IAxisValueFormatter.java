// Stand-in for the chart library's formatter of axis labels.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
	String getFormattedValue(float value, AxisBase axis);
}
