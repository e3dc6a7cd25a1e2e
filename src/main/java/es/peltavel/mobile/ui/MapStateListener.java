/*
 * Turns the map fragment's touch callbacks and the camera's idle callback into four events. A
 * touch sets mapTouched and fires onMapTouched, then fires onMapUnsettled only if the map was
 * settled. A release only clears the flag. A camera idle while the map is untouched fires
 * onMapSettled on the UI thread, once for each unsettled spell; an idle during a touch is ignored
 * until a later idle.
 */
package es.peltavel.mobile.ui;

import android.app.Activity;

import com.google.android.gms.maps.GoogleMap;

import es.peltavel.mobile.fragment.MapFragment;

/**
 * Follows the map's state: touched, released, moving (unsettled) and still (settled). The map is
 * settled when its camera stops while nobody touches it.
 */
public abstract class MapStateListener {
	private boolean mapTouched;
	/**
	 * Starts as true, so the first touch already fires onMapUnsettled.
	 */
	private boolean mapSettled = true;
	private final Activity activity;

	public MapStateListener(GoogleMap map, MapFragment mapFragment, Activity activity) {
		this.activity = activity;
		mapFragment.setTouchListener(new TouchableWrapper.OnTouchListener() {
			@Override
			public void onTouch() {
				mapTouched = true;
				onMapTouched();
				unsettleMap();
			}

			@Override
			public void onRelease() {
				mapTouched = false;
				onMapReleased();
			}
		});
		map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
			@Override
			public void onCameraIdle() {
				if (!mapTouched) {
					settleMap();
				}
			}
		});
	}

	private void unsettleMap() {
		if (mapSettled) {
			mapSettled = false;
			onMapUnsettled();
		}
	}

	private void settleMap() {
		if (!mapSettled) {
			mapSettled = true;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onMapSettled();
				}
			});
		}
	}

	public abstract void onMapTouched();

	public abstract void onMapReleased();

	public abstract void onMapUnsettled();

	public abstract void onMapSettled();
}
