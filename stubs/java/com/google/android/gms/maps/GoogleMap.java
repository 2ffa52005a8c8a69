package com.google.android.gms.maps;

import android.view.View;
import android.view.View.MeasureSpec;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap: it keeps its markers, listeners and camera and draws
 * nothing.
 */
public class GoogleMap {
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	final View view;
	final List<Marker> markers = new ArrayList<Marker>();
	InfoWindowAdapter infoWindowAdapter;
	OnInfoWindowClickListener onInfoWindowClickListener;
	Marker shownMarker;
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);

	GoogleMap(View view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	/** The stand-in's own, for Marker: asks the adapter for the window's view and lays it out. */
	public void showInfoWindow(Marker marker) {
		shownMarker = marker;
		View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
		if (window != null) {
			window.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
		}
	}

	/** The stand-in's own, for Marker. */
	public boolean isInfoWindowShown(Marker marker) {
		return shownMarker == marker;
	}

	/** The stand-in's own, for Marker. */
	public void removeMarker(Marker marker) {
		markers.remove(marker);
		if (shownMarker == marker) {
			shownMarker = null;
		}
	}

	void clickInfoWindow() {
		if (shownMarker != null && onInfoWindowClickListener != null) {
			onInfoWindowClickListener.onInfoWindowClick(shownMarker);
		}
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.apply(cameraPosition);
	}

	/** Takes effect at once: nothing is animated here. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public Projection getProjection() {
		return new Projection(cameraPosition, view.getWidth(), view.getHeight());
	}
}
