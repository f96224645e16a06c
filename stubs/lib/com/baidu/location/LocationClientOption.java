// Stand-in for the Baidu location SDK's client settings. They tune a real positioning device,
// which the stand-in does not have, so they are accepted and not used.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Device_Sensors
	}

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int millis) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setNeedDeviceDirect(boolean need) {
	}
}
