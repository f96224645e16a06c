// Stand-in for the Baidu map controller. No map is drawn here, so overlays, map moves and the
// user-location layer are accepted and not shown.
package com.baidu.mapapi.map;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public void addOverlay(OverlayOptions options) {
	}

	public void clear() {
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	// Markers are not drawn, so none can be tapped.
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}
}
