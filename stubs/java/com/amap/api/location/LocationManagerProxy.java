/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a device location service that is
 * not served here: only the members the app calls. A request for updates is answered once, on
 * the main thread, with a fix in the city named by the system property blzx.city (default
 * 深圳市, a city of the shop replacement server's shops); an empty value reports no location
 * (null). removeUpdates before the answer cancels it.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

	public static final String CITY_PROPERTY = "blzx.city";
	public static final String DEFAULT_CITY = "深圳市";

	private final Handler handler = new Handler(Looper.getMainLooper());

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationUpdates(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String city = System.getProperty(CITY_PROPERTY, DEFAULT_CITY);
				listener.onLocationChanged(city.length() == 0 ? null : new AMapLocation(provider, city));
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		handler.removeCallbacksAndMessages(null);
	}

	public void destory() {
		handler.removeCallbacksAndMessages(null);
	}
}
