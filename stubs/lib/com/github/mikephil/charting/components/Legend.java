// Stand-in for the chart library's legend: layout settings only, nothing is drawn.
package com.github.mikephil.charting.components;

/**
 * Each setter ignores its value; MPAndroidChart's Legend stores it.
 */
public class Legend extends ComponentBase {

	public enum LegendPosition {
		BELOW_CHART_LEFT
	}

	public enum LegendDirection {
		LEFT_TO_RIGHT
	}

	public enum LegendForm {
		SQUARE
	}

	public void setPosition(LegendPosition position) {
	}

	public void setDirection(LegendDirection direction) {
	}

	public void setForm(LegendForm form) {
	}

	public void setFormSize(float size) {
	}

	public void setXEntrySpace(float space) {
	}

	public void setYEntrySpace(float space) {
	}

	public void setWordWrapEnabled(boolean enabled) {
	}
}
