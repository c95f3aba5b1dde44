/*
 * The splash and the map are built as two separate Robolectric activities. They are joined only by
 * the intent that the splash records. The markers are read from the static
 * MapViewActivity.itemizedoverlay, so the map's setup() must run before the final loop can see
 * them.
 */
package sybebex.seawatch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.maps.OverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: starts the app in Robolectric from its launcher, with the SOS stand-in on loopback
 * and a location fix, follows the splash into the map and prints what the map screen shows.
 * Run it with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// The server and the fix are put in place before the splash is built, so they already
		// exist when its setup() runs.
		Fixtures.startSos();
		Fixtures.giveFix(Fixtures.LAT, Fixtures.LON);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		System.out.println("Splash screen shown; loading the beaches...");
		Intent next = null;
		// Polls every 100 ms until the splash records a started activity. There is no timeout, so
		// the run hangs if the splash never moves on.
		while (next == null) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		// Robolectric only records the intent and never launches it. Building MapViewActivity with
		// that intent hands the map whatever the splash put in it.
		MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, next).setup().get();
		System.out.println("Screen: " + map.getTitle() + " (" + next.getComponent().getShortClassName() + ")");
		// Prints null when no toast has been shown.
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < MapViewActivity.itemizedoverlay.size(); i++) {
			OverlayItem item = MapViewActivity.itemizedoverlay.getItem(i);
			System.out.println("Marker: " + item.getTitle() + " | " + item.getSnippet());
		}
	}
}
