/*
 * Scrollable line chart whose subclasses supply each item's value through setpoint and its x-axis
 * label through settext. setmaxsafe stores the data, the y maximum and a safe band, then re-runs
 * onSizeChanged. That step widens the view by one step per item plus room for y labels, and picks
 * a tick step through setnumber. onDraw paints the grid, band lines, ticks, polyline, coloured
 * points and value labels from this shared state. Dragging changes scrox, which calculateXPoint
 * clamps before scrollTo moves the content.
 */
package com.selvolio.ifiretreasure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class LineChartView<T> extends View implements View.OnTouchListener {
	private Context context;
	protected List<T> list;  
	private float density;
	private float width, height;//图表的宽,高
	/**
	 * Top of the y axis; setnumber may lower it to a multiple of the tick step minimark.
	 */
	private float max=300f;//y轴最大值
	private float marklywidth;
	private float minimark;
	private float stempwidth, stempheight;//刻度的坐标
	private Paint paint;//画笔
	private Paint textpaint;
	private float tempmarkheigth;//标尺
	private float scrox=0f;//拖拉的起始点
	public abstract float setpoint(int position) ;
	private float hsafe=200;//安全区间
	private float lsafe=100;
	/**
	 * Horizontal spacing between points in dp; it also sets the chart width and how often x labels
	 * appear.
	 */
	private int stepwidth=50;
	private int number;
	private static DecimalFormat decimalFormat=new DecimalFormat(".00");
	private boolean drawValue=true;//是否画数值
	private boolean drawtext=true;
	public abstract String settext(int position);
	public LineChartView(Context context) {
		super(context);
		init(context);
	}

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LineChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	private void init(Context context){
		this.context=context;
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		density = displayMetrics.density;
		paint = new Paint();
		textpaint= new Paint();
		list = new ArrayList<T>();
		setOnTouchListener(this);
	}

	@Override  
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
		// One step per item plus 25dp of padding: 10 items at density 2 give 1050 px before the
		// y-label width is added.
		width=density*stepwidth*(list.size())+density*25;
		minimark=0.01f;
		setnumber();
		// The label width follows the top value: max 300 ends with minimark 5 and 60 ticks,
		// "300.00" has 6 characters, so marklywidth becomes (6*6+8)*density.
		int length=(decimalFormat.format(number*minimark)+"").toString().length();
		if(minimark<1&number*minimark<10){
			length=4;
		}
		else if(minimark<1&number*minimark>=10){
			length=5;
		}
		marklywidth=(length*6+8)*density;
		width+=marklywidth;
		System.out.println(width+":"+height);
		// The chart is never narrower than the screen, so the upper scroll bound in
		// calculateXPoint is never below zero.
		if(width<context.getResources().getDisplayMetrics().widthPixels){
			width=context.getResources().getDisplayMetrics().widthPixels;
		}
		setMeasuredDimension((int)width,(int)height);
		this.setMinimumWidth((int)width);
		System.out.println("number:"+number);
		System.out.println("marklywidth:"+marklywidth);
		System.out.println(width+":"+height);
		System.out.println(w+":"+h);
		super.onSizeChanged((int)width,(int)height,oldw,oldh);
	}

	@Override  
	protected void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);  
		textpaint.setAntiAlias(true);
		textpaint.setStyle(Style.STROKE);
		textpaint.setColor(Color.BLACK);
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL);  
		canvas.drawRect(0, 0, width,height, paint);  
		paint.setColor(0xFFE7F6FE);
		paint.setStyle(Style.FILL);
		// The bottom 20dp stay white for x labels; every y position below is measured within the
		// remaining plot height.
		canvas.drawRect(0, 0, width, height-density*20, paint);
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(density);
		int i=0;
		stempwidth=0;
		stempheight=0;
		while(stempheight<=height-density*20){
			canvas.drawLine(0,stempheight,width,stempheight,paint);
			stempheight+=density*girdsiz;
			i++;
		}
		i=0;
		while(stempwidth<=width){
			canvas.drawLine(stempwidth,0,stempwidth,height-density*20,paint);
			stempwidth+=density*girdsiz;
			i++;
		}
		if(list!=null&&list.size()>0){
			paint.setColor(Color.RED);  
			// Band lines: a value v maps to plotHeight*(1 - v/max) from the top.
			tempmarkheigth=height-density*20-hsafe*(height-density*20)/max;
			canvas.drawLine(0,tempmarkheigth, width,tempmarkheigth , paint);
			tempmarkheigth=height-density*20-lsafe*(height-density*20)/max;
			canvas.drawLine(0,tempmarkheigth, width,tempmarkheigth , paint);
			paint.setStyle(Style.FILL);
			for(i=0;i<number;++i){
				paint.setColor(Color.BLACK);  
				paint.setStrokeWidth(1*density); 
				tempmarkheigth=height-density*20-minimark*i*(height-density*20)/max;
				// Every fifth tick is longer and labelled with its value i*minimark.
				if(i%5==0){
					canvas.drawLine(marklywidth-density*8, tempmarkheigth,  marklywidth, tempmarkheigth, paint);
					paint.setStrokeWidth(1);  
					paint.setTextSize(density*12); 
					paint.setTextAlign(Align.LEFT);
					// The top label moves down 6dp, middle labels 3dp, and the zero label stays on
					// its tick.
					if(i==number-1)
						tempmarkheigth+=density*6;
					else if(i==0)
						;
					else if(i<number-1)
						tempmarkheigth+=density*3;
					canvas.drawText(i*minimark+"",0,tempmarkheigth,paint);

				}else{
					canvas.drawLine(marklywidth-density*5, tempmarkheigth,  marklywidth, tempmarkheigth, paint);  
				}
			}
		}
		paint.setStyle(Style.STROKE);
		paint.setColor(0xFF44BAFE);
		paint.setStrokeWidth(1*density); 
		//画线条
		List<SignPoint> points=new ArrayList<SignPoint>();
		float xpoint,ypoint;
		for(i=0;i<list.size();i++){
			// Each point sits mid-step: with stepwidth 50, density 2 and marklywidth 88, the first
			// points fall at x 138 and 238.
			xpoint=(float) (i+0.5);
			xpoint*=stepwidth*density;
			xpoint+=marklywidth;
			ypoint=setpoint(i)*(height-density*20)/max;
			// Flip to screen y: height 400 at density 2 leaves a plot height of 360, so value 150
			// of max 300 lands at 400-180-40 = 180.
			ypoint=height-ypoint-density*20;
			if(i==0){
				points.add(new SignPoint(xpoint, ypoint));
			}else{
				SignPoint point=points.get(points.size()-1);
				canvas.drawLine(point.Xpoint, point.Ypoint, xpoint, ypoint, paint);
				points.add(new SignPoint(xpoint, ypoint));
			}

		}
		paint.setStyle(Style.FILL);
		//画点
		for(i=0;i<list.size();i++){
			xpoint=(float) (i+0.5);
			xpoint*=stepwidth*density;
			xpoint+=marklywidth;
			ypoint=(setpoint(i)/max)*(height-density*20);
			ypoint=height-ypoint-density*20;
			// Points strictly inside the band are blue; points on or outside a bound are red.
			if(setpoint(i)>lsafe&&setpoint(i)<hsafe){
				paint.setColor(0xFF44BAFE);
			}else{
				paint.setColor(Color.RED); 
			}
			if(i%5==0){
				canvas.drawCircle(xpoint, ypoint, 3*density, paint);
			}else{
				canvas.drawCircle(xpoint, ypoint, 2*density, paint);
			}
			textpaint.setTextSize(density*12);
			if(drawtext){
				//画x轴标签
				if(i%Math.max(1,50/stepwidth)==0){
					if(xpoint-12*density<0){
						canvas.drawText(settext(i), marklywidth, height-5*density,  textpaint);
					}else{
						canvas.drawText(settext(i), xpoint-12*density, height-5*density,  textpaint);
					}
				}
			}

			// Value labels sit 15dp right of the point and go above it only when the value exceeds
			// hsafe. They are then kept at least 13dp from the top and lifted 20dp near the bottom
			// labels.
			xpoint+=15*density;
			if(setpoint(i)>=lsafe&&setpoint(i)<=hsafe)
				ypoint+=12*density;
			else if(setpoint(i)<lsafe)
				ypoint+=12*density;
			else if(setpoint(i)>hsafe)
				ypoint-=6*density;
			if(ypoint<=13*density)
				ypoint=13*density;
			else if(ypoint>(height-40*density))
				ypoint-=20*density;
			paint.setTextSize(density*12);
			paint.setTextAlign(Align.CENTER);
			if(drawValue){
				canvas.drawText(decimalFormat.format(setpoint(i))+"",  xpoint,ypoint, paint);
			}
		}
		super.onDraw(canvas);  
	}
	/**
	 * 需要传入的参数
	 * @param max y轴最大值
	 * @param hsafe  标准区间最高
	 * @param lsafe  标准区间最低
	 * @param list  要显示的数据list
	 */
	public void setmaxsafe(float max,float hsafe,float lsafe,List<T> list){
		// A maximum under 1 with data present is replaced by 110% of hsafe, e.g. hsafe 200 gives
		// 220.
		if(max<1&&list!=null&&list.size()>0)
			this.max=hsafe*1.1f;
		else
			this.max=max;
		this.hsafe=hsafe;
		this.lsafe=lsafe;
		if(list==null){
			list=new ArrayList<T>();
		}
		this.list=list;
		// Calling onSizeChanged directly recomputes the width and the tick scale for the new list
		// and max.
		this.onSizeChanged((int)width, (int)height, 0, 0);
		invalidate();
		calculateXPoint();
		scrollTo((int)scrox, (int)ypoint);
	}
	protected T getItem(int position){
		return list.get(position);
	}
	/**
	 * Touch-down position and the scroll offset at that moment; the local xpoint and ypoint in
	 * onDraw shadow these fields.
	 */
	float xpoint=0f;
	float yscrosize=0f;
	float ypoint=0f;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Stops a scrolling parent from taking over the horizontal drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		ypoint=0f;
		switch(event.getAction()){
		case MotionEvent.ACTION_MOVE:
			// Dragging left scrolls right: a down at x 300 with offset 100, then a move to x 250,
			// gives scrox 150.
			scrox=yscrosize+(xpoint-event.getX());
			calculateXPoint();
			scrollTo((int)scrox, (int)ypoint);
			break;
		case MotionEvent.ACTION_DOWN:
			xpoint=event.getX();
			ypoint=event.getY();
			yscrosize=scrox;
			break;
		case MotionEvent.ACTION_UP: break;
		}
		return true;
	}
	public void calculateXPoint(){
		if(scrox<0){
			scrox=0;
		}
		// Limits scrolling to 0..width minus screen width, so the last point reaches the right
		// edge and no further.
		if(scrox>width-context.getResources().getDisplayMetrics().widthPixels){
			scrox=width-context.getResources().getDisplayMetrics().widthPixels;
		}
	}

	public int getStepwidth() {
		return stepwidth;
	}
	public void setStepwidth(int stepwidth) {
		this.stepwidth = stepwidth;
	}
	public void setdraw(boolean value,boolean text){
		drawValue=value;
		drawtext=text;
	}
	int girdsiz=10;
	private void setnumber(){
		// With max 300, steps 0.01, 0.05, 0.1, 0.5 and 1 give 30000, 6000, 3000, 600 and 300
		// ticks; step 5 gives 60 and ends the recursion.
		number=(int)(max/minimark);
		if(number>80&&max!=0){
			if(minimark<0.05f){
				minimark=0.05f;
			}else if(minimark<0.1f){
				minimark=0.1f;
			}else if(minimark<0.5f){
				minimark=0.5f;
			}else if(minimark<1){
				minimark=1f;
			}else if(minimark<5){
				minimark=5f;
			}else if(minimark<10){
				minimark+=5f;
			}else if(minimark<20){
				minimark+=10f;
			}else{
				minimark+=25f;
			}
			setnumber();
		}else{
			// Rounds max down to a whole number of steps, so the top tick matches the axis end.
			max-=max%minimark;
		}
	}
}
