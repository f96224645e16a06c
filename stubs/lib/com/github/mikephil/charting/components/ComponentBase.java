// Stand-in for the chart library's base of chart parts (axes, legend, description). The
// stand-in charts draw nothing, so these settings have nothing to act on.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

	public void setEnabled(boolean enabled) {
	}

	public void setTextSize(float size) {
	}

	public void setTextColor(int color) {
	}
}
