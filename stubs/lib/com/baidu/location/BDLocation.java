// Stand-in for the Baidu location SDK's location fix: a latitude and longitude.
package com.baidu.location;

public class BDLocation {

	/** Location types of a successful fix; any other type reports a failure. */
	public static final int TypeGpsLocation = 61;
	public static final int TypeCacheLocation = 65;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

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

	/** A place given by the setting is reported as a satellite fix. */
	public int getLocType() {
		return TypeGpsLocation;
	}

	/** Accuracy in metres; a place given by the setting is exact. */
	public float getRadius() {
		return 0f;
	}
}
