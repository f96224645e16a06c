// Stand-in for the chart library's base chart view: it keeps the data and legend it is given,
// and draws only the no-data text when it has no data (no renderer here).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<D extends ChartData<?>> extends View {

	private D data;
	private final Legend legend = new Legend();
	private String noDataText = "";
	private final Paint noDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
		noDataPaint.setColor(Color.GRAY);
		noDataPaint.setTextAlign(Paint.Align.CENTER);
		noDataPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	public void setData(D data) {
		this.data = data;
		invalidate();
	}

	public D getData() {
		return data;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setNoDataText(String text) {
		noDataText = text;
	}

	public void setNoDataTextColor(int color) {
		noDataPaint.setColor(color);
	}

	// Description, selection, appearance and motion: a renderer's work, which the stand-in does
	// not do (nothing is drawn, so nothing can be selected).
	public void setDescription(Description description) {
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
	}

	public void highlightValues(Highlight[] highs) {
	}

	public void animateY(int durationMillis, Easing.EasingOption easing) {
	}

	public void setExtraOffsets(float left, float top, float right, float bottom) {
	}

	public void setDragDecelerationEnabled(boolean enabled) {
	}

	public void setDragDecelerationFrictionCoef(float coef) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null || data.getDataSetCount() == 0) {
			canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, noDataPaint);
		}
	}
}
