package ca.telnora.muskoka.MapUtil;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Holds the map. The map draws an info window as a still image, so the touches that fall on the
 * shown marker's info window are handed to that window's view first.
 */
public class MapWrapperLayout extends RelativeLayout {
	private GoogleMap map;
	// Pixels between the marker's position and the bottom of its info window: the marker's height.
	private int bottomOffsetPixels;
	private Marker marker;
	private View infoWindow;

	public MapWrapperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(GoogleMap map, int bottomOffsetPixels) {
		this.map = map;
		this.bottomOffsetPixels = bottomOffsetPixels;
	}

	public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
		this.marker = marker;
		this.infoWindow = infoWindow;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		if (marker != null && marker.isInfoWindowShown() && map != null && infoWindow != null) {
			// The window stands centred above the marker, its bottom bottomOffsetPixels above the
			// marker's position: move the touch into the window's own coordinates.
			Point point = map.getProjection().toScreenLocation(marker.getPosition());
			MotionEvent windowEvent = MotionEvent.obtain(ev);
			windowEvent.offsetLocation(-point.x + infoWindow.getWidth() / 2,
					-point.y + infoWindow.getHeight() + bottomOffsetPixels);
			handled = infoWindow.dispatchTouchEvent(windowEvent);
			windowEvent.recycle();
		}
		return handled || super.dispatchTouchEvent(ev);
	}
}
