/*
 * Draws a ring: a full grey circle with an orange arc over it that starts at the top. The arc's
 * sweep is the angle last passed to setAngle, which asks for a redraw.
 */
package com.selvolio.ifiretreasure.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫描进度圆环：灰色底环上画出已扫描的角度（1~360）
 */
public class MyProgressView extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int angle = 0;

	public MyProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	/** 设置已扫描的角度并重画，在主线程调用 **/
	public void setAngle(int angle) {
		this.angle = angle;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is one twelfth of the shorter side and the oval is inset by one stroke. For
		// example, a 120-pixel square gives a 10-pixel stroke on an oval from 10 to 110, so the
		// centred stroke keeps a half-stroke margin.
		float stroke = Math.min(getWidth(), getHeight()) / 12f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(Color.parseColor("#DDDDDD"));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.parseColor("#FB8C00"));
		// The sweep starts at -90 degrees (the top) and runs clockwise. An angle of 0 draws no
		// orange, and 360 covers the whole grey ring.
		canvas.drawArc(oval, -90, angle, false, paint);
	}
}
