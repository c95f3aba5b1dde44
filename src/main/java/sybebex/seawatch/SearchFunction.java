/*
 * Offers autocomplete over beach names and, once a name is picked, centers the map on that beach
 * and closes. The names are copied once in onCreate from MapViewActivity's shared list, in that
 * list's order.
 */
package sybebex.seawatch;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;

public class SearchFunction extends Activity implements AdapterView.OnItemClickListener {
	private String[] beaches = null;
	ArrayList<Beach> list = new ArrayList<Beach>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = MapViewActivity.getList();
		beaches = new String[list.size()];
		for(int i=0 ; i < list.size(); i++){
			beaches[i] = list.get(i).getName();
		}
		Log.d("pre cont view","hey");

		setContentView(R.layout.praias_adapter);
		Log.d("pos cont view","hey");
		AutoCompleteTextView textView = (AutoCompleteTextView) findViewById(R.id.autocomplete_praias);
		textView.setOnItemClickListener(this);
		// Suggestions appear after a single typed character.
		textView.setThreshold(1);
		Log.d("cria text view","hey");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, beaches);
		Log.d("cria array adapter","hey");

		textView.setAdapter(adapter);
		Log.d("set adapter","hey");

	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {


		// Compares the chosen text with each beach name, and every beach whose name is equal goes
		// to animateToBeach, so with duplicate names the last match sets the map center. With no
		// match the screen still finishes and the map does not move.
		AutoCompleteTextView search = (AutoCompleteTextView)findViewById(R.id.autocomplete_praias); 
		String name_of_selected_beach =  search.getText().toString();

		for(int i=0 ; i < list.size(); i++){
			if(name_of_selected_beach.equals(list.get(i).getName())){
				MapViewActivity.animateToBeach(list.get(i).getLatitude(),list.get(i).getLongitude());
			}
		}

		finish();

	}


}
