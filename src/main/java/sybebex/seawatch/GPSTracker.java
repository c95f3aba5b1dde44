/*
 * Registers itself with both the network and GPS providers when built, and keeps the latest
 * Location it has seen. The constructor seeds that value from the last known fix of each enabled
 * provider. GPS wins when both have one, because it is asked second. Each later update replaces
 * the value and calls MapViewActivity.refreshMap with the new coordinates, so the map must accept
 * that static call whenever a fix arrives.
 */
package sybebex.seawatch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Follows the device position through the GPS and network providers. The last known fix is read
 * once when it is created; each later fix refreshes the map.
 */
public class GPSTracker implements LocationListener {

	/**
	 * Updates are requested at most once a minute and only after 10 m of movement.
	 */
	private static final long MIN_TIME_MS = 60000;
	private static final float MIN_DISTANCE_M = 10;

	private final Context mContext;
	private Location location;

	public GPSTracker(Context context) {
		mContext = context;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			try {
				// A disabled provider is skipped, so with both disabled no fix is known and
				// canGetLocation() stays false.
				if (lm.isProviderEnabled(provider)) {
					lm.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
					Location last = lm.getLastKnownLocation(provider);
					if (last != null) {
						location = last;
					}
				}
			} catch (SecurityException e) {
				// A refused location request is printed, and the loop goes on to the next
				// provider.
				e.printStackTrace();
			}
		}
	}

	/** Whether a fix is known. */
	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		// Returns 0 when there is no fix; canGetLocation() tells that case apart.
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	/** Offers the location settings, or cancel. */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS settings");
		alertDialog.setMessage("GPS is not enabled. Do you want to go to the settings menu?");
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Opens the system location settings screen from the tracker's context.
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	@Override
	public void onLocationChanged(Location l) {
		location = l;
		MapViewActivity.refreshMap(l.getLatitude(), l.getLongitude());
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
