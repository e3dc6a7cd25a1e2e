/*
 * Delivers device locations from a Google Play services client to a LocationResult callback.
 * Connecting leads to onConnected, which builds a high-accuracy request and subscribes. Each fix
 * is stored with its arrival time and handed to the callback. With an interval of 0, the
 * subscription and the connection are dropped after the first fix. A failed or suspended
 * connection reports null instead. getLocation forces a fresh connect cycle, and getLastLocation
 * returns the stored fix only while it is recent.
 */
package es.peltavel.mobile.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.Date;

public class LocationUtil implements 
	LocationListener,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener{
	
	
	
	private GoogleApiClient googleApiClient;
	private LocationRequest locationRequest;
	private Location lastLocation;
	/**
	 * Local clock time when the fix arrived, not the fix's own timestamp; always set together with
	 * lastLocation.
	 */
	private Date lastLocationDate;
	/**
	 * True from requestUpdates until removeUpdates runs on a connected client; it keeps
	 * requestLocationUpdates from subscribing twice.
	 */
	private boolean requestingUpdates;
	
	private LocationResult locationResult;
	
	private Context context;
	/**
	 * Stays 0 with the two-argument constructor, which puts the object in one-fix mode.
	 */
	private long interval;
	private float smallestDisplacementMeters;
	
	public LocationUtil(Context context, LocationResult locationResult){
		this.context=context;
		this.locationResult=locationResult;
		this.requestingUpdates = false;
		initGoogleApi();
	}
	
	/**
	 * Setting these after the client is built is enough, because the request is only assembled
	 * once the connection succeeds.
	 */
	public LocationUtil(Context context, LocationResult result, long interval, float smallestDisplacementMeters){
		this(context,result);
		this.interval=interval;
		this.smallestDisplacementMeters=smallestDisplacementMeters;
	}
	
	private void initGoogleApi(){
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
	}
	
    @Override
    public void onConnectionSuspended(int i) {
        //connection suspended!
    	locationResult.gotLocation(null);
    }
    @Override
    public void onConnected(Bundle bundle) {
        requestLocationUpdates();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        //failed to connect!
    	locationResult.gotLocation(null);
    }
    @Override
    public void onLocationChanged(Location location) {
        //ya tenemos localizacion! la propagamos al activity desde donde se invoco el evento
        lastLocation=location;
        lastLocationDate=new Date();
        locationResult.gotLocation(location);
        // One-shot mode: the first fix ends the subscription and the connection.
        if (interval == 0){
        	removeUpdates();
        }
    }
    
    public void removeUpdates(){
    	// On a client that is not connected this does nothing, so requestingUpdates keeps its
    	// value.
    	if (googleApiClient.isConnected()) {
    		LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
    		googleApiClient.disconnect();
    		requestingUpdates=false;
        }
    }
    
    
    public Location getLastLocation(){
    	if (lastLocation!=null && lastLocationDate!=null){
    		// La localizacion tenia que haberse actualizado hace menos de 10 seg
    		long tiempo = new Date().getTime() - lastLocationDate.getTime();
    		// The threshold is 10,000 ms: a fix that arrived 9,999 ms ago is returned, and one
    		// that arrived 10,000 ms ago gives null.
    		if (tiempo < 1000 * 10){
    			return lastLocation;
    		}
    	}
    	return null;
    }
    
    public void getLocation() {
    	// reinicia la conexion para obtener una nueva localizacion
    	if (googleApiClient.isConnected()) {
    		if (requestingUpdates){
        		removeUpdates();
        	}
    		googleApiClient.disconnect();
    	}
    	// After the disconnect above, this always reconnects unless a connect is already under
    	// way. onConnected then subscribes again.
    	if (!googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
    		googleApiClient.connect();
		}
	}
    
    
	public void requestLocationUpdates() {

		locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY ); 
		locationRequest.setInterval(interval);
		// For example, an interval of 10,000 ms allows fixes every 5,000 ms; an interval of 0
		// gives 0 for both.
		locationRequest.setFastestInterval(interval/2); 
		locationRequest.setSmallestDisplacement(smallestDisplacementMeters);

		if (!requestingUpdates) {
			if (googleApiClient.isConnected()){
				requestUpdates();
			}else if (!googleApiClient.isConnecting()){
				// Once connected, onConnected calls this method again, and that second pass
				// reaches requestUpdates.
				googleApiClient.connect();
			}
		}
	}
 
	
    private void requestUpdates(){
    	LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,locationRequest, this);
    	requestingUpdates = true;
    }
    
    
	/**
	 * The caller gets either a fix or null when the connection fails or is suspended.
	 */
	public static abstract class LocationResult{
		//metodo que implementaremos en cada Actividad que utilice esta clase
		//obtenemos o bien un Location o null, lo gestionamos al gusto
        public abstract void gotLocation(Location location);
    }
}
