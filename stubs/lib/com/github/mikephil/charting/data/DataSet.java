// Stand-in for the chart library's data set: a labelled list of entries. Its value text and
// colour settings are for a renderer, which the stand-in does not have.
package com.github.mikephil.charting.data;

import java.util.List;

import com.github.mikephil.charting.formatter.IValueFormatter;

public abstract class DataSet<T extends Entry> {

	private final List<T> entries;
	private final String label;

	public DataSet(List<T> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public List<T> getValues() {
		return entries;
	}

	public String getLabel() {
		return label;
	}

	// Value text and colours; the stand-in draws nothing.
	public void setValueFormatter(IValueFormatter formatter) {
	}

	public void setValueTextSize(float size) {
	}

	public void setValueTextColor(int color) {
	}

	public void setColor(int color) {
	}

	public void setColors(List<Integer> colors) {
	}

	public void setDrawValues(boolean enabled) {
	}
}
