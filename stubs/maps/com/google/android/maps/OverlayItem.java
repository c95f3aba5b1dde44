// Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: only the members the app calls.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

/** A marker: its point, title, snippet and its own drawable, if any. */
public class OverlayItem {
    private final GeoPoint point;
    private final String title;
    private final String snippet;
    private Drawable marker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }
}
