/*
 * Base for map screens on R.layout.mapa. onStart requires fine-location permission, leaving with a
 * message when it is missing; otherwise it asks MapFragment for the map asynchronously, enables
 * the my-location button, turns off zoom controls, rotation and tilt, and attaches a
 * MapStateListener whose callbacks are empty here. The search box geocodes text through MapsUtils:
 * one match zooms and sets searchMarker, while several open a dialog whose choice returns through
 * onResultSelected.
 */
package es.peltavel.mobile;

import android.Manifest;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.Marker;

import es.peltavel.mobile.fragment.MapFragment;
import es.peltavel.mobile.ui.MapStateListener;
import es.peltavel.mobile.ui.SearchResultsMapDialogFragment;
import es.peltavel.mobile.utils.MapsUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasicMapaActivity extends BasicActivity implements SearchResultsMapDialogFragment.SearchResultSelectListener {
	/**
	 * Null until the MapFragment callback delivers the map; search and onResultSelected draw on
	 * it.
	 */
	public GoogleMap map;
	protected Marker searchMarker;
	protected MapFragment mapFragment;
	protected void onStart() {
		super.onStart();
		MapsInitializer.initialize(this);
		mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview);
		// This one-argument check does not request the permission; the screen shows a message and
		// goes back instead.
		if (!checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showMensaje(getString(R.string.err_debe_autorizar_gps));
					onBackPressed();
				}
			});
		// Stops here so the map is never requested or set up without the permission.
		return;
	}
		mapFragment.getMap(new MapFragment.MapCallback(){ 
		    @Override 
		    public void onMapGet(GoogleMap map) { 
		    	BasicMapaActivity.this.map = map;
		    	BasicMapaActivity.this.map.setMyLocationEnabled(true);
		    	BasicMapaActivity.this.map.getUiSettings().setMyLocationButtonEnabled(true);
		    	BasicMapaActivity.this.map.getUiSettings().setZoomControlsEnabled(false);
		    	BasicMapaActivity.this.map.getUiSettings().setRotateGesturesEnabled(false);
		    	BasicMapaActivity.this.map.getUiSettings().setTiltGesturesEnabled(false);
		    	addMapStateListener();
		    } 

		}); 
	}
	
	
	protected void addMapStateListener() {
		new MapStateListener(map, mapFragment, this) { 
		    @Override 
		    public void onMapTouched() { 
		        // Map touched 
		    } 
			@Override 
		    public void onMapReleased() { 
		        // Map released 
		    } 
		    @Override 
		    public void onMapUnsettled() { 
		        // Map unsettled 
		    } 

		    @Override 
		    public void onMapSettled() { 
		        // Map settled 
		    }               
		}; 
	}

	
	
	@Override
	protected void initActivity() {
		TextView editText = (TextView) findViewById(R.id.txtMapaBuscar);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	            	search(v.getText().toString());
	            }
	            // Returning false lets the keyboard keep its default handling after the search
	            // runs.
	            return false;
	        }
	    });
		Button btnLimpiar = (Button) findViewById(R.id.btnMapaLimpiar);
		btnLimpiar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView txtBuscar = (TextView) findViewById(R.id.txtMapaBuscar);
				txtBuscar.setText("");
			}
		});
	}
	
	protected void search(String address) {
		// The previous search marker is removed before each search, even one that finds nothing.
		if (searchMarker != null) {
			searchMarker.remove();
			searchMarker = null;
		}
		JSONArray jaResultados = MapsUtils.getAddress(address);
		if (jaResultados == null || jaResultados.length() == 0) {
			showMensaje(getString(R.string.err_no_coincidentes));
			return;
		}

		// With several matches the user picks one in a dialog, and the pick arrives in
		// onResultSelected.
		if (jaResultados.length() > 1) {
			//Mostrar diálogo con todas las opciones
			SearchResultsMapDialogFragment dialog = new SearchResultsMapDialogFragment();
			dialog.setResults(jaResultados);
			dialog.show(getSupportFragmentManager(), "layersMapa");
			return;
		}

		//Hacer zoom en el mapa al resultado
		JSONObject joGeocoding = MapsUtils.getAddress(jaResultados);
		// A null marker means the single result could not be placed, which is reported as no
		// matches.
		searchMarker = MapsUtils.zoomToResult(this, map, address, joGeocoding);
		if (searchMarker == null) {
			showMensaje(getString(R.string.err_no_coincidentes));
		}
	}

	@Override
	public void onResultSelected(JSONObject result) {
		try {
			// Uses the result's formatted_address as the title and its geometry object for the
			// position; a missing key skips the zoom without a message.
			searchMarker = MapsUtils.zoomToResult(this, map, result.getString("formatted_address"), result.getJSONObject("geometry"));
		} catch (JSONException e) {
			//No hacemos nada
		}
	}

	protected boolean isSearchMarker(Marker marker) {
		// Tells the search marker from other markers by comparing snippets, ignoring case.
		return marker.getSnippet() != null && marker.getSnippet().equalsIgnoreCase(searchMarker.getSnippet());
	}

	@Override
	protected int getLayout() {
		return R.layout.mapa;
	}


}
