/*
 * Stand-in for the Google Maps Android API: a marker on the map, shown as its label.
 */
package com.google.android.gms.maps.model;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public final class Marker {
	private final MarkerOptions options;
	private final TextView label;
	private final List<Marker> markers;

	/**
	 * Made by GoogleMap.addMarker; markers is the map's list, which remove leaves.
	 */
	public Marker(MarkerOptions options, TextView label, List<Marker> markers) {
		this.options = options;
		this.label = label;
		this.markers = markers;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public String getSnippet() {
		return options.getSnippet();
	}

	/**
	 * The label is the info window, always shown.
	 */
	public void showInfoWindow() {
	}

	public void remove() {
		markers.remove(this);
		if (label.getParent() != null) {
			((ViewGroup) label.getParent()).removeView(label);
		}
	}
}
