// Stand-in for the Baidu map view: a plain light box; no map is drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(226, 236, 222));
	}

	public BaiduMap getMap() {
		return map;
	}

	// Lifecycle of the real map's renderer; nothing to pause here.
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
