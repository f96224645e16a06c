// Stand-in for the Baidu text overlay description (not drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Each setter ignores its value; Baidu's TextOptions stores it.
 */
public class TextOptions extends OverlayOptions {

	public TextOptions text(String text) {
		return this;
	}

	public TextOptions position(LatLng position) {
		return this;
	}

	public TextOptions bgColor(int color) {
		return this;
	}

	public TextOptions fontColor(int color) {
		return this;
	}

	public TextOptions fontSize(int size) {
		return this;
	}

	public TextOptions rotate(float degrees) {
		return this;
	}
}
