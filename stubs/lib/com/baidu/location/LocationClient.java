// Stand-in for the Baidu location SDK's client. There is no positioning device here: each
// start() and each requestNotifyLocation() while started reports, on the main looper, the place
// that the Java system property "ifire.location" ("lat,lng") names, and nothing when it is unset
// or not two numbers.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
	}

	public void requestNotifyLocation() {
		if (started) {
			report();
		}
	}

	private void report() {
		String place = System.getProperty("ifire.location");
		if (place == null) {
			return;
		}
		String[] parts = place.split(",");
		final BDLocation location;
		try {
			location = new BDLocation(Double.parseDouble(parts[0].trim()),
					Double.parseDouble(parts[1].trim()));
		} catch (RuntimeException e) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
