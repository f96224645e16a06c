/*
 * Draws a dashed line through the centre of the view. The stroke is one density unit wide, with 3
 * dp dashes and 2 dp gaps. The path is rebuilt on every draw, so it follows size changes.
 */
package com.selvolio.ifiretreasure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 虚线（时间轴的上下两段）。高大于宽时竖着画在正中，否则横着画；颜色可用 setcolorid 换成某个颜色资源。
 */
public class DashedLine extends View {
	private Paint paint = new Paint();
	private Path path = new Path();
	private float density;

	public DashedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFBDBDBD);
		paint.setStrokeWidth(density);
		// Dash and gap lengths scale with density, so the pattern looks the same on every screen.
		// Phase 0 starts with a dash.
		paint.setPathEffect(new DashPathEffect(new float[] { 3 * density, 2 * density }, 0));
	}

	public void setcolorid(int colorid) {
		// Takes a color resource id, not a color value. invalidate redraws the line with the new
		// paint.
		paint.setColor(getResources().getColor(colorid));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		path.reset();
		// A square view does not count as taller than it is wide, so it gets a horizontal line.
		if (getHeight() > getWidth()) {
			path.moveTo(getWidth() / 2f, 0);
			path.lineTo(getWidth() / 2f, getHeight());
		} else {
			path.moveTo(0, getHeight() / 2f);
			path.lineTo(getWidth(), getHeight() / 2f);
		}
		canvas.drawPath(path, paint);
	}
}
