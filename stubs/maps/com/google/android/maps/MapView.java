// Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: only the members the app calls.
// It keeps the map's state and child views (such as a balloon); it draws no tiles.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private boolean satellite;
    private boolean streetView;

    /**
     * Needs no API key attribute, unlike the add-on's MapView, which throws when the key is
     * missing.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    /** No controls are drawn. */
    public void setBuiltInZoomControls(boolean on) {
    }

    public void setSatellite(boolean on) {
        satellite = on;
    }

    public boolean isSatellite() {
        return satellite;
    }

    public void setStreetView(boolean on) {
        streetView = on;
    }

    public boolean isStreetView() {
        return streetView;
    }
}
