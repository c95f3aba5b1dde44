/*
 * Robolectric tests of the map side of the app: the splash hand-over, markers and their order, the
 * location settings alert, location updates and map style. They also cover the balloon buttons,
 * favourites persistence, the nearest, search and favourites lists, and the settings checkboxes.
 * Most tests start with Fixtures.openMap(). The map keeps its state in static fields, so each
 * assertion reads whatever the last created map left there.
 */
package sybebex.seawatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static sybebex.seawatch.Fixtures.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Test
	public void splashLoadsBeachesThenOpensMapAndCloses() throws Exception {
		// Starts from an empty list, so the size check below proves the splash itself loaded the
		// beaches.
		SplashScreenActivity.setList(new ArrayList<Beach>());
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// Nothing may start in the first 2 s; after that the test polls for up to 5 s more for the
		// map.
		Thread.sleep(2000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(MapViewActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Eight is the number of beaches in the bundled beaches.xml.
		assertEquals(8, SplashScreenActivity.getList().size());
	}

	@Test
	public void mapShowsMarkersNearestFirstAndConnectionToast() throws Exception {
		openMap();
		BeachItemizedOverlay_balloon overlay = MapViewActivity.itemizedoverlay;
		// Ten markers: the buoy, the current point and the eight beaches, in that order.
		assertEquals(10, overlay.size());
		assertEquals("Alfredo Magalhaes Ramalho Buoy", overlay.getItem(0).getTitle());
		assertEquals("Current point", overlay.getItem(1).getTitle());
		ArrayList<Beach> list = MapViewActivity.getList();
		assertEquals(list.get(0).getName(), overlay.getItem(2).getTitle());
		// The snippet must look like "Distance: 3,25 KM"; either decimal separator is accepted,
		// with at most two decimals.
		assertTrue(overlay.getItem(2).getSnippet().matches("Distance: \\d+([.,]\\d{1,2})? KM"));
		for (int i = 1; i < list.size(); i++) {
			// The shared list must be in ascending order of distance.
			assertTrue(list.get(i - 1).getDistance() <= list.get(i).getDistance());
		}
		assertEquals("Praia do Homem do Leme", list.get(0).getName());
		assertTrue(centredAt(LAT, LON));
		assertEquals("With internet connection", ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, ConnectionDetector reports false, so a second map shows the
		// other toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(MapViewActivity.class).setup();
		assertEquals("Without internet connection to load the map", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutLocationTheSettingsAlertOpensLocationSettings() throws Exception {
		// No giveFix here, so the tracker has no location and the map must show the settings
		// alert.
		SplashScreenActivity.setList(new BeachesParser().parserXML());
		MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());
		// Nine markers, because without a fix there is no current point marker.
		assertEquals(9, MapViewActivity.itemizedoverlay.size());
	}

	@Test
	public void newFixRefreshesDistancesOrderAndCurrentPoint() throws Exception {
		openMap();
		// A new fix, delivered to GPSTracker by idling the main looper. Its refreshMap call must
		// reorder the list, recentre the map and replace the current point rather than add a
		// second one.
		giveFix(41.0, -8.64);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Praia de Espinho", MapViewActivity.getList().get(0).getName());
		assertTrue(centredAt(41.0, -8.64));
		BeachItemizedOverlay_balloon overlay = MapViewActivity.itemizedoverlay;
		int current = 0;
		for (int i = 0; i < overlay.size(); i++) {
			if (overlay.getItem(i).getTitle().equals("Current point")) {
				current++;
				// 41.0 in microdegrees.
				assertEquals(41000000, overlay.getItem(i).getPoint().getLatitudeE6());
			}
		}
		assertEquals(1, current);
	}

	@Test
	public void styleButtonTogglesSatelliteAndStreet() throws Exception {
		MapViewActivity map = openMap().get();
		// Each click flips between satellite and street view, starting from street.
		map.findViewById(R.id.mapViewStyle).performClick();
		assertTrue(MapViewActivity.mapView.isSatellite());
		assertFalse(MapViewActivity.mapView.isStreetView());
		map.findViewById(R.id.mapViewStyle).performClick();
		assertFalse(MapViewActivity.mapView.isSatellite());
		assertTrue(MapViewActivity.mapView.isStreetView());
	}

	@Test
	public void beachBalloonButtonsGiveDirectionsFavouriteAndInfo() throws Exception {
		MapViewActivity map = openMap().get();
		View balloon = tap("Praia de Matosinhos");
		assertEquals("Praia de Matosinhos", text(balloon, R.id.balloon_item_title));
		// The latitude is printed with default double formatting.
		assertEquals("Latitude: 41.1776", text(balloon, R.id.latitude));

		balloon.findViewById(R.id.iv1).performClick();
		Intent directions = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		// The directions intent has the fix as start and the beach as destination, each as
		// latitude and longitude joined by an encoded space.
		assertEquals("http://maps.google.com/maps?f=d&saddr=41.15%20-8.68&daddr=41.1776%20-8.6918&hl=en",
				directions.getDataString());

		Beach beach = beach("Praia de Matosinhos");
		// iv3 toggles the favourite flag on the shared Beach object itself.
		balloon.findViewById(R.id.iv3).performClick();
		assertTrue(beach.isFav());
		balloon.findViewById(R.id.iv3).performClick();
		assertFalse(beach.isFav());

		balloon.findViewById(R.id.iv2).performClick();
		// iv2 opens an info dialog whose message ends with the beach name.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.endsWith("praia Praia de Matosinhos"));
	}

	@Test
	public void favouritesAreSavedOnPauseAndRestoredByTheNextMap() throws Exception {
		ActivityController<MapViewActivity> first = openMap();
		tap("Praia da Granja").findViewById(R.id.iv3).performClick();
		// Ending the first map saves the favourites so the next map can read them back.
		first.pause().stop().destroy();

		// A fresh parse has no favourites, so any flag seen afterwards comes from what the first
		// map saved.
		SplashScreenActivity.setList(new BeachesParser().parserXML());
		Robolectric.buildActivity(MapViewActivity.class).setup();
		assertTrue(beach("Praia da Granja").isFav());
		assertFalse(beach("Praia de Espinho").isFav());
	}

	@Test
	public void currentPointBalloonShowsOnlyWhereYouAre() throws Exception {
		openMap();
		View balloon = tap("Current point");
		// The current point balloon shows only a location line; directions, favourite and readings
		// are hidden.
		assertEquals("You are here!", text(balloon, R.id.balloon_item_distance));
		assertEquals(View.GONE, balloon.findViewById(R.id.iv1).getVisibility());
		assertEquals(View.GONE, balloon.findViewById(R.id.iv3).getVisibility());
		assertEquals(View.GONE, balloon.findViewById(R.id.air_temperature).getVisibility());
	}

	@Test
	public void nearestListShowsDistancesInOrderAndTapCentres() throws Exception {
		openMap();
		NearestListBeachesActivity nearest = Robolectric.buildActivity(NearestListBeachesActivity.class).setup().get();
		ListView lv = (ListView) nearest.findViewById(R.id.beaches_listview);
		// All eight beaches, the first being the nearest to the default fix.
		assertEquals(8, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Praia do Homem do Leme", text(row, R.id.beach_name));
		assertTrue(text(row, R.id.lat).startsWith("Distance: "));
		// Tapping the fourth row must centre on the fourth beach of the shared list at zoom 15, so
		// the list keeps the map's order.
		lv.performItemClick(row, 3, 3);
		Beach fourth = MapViewActivity.getList().get(3);
		assertTrue(centredAt(fourth.getLatitude(), fourth.getLongitude()));
		assertEquals(15, MapViewActivity.mapView.getZoomLevel());
		assertTrue(nearest.isFinishing());

		Beach last = MapViewActivity.getList().get(7);
		// Filtering matches Beach.toString(), which is the name, and Android list filtering runs
		// on a worker thread, hence the wait.
		lv.setFilterText(last.getName());
		idleUntil(() -> lv.getAdapter().getCount() == 1);
		row = lv.getAdapter().getView(0, null, lv);
		assertEquals(last.getName(), text(row, R.id.beach_name));
		lv.performItemClick(row, 0, 0);
		assertTrue(centredAt(last.getLatitude(), last.getLongitude()));
	}

	@Test
	public void searchSuggestsAfterOneLetterAndPickCentres() throws Exception {
		openMap();
		SearchFunction search = Robolectric.buildActivity(SearchFunction.class).setup().get();
		AutoCompleteTextView field = (AutoCompleteTextView) search.findViewById(R.id.autocomplete_praias);
		// One letter is enough to get suggestions.
		field.setText("V");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Praia de Vila do Conde", field.getAdapter().getItem(0));

		field.setText("Praia de Vila do Conde");
		// The arguments passed are null and zero; the map must still move to the beach named by
		// the field's text.
		search.onItemClick(null, null, 0, 0);
		assertTrue(centredAt(41.3470, -8.7480));
		assertTrue(search.isFinishing());

		// A text that names no beach leaves the map where it is.
		SearchFunction again = Robolectric.buildActivity(SearchFunction.class).setup().get();
		((AutoCompleteTextView) again.findViewById(R.id.autocomplete_praias)).setText("Nowhere");
		again.onItemClick(null, null, 0, 0);
		assertTrue(centredAt(41.3470, -8.7480));
		assertTrue(again.isFinishing());
	}

	@Test
	public void favouritesListShowsFavouritesAndTapCentres() throws Exception {
		openMap();
		// The flag is set directly on the shared object, which the favourites screen reads when
		// created.
		beach("Praia de Angeiras").setFav(true);
		ListBeachesActivity favs = Robolectric.buildActivity(ListBeachesActivity.class).setup().get();
		ListView lv = (ListView) favs.findViewById(R.id.beaches_listview);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Praia de Angeiras", text(row, R.id.beach_name));
		lv.performItemClick(row, 0, 0);
		assertTrue(centredAt(41.2668, -8.7236));
		assertTrue(favs.isFinishing());
	}

	@Test
	public void settingsShowThreeCheckboxesThatTheBeachBalloonObeys() throws Exception {
		// Both preference screens must offer the same three boxes, with air_humidity checked by
		// default.
		for (Class<? extends android.preference.PreferenceActivity> screen : java.util.List.of(SettingsActivity.class, sybebex.seawatch.Settings.class)) {
			PreferenceScreen prefs = Robolectric.buildActivity(screen).setup().get().getPreferenceScreen();
			assertEquals(3, prefs.getPreferenceCount());
			assertTrue(((CheckBoxPreference) prefs.findPreference("air_humidity")).isChecked());
		}
		openMap();
		((CheckBoxPreference) Robolectric.buildActivity(SettingsActivity.class).setup().get()
				.getPreferenceScreen().findPreference("air_humidity")).setChecked(false);
		// Unchecking on a new settings screen must change what the next tap shows, so the balloon
		// hides humidity.
		View balloon = tap("Praia de Espinho");
		assertEquals(View.GONE, balloon.findViewById(R.id.air_humidity).getVisibility());
		assertEquals(View.VISIBLE, balloon.findViewById(R.id.atmospheric_pressure).getVisibility());
		// With only humidity off, the update time still shows.
		assertEquals(View.VISIBLE, balloon.findViewById(R.id.time_update).getVisibility());

		((CheckBoxPreference) Robolectric.buildActivity(SettingsActivity.class).setup().get()
				.getPreferenceScreen().findPreference("atmospheric_pressure")).setChecked(false);
		// Pressure is now off as well as humidity.
		balloon = tap("Praia de Espinho");
		// With humidity and pressure both off, the update time is hidden too, while air
		// temperature stays.
		assertEquals(View.GONE, balloon.findViewById(R.id.time_update).getVisibility());
		assertEquals(View.VISIBLE, balloon.findViewById(R.id.air_temperature).getVisibility());
	}

	private static Beach beach(String name) {
		for (Beach b : MapViewActivity.getList()) {
			if (b.getName().equals(name)) {
				return b;
			}
		}
		// Fails the test, naming the beach that is not in the list.
		throw new AssertionError(name);
	}
}
