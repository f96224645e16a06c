// Stand-in for the chart library's pie data set.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

	public enum ValuePosition {
		OUTSIDE_SLICE
	}

	public PieDataSet(List<PieEntry> entries, String label) {
		super(entries, label);
	}

	// Slice appearance; the stand-in draws no slices.
	public void setSliceSpace(float space) {
	}

	public void setSelectionShift(float shift) {
	}

	public void setValueLinePart1OffsetPercentage(float percent) {
	}

	public void setValueLinePart1Length(float length) {
	}

	public void setValueLinePart2Length(float length) {
	}

	public void setValueLineColor(int color) {
	}

	public void setYValuePosition(ValuePosition position) {
	}
}
