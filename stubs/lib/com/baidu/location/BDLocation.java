// Stand-in for the Baidu location SDK's location fix: a latitude and longitude.
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres; a place given by the setting is exact. */
	public float getRadius() {
		return 0f;
	}
}
