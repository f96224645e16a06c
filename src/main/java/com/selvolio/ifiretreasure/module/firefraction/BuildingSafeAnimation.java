/*
 * Counts a TextView's number down from 100 to a target score over 1.5 seconds and shows each
 * frame's value with one decimal place; fill-after keeps the final value displayed.
 */
package com.selvolio.ifiretreasure.module.firefraction;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import java.text.DecimalFormat;

public class BuildingSafeAnimation extends Animation {
	private TextView building_safe;
	private float num;
	private float tempnum;
	DecimalFormat df = new DecimalFormat("###.0");
	public BuildingSafeAnimation(TextView building_safe,float value) {
		this.building_safe = building_safe;
		this.num = value;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		
		if(interpolatedTime<1.0f){
			// Moves linearly from 100 toward num, e.g. num 80 at time 0.5 gives 100 - 20 * 0.5 =
			// 90, shown as "90.0".
			tempnum=100.0f-(100.0f-num)*interpolatedTime;
		}else{
			tempnum=num;
		}
		
		building_safe.setText(df.format(tempnum));
		
		super.applyTransformation(interpolatedTime, t);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		setDuration(1500);
		setFillAfter(true);
	}

}
