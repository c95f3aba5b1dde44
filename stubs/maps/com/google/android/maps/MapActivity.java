// Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: only the members the app calls.
package com.google.android.maps;

import android.app.Activity;

/** The activity that hosts a MapView. */
public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
