/*
 * Stand-in for the Google Maps Android API: camera updates centre on a point or on the middle of
 * some bounds; zoom and padding are not rendered.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng);
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(bounds.getCenter());
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		return new CameraUpdate(bounds.getCenter());
	}
}
