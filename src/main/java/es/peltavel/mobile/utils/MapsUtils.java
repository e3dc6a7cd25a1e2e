/*
 * Geocodes addresses with the Google Maps geocoding web service, restricted by a fixed components
 * filter, and places the results on a GoogleMap. getAddress(String) fetches the results array.
 * getAddress(JSONArray) takes the first result's geometry, and getLatLng and getLatLngBounds read
 * its position and viewport. Each step returns null when its input is null or malformed, so a
 * failed lookup ends as a null LatLng or bounds. drawArrowHead computes the bearing between two
 * points on a worker thread, downloads a matching arrow image, pads it into a larger bitmap and
 * posts the marker to the main thread.
 */
package es.peltavel.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v4.content.res.ResourcesCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.peltavel.mobile.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsUtils {
	private static final double degreesPerRadian = 180.0 / Math.PI;
	/**
	 * Without a readable viewport, no marker is added and null is returned. Otherwise a red marker
	 * goes at the geometry's location and the camera animates to fit the viewport.
	 */
	public static Marker zoomToResult(Context context, GoogleMap map, String nombre, JSONObject jRes){
		LatLngBounds bounds = getLatLngBounds(jRes);
		if (bounds==null){
			return null;
		}
		LatLng ltlng = getLatLng(jRes);
		// The cast requires the mark_red resource to be a bitmap drawable.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.mark_red, context.getTheme());
        bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight()); 
        
		Marker marker = map.addMarker(new MarkerOptions()
			.position(ltlng)
			.snippet("Búsqueda")
			.icon(BitmapDescriptorFactory.fromBitmap(bitmapDrawable.getBitmap()))
			.title(nombre));
		// 30 is the padding in pixels between the viewport edges and the map edges.
		map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,30));
		return marker;
	}
	


    
	/**
	 * Runs the whole chain: fetch the results, take the first result's geometry, read its
	 * location.
	 */
	public static LatLng getAddressLatLng(String address){
		JSONArray direccion = getAddress(address);
		JSONObject jRes = getAddress(direccion);
		return getLatLng(jRes);
	}
	public static LatLngBounds getAddressLatLngBounds(String address){
		JSONArray direccion = getAddress(address);
		JSONObject jRes = getAddress(direccion);
		return getLatLngBounds(jRes);
	}
	//Get Direcciones por geolocalizacion
	public static JSONObject getAddress(JSONArray direccion) {
		// sin resultados de geocodificacion
		if (direccion == null) {
			return null;
		}
		try {
			// Only the first result is used; its geometry object carries both location and
			// viewport.
			return direccion.getJSONObject(0).getJSONObject("geometry");
		} catch (JSONException e) {
			return null;
		}
	}
	public static LatLng getLatLng(JSONObject geometry){
		double lng = 0,lat=0;
		try {
			// Expects {"location":{"lat":..,"lng":..}}. A missing key or a null geometry throws,
			// is caught, and gives null.
			JSONObject jdir = geometry.getJSONObject("location");
			lng = jdir.getDouble("lng");
			lat = jdir.getDouble("lat");
			return new LatLng(lat, lng);
		} catch (Exception e) {
			return null;
		}
	}
	
	public static LatLngBounds getLatLngBounds(JSONObject geometry){
		LatLng sw = null,ne=null;
		try {
			// The viewport's southwest and northeast corners become the bounds; either corner
			// missing gives null.
			JSONObject jdir=geometry.getJSONObject("viewport").getJSONObject("southwest");
			sw = new LatLng(jdir.getDouble("lat"), jdir.getDouble("lng"));
			jdir = geometry.getJSONObject("viewport").getJSONObject("northeast");
			ne = new LatLng(jdir.getDouble("lat"), jdir.getDouble("lng"));
			return new LatLngBounds(sw,ne);
		} catch (Exception e) {
			return null;
		}
	}
	
	
	public static JSONArray getAddress(String address){
		ClienteHttp cliente = new ClienteHttp();
		String respuesta;
		try {
			// Both the components filter, including its "|" separators, and the address are
			// URL-encoded as UTF-8.
			String url="http://maps.google.com/maps/api/geocode/json?"
					+ "components="+ URLEncoder.encode("country:ES|administrative_area_level_1:Comunidad Valenciana|administrative_area_level_2:Valencia|locality:Torrent", "UTF-8")
					+ "&language=es&sensor=false&"
					+ "address=" + URLEncoder.encode(address, "UTF-8");
			respuesta = cliente.get(url);
		} catch (UnsupportedEncodingException e1) {
			return null;
		}
		JSONObject resultados;
		try {
			// A response that does not parse as JSON gives null.
			resultados = new JSONObject(respuesta);
		} catch (Exception e) {
			return null;
		}
		try {
			// Only status "OK" returns the results; any other status falls through to null.
			if (resultados.getString("status").equals("OK")){
				return (JSONArray) resultados.get("results");
			}
		} catch (JSONException e) {
			return null;
		}
		return null;
	}

	public static void drawArrowHead(Context context, GoogleMap mMap, LatLng from, LatLng to, LatLng arrowPos){
		new Thread(new Runnable() {
			@Override
			public void run() {
				double bearing = getBearing(from, to);
				// The bearing is rounded to the nearest multiple of 3, then reduced below 120 by
				// the loop. For example, 47.2 becomes 48; 200 becomes 201 and then 81; 359.5
				// becomes 360 and then 0.
				long rounded = Math.round(bearing/3);
				rounded *=3;
		
				while (rounded >= 120)
				    rounded = rounded - 120;
				URL url = null;

				// The arrow is read on this worker thread, so the interface does not wait for the
				// network; the policy set here ends with the thread.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy); 
		
				try {
				    // The rounded value picks the image file name, for example dir_48.png.
				    url = new URL("http://www.google.com/intl/en_ALL/mapfiles/" + "dir_" + (int) rounded + ".png");
			
					// Read the arrow from Google's image server
					Bitmap bmp = null;
					try
					{
					    // If the read fails, bmp stays null and no marker is added.
					    InputStream in = url.openConnection().getInputStream();
					    bmp = BitmapFactory.decodeStream(in);
					    in.close();
					}
			
					catch (IOException e)
					{
					    e.printStackTrace();
					}
			
					Bitmap resultingImage = null;
					if (bmp != null) {
			
					    // Offset to center the arrow instead of being in the right region relative to the search result.
					    int xOffset = 12;
					    int yOffset = 24;
					    // The ranges do not overlap and the bearing lies in [0, 360), so exactly
					    // one branch sets the offsets. For example, a bearing of 90 falls in
					    // 67.5–112.5 and gives x 0, y 12.
					    if (bearing >= 0.0 && bearing < 22.5){
					        xOffset = 12;
					        yOffset = 24;
					    }
					    if (bearing >= 22.5 && bearing < 67.5){
					        xOffset = 0;
					        yOffset = 24;
					    }
					    if (bearing >= 67.5 && bearing < 112.5){
					        xOffset = 0;
					        yOffset = 12;
					    }
					    if (bearing >= 112.5 && bearing < 157.5){
					        xOffset = 0 ;
					        yOffset = 0;
					    }
					    if (bearing >= 157.5 && bearing < 202.5){
					        xOffset = 12;
					        yOffset = 0;
					    }
					    if (bearing >= 202.5 && bearing < 247.5){
					        xOffset = 24;
					        yOffset = 0;
					    }
					    if (bearing >= 247.5 && bearing < 292.5){
					        xOffset = 24;
					        yOffset = 12;
					    }
					    if (bearing >= 292.5 && bearing < 337.5){
					        xOffset = 24;
					        yOffset = 24;
					    }
					    if (bearing >= 337.5 && bearing < 360.0){
					        xOffset = 12;
					        yOffset = 24;
					    }
			
					    // The canvas is twice the arrow's size in each direction. The arrow is
					    // drawn unscaled at the offset, which shifts it within the padded icon.
					    resultingImage = Bitmap.createBitmap(bmp.getWidth() * 2, bmp.getHeight() * 2, bmp.getConfig());
					    Canvas canvas = new Canvas(resultingImage);
			
					    Rect sourceRectangle = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
					    Rect destinationRectangle = new Rect(sourceRectangle);
					    destinationRectangle.offset(xOffset , yOffset);
					    canvas.drawBitmap(bmp, sourceRectangle, destinationRectangle, null);
			    
					    // Markers are added on the main thread.
					    final MarkerOptions flecha = new MarkerOptions().position(arrowPos).icon(BitmapDescriptorFactory.fromBitmap(resultingImage)).anchor(0.5f, 0.5f);
					    new Handler(Looper.getMainLooper()).post(new Runnable() {
					        @Override
					        public void run() {
					            mMap.addMarker(flecha);
					        }
					    });
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}

	/**
	 * Initial great-circle bearing from "from" to "to", in degrees clockwise from north. From
	 * (0,0) to (0,1), atan2 gives −π/2; negated, that is 90°, due east. From (0,1) to (0,0), the
	 * result is −π/2 plus 2π, which is 270°.
	 */
	private static double getBearing(LatLng from, LatLng to) {
		double fromLat = degreesToRadians(from.latitude);
		double fromLng = degreesToRadians(from.longitude);
		double toLat = degreesToRadians(to.latitude);
		double toLng = degreesToRadians(to.longitude);
	
		double dLng = fromLng - toLng;
	
		double heading = -Math.atan2(
		                        Math.sin(dLng) * Math.cos(toLat),
		                        Math.cos(fromLat) * Math.sin(toLat) - Math.sin(fromLat)
		                                * Math.cos(toLat) * Math.cos(dLng));
	
		// normaliza el rumbo a [0, 360)
		return radiansToDegrees(heading < 0.0 ? heading + 2 * Math.PI : heading);
	
	}

	private static double radiansToDegrees(double radians) {
		return radians * degreesPerRadian;
	}

	private static double degreesToRadians(double degrees) {
		return degrees * Math.PI / 180.0;
	}
	
	
}
