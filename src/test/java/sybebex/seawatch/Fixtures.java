/*
 * Static helpers shared by the Robolectric tests. They start SosStandIn once, grant location
 * permissions and inject a fix, and open the map as the splash would. They also tap markers by
 * title, wait for background work to post results and read views. The map's state is reached
 * through MapViewActivity's static fields, so each helper acts on the most recently created map.
 */
package sybebex.seawatch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;

import java.net.BindException;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sos.SosStandIn;

/** Set-up shared by the tests: the SOS stand-in, a location fix, the map and its markers. */
final class Fixtures {

	/**
	 * The default fix; the tests' expected nearest beach and map centre follow from it.
	 */
	static final double LAT = 41.15, LON = -8.68;

	/**
	 * Static, so it lasts only as long as this class loader; a bind failure is tolerated below for
	 * the case where the server is already listening.
	 */
	private static boolean sosStarted;

	static void startSos() throws Exception {
		if (!sosStarted) {
			try {
				// The port comes from the http.proxyPort system property, so the app's HTTP
				// requests reach this server through the JVM proxy settings.
				SosStandIn.start(Integer.getInteger("http.proxyPort"), Path.of("stubs/sos/readings.csv"));
			} catch (BindException e) {
				// already serving, started from another test sandbox of this JVM
			}
			sosStarted = true;
		}
	}

	static void giveFix(double lat, double lon) {
		Application app = RuntimeEnvironment.getApplication();
		// Both permissions are granted before the fix, so the tracker's location requests are not
		// refused.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	/** The map as the splash hands over to it, with a fix at (LAT, LON). */
	static ActivityController<MapViewActivity> openMap() throws Exception {
		startSos();
		giveFix(LAT, LON);
		// Fills the list that the map reads when created, as the splash screen does before opening
		// it.
		SplashScreenActivity.setList(new BeachesParser().parserXML());
		return Robolectric.buildActivity(MapViewActivity.class).setup();
	}

	/** Taps the main map's marker titled title and returns the balloon. */
	static View tap(String title) {
		BeachItemizedOverlay_balloon overlay = MapViewActivity.itemizedoverlay;
		for (int i = 0; i < overlay.size(); i++) {
			if (overlay.getItem(i).getTitle().equals(title)) {
				// Every marker with that title is tapped, and later taps refill the same balloon.
				overlay.onTap(i);
			}
		}
		// The balloon is the map's first child view, added on the first tap.
		return MapViewActivity.mapView.getChildAt(0);
	}

	/** Lets the main looper run what other threads post until done holds, for at most 5 s. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Runs up to 500 rounds of a 10 ms sleep followed by the queued main-looper work, so
		// results posted from worker threads get handled.
		for (int wait = 0; wait < 500 && !done.getAsBoolean(); wait++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static boolean centredAt(double lat, double lon) {
		GeoPoint c = MapViewActivity.mapView.getMapCenter();
		// Compares microdegrees truncated the same way the app converts them, so equal doubles
		// always match.
		return c.getLatitudeE6() == (int) (lat * 1E6) && c.getLongitudeE6() == (int) (lon * 1E6);
	}
}
