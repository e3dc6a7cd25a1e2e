/*
 * Lets the user pick where an incident happened on a map and sends it to the server. Once the map
 * fragment delivers the map, the incident from the "incidencia" extra is stored and location setup
 * starts, either at once when checkPermission reports fine location access or later from the
 * permission result. A GPS fix or any map tap places a single red marker. Tapping that marker's
 * info window copies its position into the incident and saves it on a worker thread. The caller
 * gets RESULT_OK with the returned key and incident id on success, or RESULT_CANCELED on back.
 */
package es.peltavel.mobile;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.support.v4.content.res.ResourcesCompat;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.peltavel.mobile.dao.IncidenciaDao;
import es.peltavel.mobile.entity.Incidencia;
import es.peltavel.mobile.fragment.MapFragment;
import es.peltavel.mobile.model.IncidenciaResponse;
import es.peltavel.mobile.utils.LocationUtil;

public class IncidenciasMapaActivity extends BasicMapaActivity {
	/**
	 * Position sent by informar: set by the GPS callback, then overwritten with the marker's
	 * coordinates when its info window is tapped.
	 */
	private Location location;
	/**
	 * Marker placed by this activity; paintLocation removes it before adding the next one, so this
	 * class keeps at most one on the map.
	 */
	private Marker marker;
	private LocationUtil locationUtil;
	private Incidencia incidencia;

	@Override
	public int getIdActivity() {
		return R.string.mnu_incidencia;
	}

	@Override
	public void onBackPressed() {
		// Back cancels without saving, so the caller gets RESULT_CANCELED and no extras.
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * The map screen loads nothing up front; all work starts from onStart.
	 */
	@Override
	protected void getData() {
	}

	@Override
	protected void showData() {
	}

	@Override
	protected void onStart() {
	    super.onStart();
		// The map arrives asynchronously, so setup runs only inside the callback, after map is
		// assigned, because initLocation and paintLocation both draw on it.
		mapFragment.getMap(new MapFragment.MapCallback() {
			
			@Override
			public void onMapGet(GoogleMap googleMap) {
				map=googleMap;
				// informar writes the coordinates into this object, so the extra has to be present
				// by the time the info window is tapped.
				incidencia=(Incidencia)getIntent().getSerializableExtra("incidencia");
				// Request code 1; when this check does not pass, setup continues in
				// onRequestPermissionsResult instead.
				if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, 1)) {
					initLocation();
				}					
			}
		});
	}

	private void initLocation() {
		// Fixes go to locationResult; until one arrives, a map tap is the only way to place the
		// marker.
		locationUtil = new LocationUtil(this, locationResult);
		locationUtil.getLocation();
		
		map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng geoPoint) {
				paintLocation(geoPoint);
			}
		});
		
		// Pulsar la ventana del marcador confirma la posición de la incidencia
		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				// Markers recognised by isSearchMarker do not confirm anything; only the incident
				// marker triggers the save.
				if (isSearchMarker(marker)) {
					return;
				}
				// A fresh Location built from the marker replaces any GPS fix, so the saved point
				// is exactly where the marker sits, including a tapped spot.
				location=new Location("");
				location.setLatitude(marker.getPosition().latitude);
				location.setLongitude(marker.getPosition().longitude);
				informar();
			}
		});
		Toast.makeText(this, getString(R.string.incidencia_confirmar), Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// requestCode and grantResults are ignored and the permission state is checked again; this
		// class makes only request 1.
		if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
			initLocation();
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showMensaje(getString(R.string.err_debe_autorizar_gps));					
				}
			});
		}
	}
	
	public LocationUtil.LocationResult locationResult = new LocationUtil.LocationResult() {
		@Override
		public void gotLocation(Location location) {
			// A null fix is dropped, keeping any earlier location and marker.
			if (location == null) {
				return;
			}
			IncidenciasMapaActivity.this.location=location;
			paintLocation(new LatLng(IncidenciasMapaActivity.this.location.getLatitude(), IncidenciasMapaActivity.this.location.getLongitude()));
		}
	};

	private void paintLocation(LatLng latLng) {
		if (marker != null) {
			marker.remove();
		}
		// The marker icon is the bitmap of the mark_red drawable; the cast requires that resource
		// to be a bitmap drawable.
		BitmapDrawable bd=(BitmapDrawable)ResourcesCompat.getDrawable(getResources(), R.drawable.mark_red, getTheme());
		bd.setBounds(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
		MarkerOptions markerOption = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bd.getBitmap())).title(getString(R.string.confirmar));
		marker = map.addMarker(markerOption);
		// Opening the info window at once shows the "confirmar" title, which is what the user taps
		// to send the incident.
		marker.showInfoWindow();
		// Zoom 19 brings the camera close in on the new marker.
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19));
	}

	@Override
	public String getTituloActivity() {
		return getString(R.string.mnu_incidencia);
	}

	private void informar() {
		// The DAO save runs off the UI thread; its result is posted back with runOnUiThread before
		// any view or result is touched.
		Thread thread= new Thread(new Runnable() {
			@Override
			public void run() {
				incidencia.setLatitud(String.valueOf(location.getLatitude()));
				incidencia.setLongitud(String.valueOf(location.getLongitude()));
				
				final IncidenciaResponse incidenciaResponse=new IncidenciaDao().save(incidencia);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						afterLoad();
						if (incidenciaResponse != null) {
							// Only a registro equal to "ok", in any letter case, counts as
							// success; a null response or any other value shows the error and
							// leaves the screen open for another try.
							if (incidenciaResponse.getRegistro()!=null &&
									incidenciaResponse.getRegistro().equalsIgnoreCase("ok")) {
								Intent intent = new Intent();
								intent.putExtra("clave", incidenciaResponse.getClave());
								intent.putExtra("idIncidencia", incidenciaResponse.getIdIncidencia());
								setResult(RESULT_OK, intent);
								finish();
							} else {
								showMensaje(getString(R.string.err_no_incidencia_mandada));
							}
						} else {
							showMensaje(getString(R.string.err_no_incidencia_mandada));
						}
					}
				});
			}
		});
		// beforeLoad runs on the UI thread before the worker starts, so the matching afterLoad
		// posted from the worker always comes after it.
		beforeLoad(this);
		thread.start();
	}
}
