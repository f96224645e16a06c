// Stand-in for the chart library's easing options (the stand-in charts do not animate).
package com.github.mikephil.charting.animation;

public class Easing {

	public enum EasingOption {
		EaseInOutQuad, EaseInCirc
	}
}
