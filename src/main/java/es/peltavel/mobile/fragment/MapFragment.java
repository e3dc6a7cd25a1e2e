/*
 * Wraps the Google Maps support fragment so its view sits inside a TouchableWrapper, and lets
 * callers set a touch listener on that wrapper. getMap is the single way to reach the GoogleMap,
 * whether or not it has loaded yet. On creation the fragment starts loading the map and moves the
 * my-location button to the bottom. Once the view exists, and only with fine location granted, it
 * enables the location layer, adjusts the UI settings and attaches a MapStateListener. centerMap
 * fits the camera to given bounds and falls back to waiting for a layout pass when the map has no
 * size yet.
 */
package es.peltavel.mobile.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;

import es.peltavel.mobile.BasicActivity;
import es.peltavel.mobile.ui.MapStateListener;
import es.peltavel.mobile.ui.TouchableWrapper;

public class MapFragment extends SupportMapFragment {

	/**
	 * Cached when getMapAsync delivers the map, and null until then. getMap is the access path
	 * that waits for loading.
	 */
	public GoogleMap map;
	/**
	 * The view built by SupportMapFragment. getView returns it instead of the wrapper.
	 */
	private View mOriginalContentView;
	private TouchableWrapper mTouchView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		mOriginalContentView = super.onCreateView(inflater, parent, savedInstanceState);

		mTouchView = new TouchableWrapper(getActivity());
		mTouchView.addView(mOriginalContentView);

		// Starts the asynchronous load early with no callback, so the map field is filled as soon
		// as the map is ready.
		getMap(null);
		
		// The button is found through internal view ids of the map view. Any failed lookup or cast
		// is swallowed, and the button keeps its default place.
		try {
			// Movemos la posición del botón de mi ubicación
			View locationButton = ((View) mOriginalContentView.findViewById(1).getParent()).findViewById(2);
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
			// addRule with 0 removes the right and top anchors. The bottom anchor and the 30 px
			// left and bottom margins then decide the button's place.
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			rlp.setMargins(30, 0, 0, 30);
		}
		catch(Exception ex) {
		}
		
		return mTouchView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		MapsInitializer.initialize(getActivity());
		getMap(new MapCallback() {
			@Override
			public void onMapGet(GoogleMap map) {
				if (map != null) {
					// The location layer and state listener are set up only with fine location
					// granted. The host must be a BasicActivity.
					boolean enabled = ((BasicActivity)getActivity()).checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
					if (enabled) {
						map.setMyLocationEnabled(true);
						map.getUiSettings().setMyLocationButtonEnabled(true);
                        map.getUiSettings().setZoomControlsEnabled(false);
                        map.getUiSettings().setRotateGesturesEnabled(false);
                        map.getUiSettings().setTiltGesturesEnabled(false);

                        addMapStateListener();
					}
				}
			}
		});
	}

	protected void addMapStateListener() {
		getMap(new MapCallback() {
			@Override
			public void onMapGet(GoogleMap map) {
				// Passes the cached field, which is the same object as the callback argument
				// because getMap sets the field before calling back. All four hooks are empty.
				new MapStateListener(MapFragment.this.map, MapFragment.this, getActivity()) {
					@Override public void onMapTouched() {}
					@Override public void onMapReleased() {}
					@Override public void onMapUnsettled() {}
					@Override public void onMapSettled() {}
				};
			}
		});
	}

	public void centerMap(final LatLngBounds bounds) {
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		// Padding is 400 px on extra-high density screens and denser ones, and 200 px otherwise.
		final int padding = (dm.densityDpi >= DisplayMetrics.DENSITY_XHIGH) ? 400 : 200;

		getMap(new MapCallback() {
			@Override
			public void onMapGet(final GoogleMap map) {
				// Without an explicit size, newLatLngBounds throws IllegalStateException if
				// the map has not been laid out yet. The catch is in the callback, which can run
				// after centerMap has returned.
				try {
					CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
					map.animateCamera(cu);
				} catch (IllegalStateException e) {
                    // getView returns the inner map view, and its tree observer reports when the
                    // first layout finishes.
                    final View mapView = getView();
                    if (mapView.getViewTreeObserver().isAlive()) {
                        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressWarnings("deprecation")
                            @SuppressLint("NewApi")
                            @Override
                            public void onGlobalLayout() {
                                // remover el layout listener
                                if (Build.VERSION.SDK_INT < 16) {
                                    // removeGlobalOnLayoutListener is the name this method had
                                    // before API 16.
                                    mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                try {
                                    getMap(new MapCallback() {
                                        @Override
                                        public void onMapGet(final GoogleMap map) {
                                            // Giving the width and height from the display metrics
                                            // lets newLatLngBounds work without the map's own
                                            // measured size.
                                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, dm.widthPixels, dm.heightPixels, padding);
                                            map.animateCamera(cu);
                                        }
                                    });
                                }
                                catch(IllegalStateException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
				}
			}
		});
	}
	
	public void setTouchListener(TouchableWrapper.OnTouchListener listener) {
		// mTouchView is created in onCreateView, so this must be called after the view exists.
		mTouchView.setTouchListener(listener);
	}

	public interface MapCallback {
		void onMapGet(GoogleMap map);
	}

	/**
	 * Before the map is ready, each call registers its own getMapAsync request, and its callback
	 * runs from onMapReady. After that, the callback runs at once on the caller's thread. A null
	 * callback only starts or skips loading.
	 */
	public void getMap(final MapCallback callback) {

		if (null == map) {
			getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					map = googleMap;

					if (null != callback) {
						callback.onMapGet(map);
					}
				}
			});
		} else {
			if (null != callback) {
				callback.onMapGet(map);
			}
		}
	}

	@Override
	public View getView() {
		return mOriginalContentView;
	}
}
