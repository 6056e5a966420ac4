/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a device location service that is
 * not served here: only the members the app calls. See LocationManagerProxy.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	/** A fix, or null when no location could be had. */
	void onLocationChanged(AMapLocation location);
}
