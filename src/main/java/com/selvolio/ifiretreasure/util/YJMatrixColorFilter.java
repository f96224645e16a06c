package com.selvolio.ifiretreasure.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class YJMatrixColorFilter {

	private static ColorMatrix sourcecolormatrix = new ColorMatrix();
	private static ColorMatrix lowcolormatrix = new ColorMatrix();
	/**
	 * Field initializers run before the static block below, so the static block rebuilds lowfilter
	 * after its setSaturation call.
	 */
	public static ColorMatrixColorFilter sourcefilter = new ColorMatrixColorFilter(sourcecolormatrix);
	public static ColorMatrixColorFilter lowfilter = new ColorMatrixColorFilter(lowcolormatrix);
	
	static{
		sourcecolormatrix.setSaturation(1f);
		
		
		lowcolormatrix.setSaturation(0f);
		lowfilter = new ColorMatrixColorFilter(lowcolormatrix);
		
		
		
	}
}
