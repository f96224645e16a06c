// Stand-in for the chart library's pie slice entry: a value with a label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

	private final String label;

	public PieEntry(float value, String label) {
		super(0f, value, null);
		this.label = label;
	}

	public float getValue() {
		return getY();
	}

	public String getLabel() {
		return label;
	}
}
