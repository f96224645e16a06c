// Stand-in for the chart library's pie chart data (one data set).
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {

	public PieData(PieDataSet set) {
		addDataSet(set);
	}
}
