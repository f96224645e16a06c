// Stand-in for the chart library's chart data: the data sets a chart shows.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.formatter.IValueFormatter;

public abstract class ChartData<T extends DataSet<?>> {

	private final List<T> dataSets = new ArrayList<T>();

	public void addDataSet(T set) {
		dataSets.add(set);
	}

	public int getDataSetCount() {
		return dataSets.size();
	}

	public List<T> getDataSets() {
		return dataSets;
	}

	// Value text of every data set; the stand-in draws no values.
	public void setValueFormatter(IValueFormatter formatter) {
	}

	public void setValueTextSize(float size) {
	}
}
