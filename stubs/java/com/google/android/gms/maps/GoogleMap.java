/*
 * Stand-in for the Google Maps Android API: the map keeps its markers, camera target and
 * listeners, and shows each marker as a label with its icon and title in the fragment's view (see
 * SupportMapFragment).
 */
package com.google.android.gms.maps;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraIdleListener {
		void onCameraIdle();
	}

	private final ViewGroup view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private LatLng cameraTarget = new LatLng(0, 0);
	private OnMapClickListener onMapClickListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private OnCameraIdleListener onCameraIdleListener;

	GoogleMap(ViewGroup view) {
		this.view = view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onMapClickListener != null) {
					// Gives the camera target, not the tapped point the library passes.
					onMapClickListener.onMapClick(cameraTarget);
				}
			}
		});
	}

	public Marker addMarker(MarkerOptions options) {
		TextView label = new TextView(view.getContext());
		label.setText(options.getTitle());
		label.setPadding(16, 16, 16, 16);
		if (options.getIcon() != null) {
			label.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(view.getResources(), options.getIcon().bitmap), null, null, null);
		}
		final Marker marker = new Marker(options, label, markers);
		label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onInfoWindowClickListener != null) {
					onInfoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		markers.add(marker);
		view.addView(label);
		return marker;
	}

	public void clear() {
		for (Marker marker : new ArrayList<Marker>(markers)) {
			marker.remove();
		}
	}

	public void animateCamera(CameraUpdate update) {
		// The camera jumps at once and the idle listener runs synchronously, where the library
		// animates first and calls it later.
		cameraTarget = update.target;
		if (onCameraIdleListener != null) {
			onCameraIdleListener.onCameraIdle();
		}
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * The plain map draws no location layer.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setOnCameraIdleListener(OnCameraIdleListener listener) {
		onCameraIdleListener = listener;
	}
}
