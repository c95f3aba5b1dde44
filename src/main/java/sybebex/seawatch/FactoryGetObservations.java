/*
 * Builds GetObservation URLs from ConfigApp's service address, fetches them through
 * GetObservationParser and reads fields from the decoded rows. The row columns are time, latitude,
 * longitude and value. Single readings take the last row of an unbounded request and append a
 * unit. The positional variant asks for one hour and orders the rows by distance. All methods are
 * static and share rows(), which FactorySimpleGraph also uses.
 */
package sybebex.seawatch;

import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;

import pt.sybebex.mobile.sos.parsers.GetObservationParser;
import pt.sybebex.mobile.sos.parsers.Observation;
import pt.sybebex.mobile.sos.parsers.URLMaker;

/**
 * Latest buoy readings from the SOS, as text with their unit. The service URL comes from
 * ConfigApp. Each method throws when the service fails or has no reading.
 */
public class FactoryGetObservations {

	static final String ATMOSPHERE = "urn:observatorioraia:def:offering:::atmosphere";
	static final String SEA = "urn:observatorioraia:def:offering:::sea";
	/**
	 * A property name such as air_temperature is appended to this prefix to form the
	 * observedProperty.
	 */
	static final String PHENOMENA = "urn:observatorioraia:def:phenomena:::";

	/** Decoded rows (time, lat, lon, value) of the first observation of the response. */
	static String[][] rows(String url) throws Exception {
		// Only the first observation is read; a response with no observation makes get(0) throw
		// IndexOutOfBoundsException.
		Observation obs = new GetObservationParser().GetObservation(url).getListofobservation().get(0);
		obs.decode();
		return obs.getDecoded();
	}

	/** The newest row of a property: the service answers it alone when no eventTime is given. */
	private static String[] newest(String offering, String property) throws Exception {
		String[][] m = rows(URLMaker.getURLForParsing(ConfigApp.getUrl_Sos() + ConfigApp.getRequest(),
				offering, PHENOMENA + property));
		// The last row is taken as the newest; zero rows make this index -1 and throw.
		return m[m.length - 1];
	}

	public static String getCurrentTime() throws Exception {
		// Column 0 of that row is its time.
		return newest(ATMOSPHERE, "air_temperature")[0];
	}

	public static String getCurrentAirTemperature() throws Exception {
		return newest(ATMOSPHERE, "air_temperature")[3] + " ºC";
	}

	/**
	 * The last hour's air temperatures, nearest to (lat, lon) first, each as "temp=" and the
	 * reading five characters wide, so the reading stands at characters 5 to 9.
	 */
	public static String[] getCurrentAirTemperature(double lat, double lon) throws Exception {
		String[][] m = rows(URLMaker.getURLForParsing(ConfigApp.getUrl_Sos() + ConfigApp.getRequest(),
				ATMOSPHERE, PHENOMENA + "air_temperature", Calendar.getInstance(), 1));
		// Converts to microdegrees truncated toward zero, so 41.15 becomes 41150000.
		final GeoPoint here = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
		// Sorts the array in place so the nearest station comes first; distance() parses a row's
		// coordinates again on every comparison.
		Arrays.sort(m, new Comparator<String[]>() {
			public int compare(String[] a, String[] b) {
				return Double.compare(distance(here, a), distance(here, b));
			}
		});
		ArrayList<String> out = new ArrayList<String>();
		for (String[] row : m) {
			// Locale.US keeps a dot as the decimal separator, and %5.2f pads to five characters:
			// 9.5 becomes "temp= 9.50" and 16.4 becomes "temp=16.40".
			out.add(String.format(Locale.US, "temp=%5.2f", Double.parseDouble(row[3])));
		}
		return out.toArray(new String[0]);
	}

	private static double distance(GeoPoint p, String[] row) {
		// Uses the same microdegree conversion as the fix, so CalculationByDistance gets both
		// points in the same units.
		return MapViewActivity.CalculationByDistance(p, new GeoPoint(
				(int) (Double.parseDouble(row[1]) * 1E6), (int) (Double.parseDouble(row[2]) * 1E6)));
	}

	public static String getCurrentAirHumidity() throws Exception {
		return newest(ATMOSPHERE, "air_humidity")[3] + " %";
	}

	public static String getCurrentAtmosphericPressure() throws Exception {
		return newest(ATMOSPHERE, "atmospheric_pressure")[3] + " hPa";
	}

	public static String getCurrentWindDirection() throws Exception {
		return newest(ATMOSPHERE, "wind_direction")[3] + " º";
	}

	public static String getCurrentWindSpeed() throws Exception {
		return newest(ATMOSPHERE, "wind_speed")[3] + " m/s";
	}

	public static String getCurrentWindGust() throws Exception {
		return newest(ATMOSPHERE, "wind_gust")[3] + " m/s";
	}

	public static String getCurrentWaterTemp() throws Exception {
		return newest(SEA, "sea_water_temperature")[3] + " ºC";
	}
}
