/*
 * Keeps the overlay items in its own list and serves them to ItemizedOverlay by index through
 * createItem and size. Items added with addOverlay are not shown until populateNow() calls
 * populate(), so callers add every marker first and then populate once.
 */
package sybebex.seawatch;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/** Markers of the buoy map. A tap shows the item's title and snippet in a dialog. */
public class BeachItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	/**
	 * Package-private so the balloon subclass can remove items; after any change, populate() has
	 * to run again before the map sees it.
	 */
	final ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private final Context mContext;

	public BeachItemizedOverlay(Drawable defaultMarker, Context context) {
		super(defaultMarker);
		mContext = context;
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
	}

	/** Hands the added items to the map. */
	public void populateNow() {
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = getItem(index);
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle(item.getTitle());
		dialog.setMessage(item.getSnippet());
		dialog.show();
		// Returning true marks the tap as handled.
		return true;
	}
}
