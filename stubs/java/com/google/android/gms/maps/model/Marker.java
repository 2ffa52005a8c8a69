package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/** Stand-in for Google Maps' Marker: what it shows, kept on its map. */
public final class Marker {
	private final GoogleMap map;
	private final String title;
	private final String snippet;
	private final LatLng position;
	final BitmapDescriptor icon;

	/**
	 * Google Maps makes markers only through addMarker; here anyone may build one.
	 */
	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		this.title = options.title;
		this.snippet = options.snippet;
		this.position = options.position;
		this.icon = options.icon;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}

	public boolean isInfoWindowShown() {
		return map.isInfoWindowShown(this);
	}

	public void remove() {
		map.removeMarker(this);
	}
}
