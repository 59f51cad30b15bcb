/*
 * Reads the network provider's last cached location and copies its longitude and latitude into the
 * shared Constants fields. No fresh fix is requested, so when nothing is cached the earlier values
 * stay as they were.
 */
package com.valneria.vkan.comm.uitl;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.valneria.vkan.comm.constant.Constants;

/**
 * This is location utils to get user location.
 * 
 *
 */
public class LocationUtils {
	private static LocationManager locationManager;

	public static void getLocationInfo(Context context) {
		locationManager = ((LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE));

		locationManager.getProviders(true);

		String provider = LocationManager.NETWORK_PROVIDER;

		Location location = locationManager.getLastKnownLocation(provider);

		if (location != null) {
			Constants.LONGITUDE = location.getLongitude();
			Constants.LATITUDE = location.getLatitude();
		}
	}
	
	
}
