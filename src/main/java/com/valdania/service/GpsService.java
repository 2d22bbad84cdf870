package com.valdania.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.valdania.Shot.MyApp;

import java.util.List;

/**
 * Keeps MyApp.centerPoint at the device's latest position, from the GPS and network providers
 * that exist, while the service runs.
 */
public class GpsService extends Service {

	/** Shortest time between updates, in milliseconds. */
	private static final long MIN_TIME = 5000;

	private LocationManager locationManager;

	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			setCenterPoint(location);
		}

		// Only the position is used; older platforms still call these three.
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = locationManager.getAllProviders();
		String[] wanted = { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER };
		for (String provider : wanted) {
			if (!providers.contains(provider)) {
				continue;
			}
			try {
				setCenterPoint(locationManager.getLastKnownLocation(provider));
				locationManager.requestLocationUpdates(provider, MIN_TIME, 0,
						locationListener);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the location into MyApp.centerPoint; a null location changes nothing.
	 */
	private void setCenterPoint(Location location) {
		if (location == null) {
			return;
		}
		MyApp app = (MyApp) getApplication();
		app.centerPoint.setLatitude(location.getLatitude());
		app.centerPoint.setLongitude(location.getLongitude());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		try {
			locationManager.removeUpdates(locationListener);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
