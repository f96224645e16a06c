/*
 * Draws a 260-degree gauge: a grey background arc, a coloured arc whose sweep follows the
 * percentage in pressing, dots at the arc ends, the percentage text and a title below it.
 * onSizeChanged must run before drawing, because it fixes the gauge size and the bounds that
 * onDraw lays out from. setPressed shows a value at once. setPressing starts PressAnimation, which
 * raises pressing from 0 to press over 700 ms and redraws each frame.
 */
package com.selvolio.ifiretreasure.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class HalfCircleProgress extends View{

	private PressAnimation animation;
	/**
	 * Target percentage, clamped to 0..100 by both setters; pressing is the value currently drawn
	 * and trails press while the animation runs.
	 */
	private int press=0;
	private int pressing=0;
	private int width;
	private int height;
	private String title="今日任务";
	private Paint paint;
	private float density;
	

	/**
	 * Used as the side length of the square holding the arc, 0.6 of the smaller view side; the
	 * arc's actual radius is radius/2.
	 */
	private int radius;
	
	private int gbcolor=0xE0E0E0;
	private int color=0xED6C4E;
	
	public HalfCircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		density = displayMetrics.density;
	}
	
	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		radius=w>h?h:w;
		// Example: a 500x300 view gives radius 180, and onDraw then places the square at left 160,
		// top 40.
		radius=(int) (radius*0.6);
		width=w;
		height=h;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	
	
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint=new Paint();
		paint.setStyle(Style.STROKE);
		// Subtracting 0x1000000 from a 24-bit RGB value wraps the top byte to 0xFF in 32-bit
		// arithmetic, giving the opaque colour 0xFFE0E0E0.
		paint.setColor(gbcolor-0x1000000);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(density*2);
		int left=(width-radius)/2;
		int top=(height-radius)/3;
		RectF oval=new RectF(left,top,left+radius,top+radius);
		// Angles run clockwise from three o'clock, so the arc starts at -220 and ends at 40
		// degrees, leaving a gap at the bottom.
		canvas.drawArc(oval, -220, 260, false, paint);//圆弧绘制
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setStrokeWidth(density*0.5f);
		drawPoint(canvas,left,top,40);
		paint.setStrokeWidth(density*2);
		paint.setColor(color-0x1000000);
		paint.setStyle(Style.STROKE);
		// At 2.6 degrees per percent, a value of 100 fills the full 260-degree sweep.
		canvas.drawArc(oval, -220, 2.6f*pressing,false, paint);//百分比绘制
		paint.setStrokeWidth(density*0.5f);
		paint.setStyle(Style.FILL_AND_STROKE);

		drawPoint(canvas,left,top,-220);
		// Integer arithmetic: pressing 50 gives 130-220 = -90, which puts the dot at the top of
		// the arc.
		drawPoint(canvas,left,top,pressing*26/10-220);
		
		paint.setStrokeWidth(1);
		paint.setStyle(Style.FILL);
		paint.setTextSize(radius/3);
		paint.setTextAlign(Align.CENTER);
		float strNumLength=paint.measureText(pressing+"");
		paint.setTextSize(radius/6);
		float strSignLength=paint.measureText("%");
		paint.setTextSize(radius/3);
		// The number is shifted left by half the % width and the smaller % sign right by half the
		// number width, so the pair sits centred together.
		canvas.drawText(pressing+"", radius/2+left-strSignLength/2, top+(radius+strSignLength)/2, paint);
		paint.setTextSize(radius/6);
		canvas.drawText("%", radius/2+left+strNumLength/2, top+(radius+strSignLength)/2, paint);
		
		paint.setTextSize(radius/4);
		strSignLength=paint.measureText("%");
		canvas.drawText(title, radius/2+left, radius+top+strSignLength, paint);
	}


	public void drawPoint(Canvas canvas,int left,int top,int zangle){
		int zciraX=getCoordinateX(radius/2+left,zangle);
		int zciraY=getCoordinateY(radius/2+top,zangle);
		canvas.drawCircle(zciraX, zciraY,1, paint);
	}
	
	/**
	 * Point on the circle of radius radius/2 around the given centre; getNradius converts the
	 * degrees to radians.
	 */
	private int getCoordinateX(int centerX,int angle){
		return  (int) (centerX+(radius/2)*Math.cos(getNradius(angle)));
	}
	
	private int getCoordinateY(int centerY,int angle){
		return (int) (centerY+(radius/2)*Math.sin(getNradius(angle)));
	}
	
	private double getNradius(int radius){
		return Math.PI*radius/180;
	}
	
	
	public void setPressed(int press,String title){
		if(press>100)
			press=100;
		if(press<0)
			press=0;
		this.press=press;
		this.title=title;
		pressing=press;
		this.invalidate();
	}
	
	
	public void setPressing(int press,String title){
		if(press>100)
			press=100;
		if(press<0){
			press=0;
		}
		this.press=press;
		this.title=title;
		pressing=0;
		// Starting the animation runs PressAnimation.initialize, which also resets pressing to 0
		// before the first frame.
		animation=new PressAnimation();
		startAnimation(animation);
	}
	
	
	
	class PressAnimation extends Animation{
		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			setDuration(700);
			setFillAfter(true);
			pressing=0;
			setInterpolator(new LinearInterpolator());
		}
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Linear progress: press 80 at half time draws 40; the last frame sets press exactly.
			if (interpolatedTime<1.0f) {
				pressing=(int)(press*interpolatedTime);
			}else{
				pressing=press;
			}
			// postInvalidate schedules onDraw with the new pressing value.
			postInvalidate ();
			super.applyTransformation(interpolatedTime, t);
		}
	
	}
	
}
