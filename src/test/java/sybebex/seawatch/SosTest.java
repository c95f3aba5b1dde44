/*
 * Robolectric tests of the readings fetched from SosStandIn: the balloon values for a beach and
 * for the buoy, the service-down text and the 72-hour charts. They also cover the buoy map's
 * humidity markers and the thread that fetches them, the home buttons, options menus, URL building
 * and the XML parser. Expected values follow the rows of stubs/sos/readings.csv served through the
 * HTTP proxy port. Times are whole hours counted back from now.
 */
package sybebex.seawatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static sybebex.seawatch.Fixtures.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.Series;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import pt.sybebex.mobile.sos.parsers.GetObservationParser;
import pt.sybebex.mobile.sos.parsers.Observation;
import pt.sybebex.mobile.sos.parsers.URLMaker;

@RunWith(RobolectricTestRunner.class)
public class SosTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The current hour minus h in ISO local form; at 14:37 with h = 6 this gives the same day at
	 * 08:00.
	 */
	private static String hoursAgo(int h) {
		return LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).minusHours(h).toString();
	}

	@Test
	public void beachBalloonShowsReadingsNearTheBeachOrServiceDown() throws Exception {
		openMap();
		View balloon = tap("Praia de Matosinhos");
		assertEquals(hoursAgo(0), text(balloon, R.id.value_time));
		// The two decimals match the %5.2f format of the positional temperature reading, while
		// humidity and pressure keep the service's own text.
		assertEquals("16.40 ºC", text(balloon, R.id.value_air_temperature));
		assertEquals("81.5 %", text(balloon, R.id.value_air_humidity));
		assertEquals("1018.2 hPa", text(balloon, R.id.value_atmospheric_pressure));
		// Wind readings stay hidden on a beach balloon.
		assertEquals(View.GONE, balloon.findViewById(R.id.wind_speed).getVisibility());

		String port = System.getProperty("http.proxyPort");
		// Port 1 makes every request fail to connect; the original port is restored even if the
		// tap throws.
		System.setProperty("http.proxyPort", "1");
		try {
			balloon = tap("Praia de Matosinhos");
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		for (int id : new int[] { R.id.value_time, R.id.value_air_temperature, R.id.value_air_humidity,
				R.id.value_atmospheric_pressure }) {
			// Each reading that failed shows "Service down" instead of a value.
			assertEquals("Service down", text(balloon, id));
		}
	}

	@Test
	public void buoyBalloonShowsWindWaterAndChartableAirValues() throws Exception {
		MapViewActivity map = openMap().get();
		View balloon = tap("Alfredo Magalhaes Ramalho Buoy");
		assertEquals(hoursAgo(0), text(balloon, R.id.value_time));
		assertEquals("315 º", text(balloon, R.id.wind_direction_value));
		assertEquals("6.8 m/s", text(balloon, R.id.wind_speed_value));
		assertEquals("9.4 m/s", text(balloon, R.id.wind_gust_value));
		assertEquals("15.3 ºC", text(balloon, R.id.water_temp_value));
		TextView air = (TextView) balloon.findViewById(R.id.value_air_temperature);
		assertEquals("14.85 ºC", air.getText().toString());
		// The buoy's air temperature is shown in blue.
		assertEquals(Color.BLUE, air.getCurrentTextColor());

		// Tapping a value opens the chart with that property as the type extra.
		balloon.findViewById(R.id.value_atmospheric_pressure).performClick();
		Intent chart = shadowOf(map).getNextStartedActivity();
		assertEquals(FactorySimpleGraph.class.getName(), chart.getComponent().getClassName());
		assertEquals("atmospheric_pressure", chart.getStringExtra("type"));
		// On the buoy balloon, iv2 opens the buoy map instead of the info dialog.
		balloon.findViewById(R.id.iv2).performClick();
		assertEquals(BuoyMapViewActivity.class.getName(),
				shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chartDrawsTheLast72HoursOfEachSeries() throws Exception {
		startSos();
		// Each case gives the type, the expected number of points in 72 h and the highest value;
		// "line" must chart the same as air_temperature.
		String[][] cases = { { "air_temperature", "7", "16.4" }, { "air_humidity", "6", "88.1" },
				{ "atmospheric_pressure", "3", "1018.2" }, { "line", "7", "16.4" } };
		for (String[] c : cases) {
			Intent intent = new Intent().putExtra("type", c[0]);
			Activity chart = Robolectric.buildActivity(FactorySimpleGraph.class, intent).setup().get();
			GraphView graph = (GraphView) ((LinearLayout) chart.findViewById(R.id.graph1)).getChildAt(0);
			Series<?> series = graph.getSeries().get(0);
			int n = 0;
			// Iterating x from -1 to 1000 covers every index-based point, so n counts them all.
			for (Iterator<?> it = series.getValues(-1, 1000); it.hasNext(); it.next()) {
				n++;
			}
			assertEquals(c[0], Integer.parseInt(c[1]), n);
			assertEquals(c[0], Double.parseDouble(c[2]), series.getHighestValueY(), 1e-9);
		}
	}

	@Test
	public void buoyMapMarksTheHumidityRowsOfTheLast72Hours() throws Exception {
		startSos();
		ProxySelector proxies = ProxySelector.getDefault();
		// Records each thread that resolves a proxy for a request, to show the fetch runs off the
		// UI thread; the original selector still chooses the proxy.
		Set<Thread> fetchers = ConcurrentHashMap.newKeySet();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				fetchers.add(Thread.currentThread());
				return proxies.select(uri);
			}

			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		try {
			Robolectric.buildActivity(BuoyMapViewActivity.class).setup();
			BeachItemizedOverlay overlay = BuoyMapViewActivity.itemizedoverlay;
			// Waits until the overlay is on the map, which happens only after the background fetch
			// posts back.
			idleUntil(() -> BuoyMapViewActivity.mapView.getOverlays().contains(overlay));
		} finally {
			// Restored in finally so later tests use the plain selector.
			ProxySelector.setDefault(proxies);
		}
		assertFalse("fetched on the UI thread", fetchers.contains(Thread.currentThread()));
		BeachItemizedOverlay overlay = BuoyMapViewActivity.itemizedoverlay;
		assertTrue(BuoyMapViewActivity.mapView.getOverlays().contains(overlay));
		Set<String> times = new HashSet<String>();
		for (int i = 0; i < overlay.size(); i++) {
			times.add(overlay.getItem(i).getSnippet());
		}
		// One marker per humidity row in the 72 h window; the set keeps the distinct times.
		assertEquals(Set.of(hoursAgo(0), hoursAgo(6), hoursAgo(12), hoursAgo(24), hoursAgo(48), hoursAgo(71)), times);
		// 41.1575 in microdegrees.
		assertEquals(41157500, BuoyMapViewActivity.mapView.getMapCenter().getLatitudeE6());
		assertEquals(15, BuoyMapViewActivity.mapView.getZoomLevel());

		// Item 0 is the oldest row; the plain overlay's dialog shows its snippet, which is the
		// time.
		overlay.onTap(0);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Hora:", dialog.getTitle().toString());
		assertEquals(hoursAgo(71), dialog.getMessage().toString());
	}

	@Test
	public void homeButtonsOpenChartMapAndBuoyMap() {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.list_of_beaches).performClick();
		Intent chart = shadowOf(home).getNextStartedActivity();
		assertEquals(FactorySimpleGraph.class.getName(), chart.getComponent().getClassName());
		// The list button opens the chart with type "line", which the chart treats as air
		// temperature.
		assertEquals("line", chart.getStringExtra("type"));
		home.findViewById(R.id.mapview).performClick();
		assertEquals(MapViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.nearest_beaches).performClick();
		assertEquals(BuoyMapViewActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeMapAndBuoyMapHaveTheOptionsMenu() throws Exception {
		Activity[] screens = { Robolectric.buildActivity(HomeActivity.class).setup().get(), openMap().get(),
				Robolectric.buildActivity(BuoyMapViewActivity.class).setup().get() };
		for (Activity a : screens) {
			RoboMenu menu = new RoboMenu(a);
			// Each screen must build a menu whose first item is Settings.
			assertTrue(a.onCreateOptionsMenu(menu));
			assertEquals("Settings", menu.getItem(0).getTitle().toString());
		}
	}

	@Test
	public void urlMakerWritesGetObservationWithAndWithoutEventTime() {
		String base = "http://sos-service.example/sos/sos.py?request=GetCapabilities";
		assertEquals("http://sos-service.example/sos/sos.py?request=GetObservation&offering=o&observedProperty=p",
				URLMaker.getURLForParsing(base, "o", "p"));

		Calendar end = Calendar.getInstance();
		end.set(2026, Calendar.MARCH, 5, 7, 45, 30);
		// The eventTime window ends at the given hour, with minutes and seconds dropped, and
		// starts 72 h earlier. Month, day and hour are unpadded, and the space is encoded as %20.
		// The base's request parameter is replaced by GetObservation.
		assertEquals("http://sos-service.example/sos/sos.py?request=GetObservation&offering=o&observedProperty=p"
				+ "&eventTime=2026-3-2%207:00:00/2026-3-5%207:00:00", URLMaker.getURLForParsing(base, "o", "p", end, 72));
	}

	@Test
	public void parserDecodesRowsWithTheResponseSeparatorsAndThrowsOnExceptionReport() throws Exception {
		File ok = folder.newFile("ok.xml");
		// The separators ';' and '|' in this response show that decode uses the TextBlock's own
		// separators.
		Files.writeString(ok.toPath(), "<om:ObservationCollection xmlns:om='http://www.opengis.net/om/1.0'"
				+ " xmlns:swe='http://www.opengis.net/swe/1.0.1'><om:member><om:Observation><om:result><swe:DataArray>"
				+ "<swe:encoding><swe:TextBlock decimalSeparator='.' tokenSeparator=';' blockSeparator='|'/></swe:encoding>"
				+ "<swe:values>2026-12-16T04:00;41.1;-9.5;80.2|2026-12-16T05:00;41.2;-9.6;81.5</swe:values>"
				+ "</swe:DataArray></om:result></om:Observation></om:member></om:ObservationCollection>");
		Observation obs = new GetObservationParser().GetObservation(ok.toURI().toString()).getListofobservation().get(0);
		obs.decode();
		assertArrayEquals(new String[][] { { "2026-12-16T04:00", "41.1", "-9.5", "80.2" },
				{ "2026-12-16T05:00", "41.2", "-9.6", "81.5" } }, obs.getDecoded());

		File report = folder.newFile("report.xml");
		Files.writeString(report.toPath(), "<ows:ExceptionReport xmlns:ows='http://www.opengis.net/ows/1.1'>"
				+ "<ows:Exception exceptionCode='InvalidParameterValue'><ows:ExceptionText>unknown</ows:ExceptionText>"
				+ "</ows:Exception></ows:ExceptionReport>");
		try {
			new GetObservationParser().GetObservation(report.toURI().toString());
			fail("an ExceptionReport must throw");
		} catch (Exception e) {
			// The thrown message includes the report's text content.
			assertTrue(e.getMessage().contains("unknown"));
		}
	}
}
