/*
 * Shows a map with markers built from the first observation in a sensor-service response. onCreate
 * sets up the map and an empty BeachItemizedOverlay, then builds the request URL. A background
 * thread parses the response into an ObservationCollection and posts the marker building back to
 * the UI thread. Each decoded row gives a time label and a position; after all rows are added, the
 * overlay is populated and attached, and the map is centred on the first row.
 */
package sybebex.seawatch;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.Calendar;
import java.util.List;

import pt.sybebex.mobile.sos.parsers.GetObservationParser;
import pt.sybebex.mobile.sos.parsers.ObservationCollection;
import pt.sybebex.mobile.sos.parsers.URLMaker;

/* Show the last observations of a buoy on MAP */

public class BuoyMapViewActivity extends MapActivity {

	/**
	 * Static, so a later instance of this activity replaces these in its own onCreate.
	 */
	static BeachItemizedOverlay itemizedoverlay ; 
	static MapView mapView;
	/* Items at the map */
	List<Overlay> mapOverlays;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buoy);
		
		mapView = (MapView) findViewById(R.id.buoymapview_map);
		mapView.setBuiltInZoomControls(true);
		mapView.getController().setZoom(14);

		mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(R.drawable.marker);
		itemizedoverlay = new BeachItemizedOverlay(drawable,this);
		
		// Air-humidity request built from the current time and a span of 72, before the thread
		// starts.
		final String service_url = URLMaker.getURLForParsing("http://sos-service.example/sos/sos.py?request=GetCapabilities",
				"urn:observatorioraia:def:offering:::atmosphere",
				"urn:observatorioraia:def:phenomena:::air_humidity",
				Calendar.getInstance(),
				72);
		
		final GetObservationParser gop = new GetObservationParser();
		// The fetch runs off the UI thread; the markers are added back on it.
		new Thread(new Runnable() {
			public void run() {
		try{
			/* Parse the big url to a Observation Collection*/
			final ObservationCollection obs_collection = gop.GetObservation(service_url);
			runOnUiThread(new Runnable() {
				public void run() {
			try{
			int i =0;
			int j=0;
			/* Get the first observation */

			obs_collection.getListofobservation().get(0).decode();
			// Each decoded row is read as column 0 time text, column 1 latitude and column 2
			// longitude.
			String[][] m = obs_collection.getListofobservation().get(0).getDecoded();

			final int rows = m.length;
			// m[0] throws when there are no rows; the inner catch logs it, and the map is left
			// without markers.
			final int columns = m[0].length;
			
			while(i<rows)
			{
				j=0;
				// The inner loop adds the same row's marker once per column, so each row is added
				// columns times.
				while(j<columns)
				{
					// Degrees become microdegrees for GeoPoint, e.g. 41.5 becomes 41500000.
					GeoPoint point = new GeoPoint((int)(Double.parseDouble(m[i][1])*1E6), (int)(Double.parseDouble(m[i][2])*1E6));
					/* Color the description of the points */
					OverlayItem overlayitem = new OverlayItem(point, "Hora:", m[i][0]);
					itemizedoverlay.addOverlay(overlayitem);
					// Only on the last cell does the map centre on the first row's point, at zoom
					// 15.
					if(j==(columns-1) && i==(rows-1)){
						point = new GeoPoint((int)(Double.parseDouble(m[0][1])*1E6), (int)(Double.parseDouble(m[0][2])*1E6));
						mapView.getController().setCenter(point);
						mapView.getController().setZoom(15);
					}

					j++;	

				}
				i++;
			}
			// The overlay is populated before being added to the map's overlays.
			itemizedoverlay.populateNow();
			mapOverlays.add(itemizedoverlay);	
			
			
			}catch(Exception e)
			{
				e.printStackTrace();
			}
				}
			});
		}catch(Exception e)
		{
			e.printStackTrace();
		}
			}
		}).start();

}

	/**
	 * Required by MapActivity; reports that no route is shown.
	 */
	protected boolean isRouteDisplayed() {

		return false;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
