// Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: only the members the app calls.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

/** A marker: its point, title and snippet. */
public class OverlayItem {
    private final GeoPoint point;
    private final String title;
    private final String snippet;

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

    /** Nothing is drawn, so the item's own drawable is not kept. */
    public void setMarker(Drawable marker) {
    }
}
