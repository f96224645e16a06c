/*
 * Draws a full grey ring, then a green arc running clockwise from the top for proged × 3.6
 * degrees, then the percentage text centred inside. All sizes come from the shorter side on each
 * draw, and every setter calls invalidate.
 */
package com.selvolio.ifiretreasure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上按百分比画出彩色弧，中间写百分数。
 */
public class RoundProgress extends View {
	private Paint paint = new Paint();
	private RectF oval = new RectF();
	/** 环宽占控件短边的比例 */
	private float strokewith = 0.1f;
	/** 短边的半边长与百分数字号之比 */
	private float proportion_prsize = 2f;
	private int proged = 0;

	public RoundProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public void setStrokewith(float strokewith) {
		this.strokewith = strokewith;
		invalidate();
	}

	public void setProportion_prsize(float proportion_prsize) {
		this.proportion_prsize = proportion_prsize;
		invalidate();
	}

	/**
	 * 设置百分比，超出 0 到 100 的值按边界显示（例如总数为 0 时算出的 Integer.MAX_VALUE 显示为 100）。
	 */
	public void setproged(int proged) {
		this.proged = Math.max(0, Math.min(100, proged));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float stroke = size * strokewith;
		// The ring is centred and inset by half the stroke, so the stroke's outer edge touches the
		// short side. Example: a 200 by 100 view with strokewith 0.1 gives stroke 10 and an oval
		// from (55,5) to (145,95).
		float left = (getWidth() - size) / 2f + stroke / 2f;
		float top = (getHeight() - size) / 2f + stroke / 2f;
		oval.set(left, top, left + size - stroke, top + size - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(0xFFE0E0E0);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(0xFF43A047);
		// Starting at -90 puts 0 percent at the top, because angle 0 points right.
		canvas.drawArc(oval, -90, 3.6f * proged, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF333333);
		paint.setTextAlign(Paint.Align.CENTER);
		// With the defaults, a 100-pixel short side gives a text size of 100 / 2 / 2 = 25.
		paint.setTextSize(size / 2f / proportion_prsize);
		// Subtracting half of ascent plus descent moves the baseline so the glyphs sit vertically
		// centred.
		canvas.drawText(proged + "%", getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
	}
}
