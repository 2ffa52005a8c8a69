package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps' Projection: places a position on the screen by the Web Mercator
 * projection, the camera's target at the centre of the map view, 256 pixels for the world at zoom 0.
 */
public final class Projection {
	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng position) {
		double scale = 256 * Math.pow(2, camera.zoom);
		return new Point((int) Math.round((x(position) - x(camera.target)) * scale + width / 2.0),
				(int) Math.round((y(position) - y(camera.target)) * scale + height / 2.0));
	}

	private static double x(LatLng p) {
		return (p.longitude + 180) / 360;
	}

	private static double y(LatLng p) {
		double sin = Math.sin(Math.toRadians(p.latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
