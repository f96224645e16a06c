// Stand-in for the chart library's chart description (a text label; not drawn here).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

	public void setText(String text) {
	}
}
