/*
 * Home screen with three buttons, each starting another activity. The button in chart (id
 * list_of_beaches) starts FactorySimpleGraph with type "line"; m_view starts MapViewActivity;
 * buoy_map (id nearest_beaches) starts BuoyMapViewActivity. Go by the listeners rather than the
 * ids.
 */
package sybebex.seawatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

/**
 * This is the Home Activity
 * It has three buttons
 */

public class HomeActivity extends Activity {
Context ctx = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// Application context is used only to build the two map intents; the activity itself
		// starts them.
		ctx = getApplication();
		Button chart = (Button) findViewById(R.id.list_of_beaches);
		Button m_view = (Button)findViewById(R.id.mapview);
		Button buoy_map = (Button) findViewById(R.id.nearest_beaches);
		chart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("Button listview pressed");
				startGraphActivity(FactorySimpleGraph.class);
				
			}
		});
		
		
		m_view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("Button listview pressed");
				Intent i = new Intent(ctx, MapViewActivity.class);
				startActivity(i);
			}
		});
		
		buoy_map.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("Button listview pressed");
				Intent i = new Intent(ctx, BuoyMapViewActivity.class);
				startActivity(i);
			}
		});
	}
	
	
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        
        return true;
    }
    /**
     * Launcher for the graph button; the type extra "line" travels with the intent to the target
     * activity.
     */
    private void startGraphActivity(Class<? extends Activity> activity){
		Intent intent = new Intent(this, activity);
		intent.putExtra("type","line");
		startActivity(intent);
	}
}
