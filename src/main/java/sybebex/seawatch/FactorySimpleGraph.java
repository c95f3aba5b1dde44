/*
 * Takes one atmosphere property from the intent, builds a 72-hour GetObservation URL ending now,
 * and plots column 3 of each returned row as a line. Points are placed by row index, not by time,
 * so gaps in the series do not show. Fetching and parsing run inside onCreate. Any failure is
 * printed and leaves the layout without a graph.
 */
package sybebex.seawatch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.util.Arrays;
import java.util.Calendar;

import pt.sybebex.mobile.sos.parsers.URLMaker;

/**
 * Charts the last 72 h of the series that the extra "type" names (air_temperature, air_humidity
 * or atmospheric_pressure); any other type charts air temperature. The service URL is read from
 * the resources here, since this screen may open before the map has set ConfigApp's context.
 */
public class FactorySimpleGraph extends Activity {

	private static final String[] SERIES = { "air_temperature", "air_humidity", "atmospheric_pressure" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graphs);

		String type = getIntent().getStringExtra("type");
		// A null or unknown type, such as "line", falls back to air_temperature.
		String property = Arrays.asList(SERIES).contains(type) ? type : SERIES[0];
		setTitle(property + ", last 72 h");

		String url = URLMaker.getURLForParsing(getString(R.string.url_sos) + getString(R.string.request),
				FactoryGetObservations.ATMOSPHERE, FactoryGetObservations.PHENOMENA + property,
				Calendar.getInstance(), 72);
		try {
			String[][] m = FactoryGetObservations.rows(url);
			DataPoint[] points = new DataPoint[m.length];
			for (int i = 0; i < m.length; i++) {
				// x is the row's position, so seven rows span 0 to 6.
				points[i] = new DataPoint(i, Double.parseDouble(m[i][3]));
			}
			GraphView graph = new GraphView(this);
			graph.setTitle(property);
			graph.addSeries(new LineGraphSeries<DataPoint>(points));
			((LinearLayout) findViewById(R.id.graph1)).addView(graph);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
