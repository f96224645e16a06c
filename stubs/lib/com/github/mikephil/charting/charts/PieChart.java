// Stand-in for the chart library's pie chart: keeps its pie data and centre text; draws no slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {

	private CharSequence centerText = "";

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenterText(CharSequence text) {
		centerText = text == null ? "" : text;
	}

	public CharSequence getCenterText() {
		return centerText;
	}

	// Appearance settings of the real chart; nothing is drawn here.
	public void setDrawEntryLabels(boolean enabled) {
	}

	public void setRotationEnabled(boolean enabled) {
	}

	public void setHoleRadius(float percent) {
	}

	public void setTransparentCircleRadius(float percent) {
	}

	public void setCenterTextColor(int color) {
	}

	public void setCenterTextRadiusPercent(float percent) {
	}

	public void setCenterTextSize(float size) {
	}

	public void setDrawCenterText(boolean enabled) {
	}
}
