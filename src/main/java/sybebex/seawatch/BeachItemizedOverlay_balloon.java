package sybebex.seawatch;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Markers of the main map. A tap shows one balloon in the map, filled for the tapped item; later
 * taps reuse it.
 */
public class BeachItemizedOverlay_balloon extends ItemizedOverlay<OverlayItem> {

	private final ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private final MapView mapView;
	private BalloonOverlayView<OverlayItem> balloonView;
	private final int balloonBottomOffset;

	public BeachItemizedOverlay_balloon(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
		balloonBottomOffset = defaultMarker.getIntrinsicHeight();
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
	}

	public void removeOverlay(OverlayItem overlay) {
		mOverlays.remove(overlay);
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
		if (balloonView == null) {
			balloonView = new BalloonOverlayView<OverlayItem>(mapView.getContext(), balloonBottomOffset);
			mapView.addView(balloonView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		balloonView.setData(getItem(index), MapViewActivity.getList());
		return true;
	}
}
