// Stand-in for the chart library's colour sets: three plain palettes of distinct colours.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * These colours differ from MPAndroidChart's palettes of the same names.
 */
public class ColorTemplate {

	public static final int[] JOYFUL_COLORS = { Color.rgb(230, 90, 60), Color.rgb(250, 170, 40),
			Color.rgb(70, 170, 80), Color.rgb(60, 130, 210), Color.rgb(150, 90, 190) };

	public static final int[] COLORFUL_COLORS = { Color.rgb(200, 40, 70), Color.rgb(240, 200, 30),
			Color.rgb(30, 160, 150), Color.rgb(40, 90, 170), Color.rgb(220, 110, 160) };

	public static final int[] LIBERTY_COLORS = { Color.rgb(120, 190, 230), Color.rgb(180, 220, 140),
			Color.rgb(250, 200, 150), Color.rgb(190, 160, 210), Color.rgb(150, 150, 150) };
}
