/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a device location service that is
 * not served here: only the members the app calls. A fix that knows its city.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private final String city;

	public AMapLocation(String provider, String city) {
		super(provider);
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
