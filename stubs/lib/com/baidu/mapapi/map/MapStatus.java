// Stand-in for the Baidu map status (the stand-in map has no view to set it on).
package com.baidu.mapapi.map;

public class MapStatus {

	public static class Builder {
		public Builder zoom(float zoom) {
			return this;
		}

		public MapStatus build() {
			return new MapStatus();
		}
	}
}
