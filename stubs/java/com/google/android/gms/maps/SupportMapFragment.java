/*
 * Stand-in for the Google Maps Android API (only an AndroidX version is served, which the app's
 * android.support fragments can't use): a plain map renderer. The fragment shows a blank view in
 * which each marker is a label with its icon and title; tapping a label counts as tapping that marker's
 * info window, and a tap elsewhere on the view is a map click at the camera's target.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout view = new LinearLayout(inflater.getContext());
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(0xFFE8EEF2);
		map = new GoogleMap(view);
		return view;
	}

	/**
	 * Hands the map to the callback on the main thread, after the calls under way (the view is made
	 * by then).
	 */
	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}
}
