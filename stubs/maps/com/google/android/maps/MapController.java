// Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: only the members the app calls.
package com.google.android.maps;

/** Moves its MapView: centre and zoom level. */
public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
    }

    /**
     * Keeps any level as given, while the add-on clamps it to its zoom range.
     */
    public int setZoom(int zoomLevel) {
        mapView.zoom = zoomLevel;
        return zoomLevel;
    }
}
