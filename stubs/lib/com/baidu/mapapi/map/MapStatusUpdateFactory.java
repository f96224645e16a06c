// Stand-in for the Baidu factory of map status changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate();
	}

	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate();
	}
}
