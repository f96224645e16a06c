// Stand-in for the chart library's axis: range, labels and grid are a renderer's settings,
// which the stand-in does not draw.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

	public void setAxisMinimum(float min) {
	}

	public void setAxisMaximum(float max) {
	}

	public void setValueFormatter(IAxisValueFormatter formatter) {
	}

	public void setDrawGridLines(boolean enabled) {
	}
}
