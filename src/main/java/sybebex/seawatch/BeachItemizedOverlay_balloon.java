/*
 * Replaces the dialog of the parent overlay with a balloon view added to the map. The balloon is
 * created on the first tap and raised by the marker's height. Every later tap only refills it with
 * the tapped item and the map's beach list.
 */
package sybebex.seawatch;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

/**
 * Markers of the main map. A tap shows one balloon in the map, filled for the tapped item; later
 * taps reuse it.
 */
public class BeachItemizedOverlay_balloon extends BeachItemizedOverlay {

	private final MapView mapView;
	private BalloonOverlayView<OverlayItem> balloonView;
	private final int balloonBottomOffset;

	public BeachItemizedOverlay_balloon(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker, mapView.getContext());
		this.mapView = mapView;
		// The marker's own height, so the balloon is drawn above the marker instead of over it.
		balloonBottomOffset = defaultMarker.getIntrinsicHeight();
	}

	public void removeOverlay(OverlayItem overlay) {
		// Only drops the item from the list; the map stops showing it once populate runs again.
		mOverlays.remove(overlay);
	}

	@Override
	protected boolean onTap(int index) {
		if (balloonView == null) {
			balloonView = new BalloonOverlayView<OverlayItem>(mapView.getContext(), balloonBottomOffset);
			mapView.addView(balloonView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Each tap passes both the tapped item and MapViewActivity's whole beach list to the
		// balloon.
		balloonView.setData(getItem(index), MapViewActivity.getList());
		return true;
	}
}
