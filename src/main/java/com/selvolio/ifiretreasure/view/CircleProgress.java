/*
 * Draws a ring progress gauge: a faint full circle, and an arc from twelve o'clock sweeping 3.6
 * degrees per percent. A glowing dot sits at the arc's end, with the number and its suffix in the
 * middle; when there is no data, a placeholder text replaces these. A title inside a rounded
 * outline is drawn in both cases. Geometry comes from onSizeChanged, so onDraw depends on width,
 * height and radius having been set there. setPressed shows a value at once, while setPressing
 * animates the drawn value from 0 up to the target over 700 ms through PressAnimation.
 */
package com.selvolio.ifiretreasure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class CircleProgress extends View
{

	private float density; //屏幕密度
	private String foot_code="%";
	private int press = 0; //环形进度条的数值
	/**
	 * onDraw draws this value; press is only the target the animation moves toward.
	 */
	private int pressing = 0; //正在进行动画效果的环形进度条的数值
	private String title = "今日任务"; //默认标题
	private int radius; //半径
	/**
	 * Holds RGB only; onDraw adds alpha to it.
	 */
	private int color = 0Xffffff; //颜色
	private boolean isHasData = false;
	private String hasNoData = "无任务";
	
	//画图工具
	private Paint paint;
	private PressAnimation animation;
	private int width , height;

	public CircleProgress(Context context, AttributeSet attr){
		super(context,attr);
		
		//获取屏幕密度
		density = context.getResources().getDisplayMetrics().density;
		
		//初始化
		setWillNotDraw(false); 
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	//控件大小发生变化的时候
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		//取宽高中较小者作为直径
		radius = w>h?h:w;
		// Despite its name, this is the ring's diameter: the smaller side minus 20 dp. A 300x200
		// px view at density 2 gives 200 - 40 = 160, drawn as a circle of radius 80.
		radius = (int) (radius-20*density);
		
		width = w;
		height = h;
		
		System.out.println("onSizeChanged\twidth:"+width+"\theight"+height);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		//获取画图工具，设置颜色，写入字符串
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		// Adding 0x5f000000 puts alpha 0x5f on the RGB value; this works while color stays at or
		// below 0xffffff, so the sum doesn't carry into the alpha byte.
		paint.setColor(0X5f000000+color);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3*density); 
		
		//画空心圆
		canvas.drawCircle(width / 2, height / 2, radius / 2, paint);
		
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(0xff000000+color);
		paint.setStrokeWidth(3*density); // 设置圆环的宽度

		// 圆环的外轮廓大小
		int ox = (width - radius) / 2;
		// (ox, oy) is the top-left of the square of side radius centred in the view; for 300x200
		// with radius 160, that is (70, 20).
		int oy = (height - radius) / 2;

		// 此处的RectF是用于画上面的进度条
		RectF oval = new RectF(ox, oy, ox + radius, oy + radius);
		float strNumLength;
		float strSignLength;

		if(isHasData)
		{
			//画数字，画进度条，并且画小球
			paint.setStyle(Paint.Style.STROKE);
			// A start of -90 degrees is twelve o'clock; a value of 50 sweeps 3.6 * 50 = 180
			// degrees, to six o'clock.
			canvas.drawArc(oval, -90, 3.6f * pressing, false, paint); // 根据进度画圆弧

			// 画小球
			int zangle = (int) (pressing * 3.6) - 90;
			int zciraX = getCoordinateX(ox + radius / 2, zangle);
			int zciraY = getCoordinateY(oy + radius / 2, zangle);

			// Ten strokes widen from 0 to 9 dp while alpha falls from 0x0F*10 = 0x96 down to 0x0F,
			// giving a fading halo. The 0x96000000 product wraps to a negative int but keeps its
			// bits.
			for (int i = 0; i < 10; i++)
			{
				paint.setColor((0X0F000000*(10-i))+color);
				paint.setStrokeWidth(i*density);
				canvas.drawCircle(zciraX, zciraY, 1*density, paint);
			}

			paint.setColor(0xff000000+color);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(1);
			paint.setTextSize(radius/3);
			paint.setTextAlign(Paint.Align.CENTER);
			// The number is measured at radius/3 and the suffix at radius/6. The number is then
			// shifted left by half the suffix width and the suffix right by half the number width,
			// so the pair is centred together.
			strNumLength = paint.measureText(pressing+"");
			paint.setTextSize(radius/6);
			strSignLength = paint.measureText(foot_code);
			paint.setTextSize(radius/3);
			canvas.drawText(pressing+"", ox + radius / 2 - strSignLength/2, oy +(radius + strSignLength)/2 - strSignLength/3, paint);

			paint.setTextSize(radius/6);
			canvas.drawText(foot_code, ox + radius / 2 + strNumLength/2, oy +(radius + strSignLength)/2, paint);
		}
		else
		{
			paint.measureText(hasNoData);
			paint.setStrokeWidth(1);
			strSignLength = paint.measureText("今");
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(radius/8);
			canvas.drawText(hasNoData, ox + radius / 2, (int) (oy +radius*0.5), paint);
		}
			// Title and outline are drawn after either branch, so they also appear in the no-data
			// state.
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(radius/10);
			strNumLength = paint.measureText(title);
			// The width of one wide character stands in for the text height, setting where the top
			// line goes.
			strSignLength = paint.measureText("今");
			canvas.drawText(title, ox + radius / 2 - strNumLength/2, (int) (oy+radius*0.8),paint);
			
			//计算画线的位置
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1*density);
			float tempx = ox + radius / 2;
			float tempy = oy + radius*0.8f-strSignLength;
			//画上连接线
			canvas.drawLine(tempx - strNumLength/2, tempy, tempx + strNumLength/2, tempy, paint);
			//画下连接线
			tempy = oy + radius*0.83f;
			canvas.drawLine(tempx - strNumLength/2, tempy, tempx + strNumLength/2, tempy, paint);
			
			// The gap between the two lines becomes the diameter of the rounded end caps.
			float roundHeight = tempy - (oy + radius*0.8f-strSignLength);
			//左边圆弧
			tempy = oy + radius*0.8f-strSignLength;
			tempx = ox + radius / 2 - strNumLength/2+1;
			RectF oval1 = new RectF(tempx - roundHeight/2f,tempy,tempx + roundHeight/2f,tempy + roundHeight);
			// A 180-degree sweep from 90 draws the left half-circle; the right cap below sweeps
			// from -90.
			canvas.drawArc(oval1, 90, 180, false,paint);
			//右边圆弧
			tempx = ox + radius / 2 + strNumLength/2-1;
			RectF oval2 = new RectF(tempx - roundHeight/2f,tempy,tempx + roundHeight/2f,tempy + roundHeight);
			canvas.drawArc(oval2, -90, 180, false,paint);
	}
	
	
	
	/**
	 * 设置颜色
	 */
	public void setcolor(int color){
		this.color =color%0xffffff;
	}
	
	public void setFoot_code(String foot_code){
		this.foot_code =foot_code;
	}
	
	
	/**
	 * 获取小球X坐标
	 * 
	 * @return
	 */
	private int getCoordinateX(int centre, int angle)
	{
		// The point lies radius/2 from the centre along the angle, which is the same circle as the
		// ring.
		return (int) (centre + (radius / 2) * Math.cos(getNradius(angle)));
	}

	/**
	 * 获取小球Y坐标 
	 * 
	 * @return
	 */
	private int getCoordinateY(int centre, int angle)
	{
		return (int) (centre + (radius / 2) * Math.sin(getNradius(angle)));
	}

	/**
	 * 弧度转换
	 * 
	 * @param rotation
	 * @return
	 */
	private double getNradius(int rotation)
	{
		return (rotation * Math.PI) / 180;
	}

	/**
	 * 开始画进度
	 * 
	 * @param press 进度数值
	 * @param title 进度条名称
	 */
	public void setPressed(int press, String title)
	{
		isHasData = true;
		// Clamps to 0..100, so 130 shows as 100 and -5 as 0.
		if (press > 100)
		{
			press = 100;
		}
		if (press < 0)
		{
			press = 0;
		}
		this.press = press;
		this.title = title;
		this.pressing = press; //将正在进行动画效果的进度数值赋予

		invalidate();
	}
	
	public void setPressing(int press, String title) {
		isHasData = true;
		invalidate();
		if (press > 100)
		{
			press = 100;
		}
		if (press < 0)
		{
			press = 0;
		}
		this.press = press;
		this.title = title;
		// The drawn value restarts from 0 so the animation can count up to press.
		this.pressing = 0; //动画从0开始

		animation = new PressAnimation();
		// The framework calls initialize first, then applyTransformation on each frame.
		this.startAnimation(animation); //启动动画效果
	}

	public void setHasNoData()
	{
		isHasData = false;
		invalidate();
	}
	
	public void setHasNoData(String title)
	{
		this.title = title;
		// The overloads chain from the three-argument form down to the no-argument one, which
		// clears the data flag and redraws.
		this.setHasNoData();
	}
	
	public void setHasNoData(String hasNoData,String title)
	{
		this.hasNoData = hasNoData;
		this.setHasNoData(title);
	}
	
	/**
	 * 动画效果
	 */
	class PressAnimation extends Animation
	{

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t)
		{
			// 按动画进度计算当前显示的进度数值

			if (interpolatedTime < 1.0f)
			{
				// Linear growth: with press 80, half-way through (0.5) draws 40.
				pressing = (int) (press * interpolatedTime);
			} else
			{
				// The final frame sets press exactly, so the int truncation above cannot leave it
				// short.
				pressing = press;
			}

			// 重绘以显示当前进度
			CircleProgress.this.postInvalidate();
			super.applyTransformation(interpolatedTime, t);
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight)
		{
			super.initialize(width, height, parentWidth, parentHeight);
			setDuration(700);
			setFillAfter(true); // 保持动画的最后效果
			pressing = 0; // 进度归零
			setInterpolator(new LinearInterpolator());
		}

	}
}
