/*
 * Lists the beaches from MapViewActivity's shared list, in that list's current order, as rows of
 * name and distance. Tapping a row centers the map on that beach through
 * MapViewActivity.animateToBeach and finishes this screen, which returns to the map.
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

import java.text.DecimalFormat;
import java.util.ArrayList;

public class NearestListBeachesActivity extends Activity {

	private ArrayList<Beach> list = new ArrayList<Beach>();
	private BeachAdapter b_adapter;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.beaches_list_home);

		this.setTitle("List of nearest beaches");

		listView = (ListView) this.findViewById(R.id.beaches_listview);
		listView.setTextFilterEnabled(true);
		registerForContextMenu(listView);
		// Takes the same list object that MapViewActivity holds, so the distances and order shown
		// come from its last refresh.
		list = MapViewActivity.getList();
		b_adapter = new BeachAdapter(this,
				R.layout.beaches_list_home, list);
		listView.setAdapter(b_adapter);


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> av, View v, int pos, long id){ 

				// Reads the beach from the adapter, whose positions match the rows shown.
				double endLat = b_adapter.getItem(pos).getLatitude();
				double endLng = b_adapter.getItem(pos).getLongitude();

				MapViewActivity.animateToBeach(endLat,endLng);

				finish();
			} 
		});

	}



	/**
	 * Replaces only this field; the adapter built in onCreate keeps the list it was given, so the
	 * rows shown do not change.
	 */
	public void setList(ArrayList<Beach> l) {
		list = l;
	}

	// Adapter showing each beach's name and its distance
	private class BeachAdapter extends ArrayAdapter<Beach> {

		private ArrayList<Beach> items;

		public BeachAdapter(Context context, int textViewResourceId,
				ArrayList<Beach> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		/**
		 * Reuses convertView when the ListView passes in a recycled row and inflates
		 * beach_list_view otherwise. The lat view shows the distance and lon is cleared, so a
		 * distance of 1.5 shows as "Distance: 1.5 km".
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.beach_list_view, null);
			}
			Beach o = getItem(position);
			if (o != null) {
				DecimalFormat df = new DecimalFormat("#.##");
				TextView tt = (TextView) v.findViewById(R.id.beach_name);
				tt.setText(o.getName());
				TextView tc = (TextView) v.findViewById(R.id.lat);
				TextView tc2 = (TextView) v.findViewById(R.id.lon);
				tc2.setText("");
				tc.setText("Distance: " + df.format(o.getDistance()) + " km");
			}
			return v;
		}

	}


}
