// Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: only the members the app calls.
// The host map calls onTap(index) when a marker is tapped.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final ArrayList<Item> items = new ArrayList<Item>();

    /**
     * The marker is dropped here, while the add-on draws it for items that have no marker of their
     * own.
     */
    public ItemizedOverlay(Drawable defaultMarker) {
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the items again through size() and createItem(int). */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public final Item getItem(int position) {
        return items.get(position);
    }

    protected boolean onTap(int index) {
        return false;
    }
}
