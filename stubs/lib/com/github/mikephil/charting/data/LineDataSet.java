// Stand-in for the chart library's line data set.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

	public LineDataSet(List<Entry> entries, String label) {
		super(entries, label);
	}

	// Line appearance; the stand-in draws no lines.
	public void setCubicIntensity(float intensity) {
	}

	public void setDrawFilled(boolean filled) {
	}

	public void setLineWidth(float width) {
	}

	public void setDrawCircles(boolean enabled) {
	}
}
