/*
 * Copies the beaches flagged as favourites out of MapViewActivity's shared list when created and
 * shows them through a custom row adapter. A tap moves the map to the chosen beach and then
 * finishes this screen. The copy is taken once, so favourites changed while the screen is open do
 * not appear until it is rebuilt.
 */
package sybebex.seawatch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the favourite beaches of the map's list. Tapping a row centers the map on that beach and
 * closes this screen.
 */
public class ListBeachesActivity extends Activity {

	/**
	 * A snapshot filled in onCreate; list positions index into it, so it has to stay the adapter's
	 * own data.
	 */
	private final ArrayList<Beach> favourites = new ArrayList<Beach>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beaches_list_home);
		setTitle("Favourite beaches");

		for (Beach b : MapViewActivity.getList()) {
			if (b.isFav()) {
				favourites.add(b);
			}
		}
		ListView listView = (ListView) findViewById(R.id.beaches_listview);
		listView.setAdapter(new FavAdapter(this, favourites));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
				// A static call moves the map, then finish() returns to the screen underneath.
				MapViewActivity.animateToBeach(favourites.get(pos).getLatitude(), favourites.get(pos).getLongitude());
				finish();
			}
		});
	}

	// Adapter showing each beach's name and coordinates
	private class FavAdapter extends ArrayAdapter<Beach> {

		public FavAdapter(Context context, ArrayList<Beach> items) {
			super(context, R.layout.beach_list_view, items);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses a recycled row when the list offers one and inflates a new one only
			// otherwise.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.beach_list_view, null);
			}
			// All three fields are reset, so no text from a reused row remains. Coordinates use
			// Java's default double formatting, so 41.2668 shows as "Latitude: 41.2668".
			Beach o = getItem(position);
			((TextView) v.findViewById(R.id.beach_name)).setText(o.getName());
			((TextView) v.findViewById(R.id.lat)).setText("Latitude: " + o.getLatitude());
			((TextView) v.findViewById(R.id.lon)).setText("Longitude: " + o.getLongitude());
			return v;
		}
	}
}
