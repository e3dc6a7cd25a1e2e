/*
 * Queries parking sectors of a given type, either all of them or only those near a point, and
 * reads the free-spot count of one zone. getNew builds each sector with its occupation counts, its
 * centre position and its outline point lists.
 */
package es.peltavel.mobile.dao;

import es.peltavel.mobile.entity.LatLon;
import es.peltavel.mobile.entity.ParkingOccupation;
import es.peltavel.mobile.entity.ParkingPosition;
import es.peltavel.mobile.entity.ParkingSector;
import es.peltavel.mobile.utils.ClienteHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkingSectorDao extends GenericTorDao<ParkingSector> {

	/**
	 * The reply is plain text. Newlines are stripped before parsing, so "12\n" gives 12. A failed
	 * request returns 0, and a non-numeric reply throws NumberFormatException.
	 */
	public int getNumLibres(String tipo, String idZona){
		String respuesta = new ClienteHttp().get("http://203.0.113.10:8080/tor/parking/" + tipo + "/" + idZona);
		if(respuesta == null){
			return 0;
		} else {
			return Integer.parseInt(respuesta.replaceAll("\n", ""));
		}
	}
	
	public List<ParkingSector> findCercanos(String tipo, LatLon ubicacion, Double distancia){
		// The coordinates and the distance are joined into the query string in their string form;
		// for example, a distance of 500.0 is sent as dist=500.0.
		return super.findAll("parking/" + tipo + "?lat=" + ubicacion.getLat() + "&lon=" + ubicacion.getLon() + "&dist=" + distancia);
	}

	public List<ParkingSector> findByTipo(String tipo){
		return super.findAll("parking/" + tipo);
	}
	
	@Override
	protected ParkingSector getNew(JSONObject jsonObject) throws JSONException {
		ParkingSector ret = new ParkingSector();
		ret.setId(jsonObject.getString("id"));
		ret.setName(jsonObject.getString("name"));
		ret.setSectorType(jsonObject.getString("sectorType"));
		
		// A missing or null distance is stored as -1 instead of being left unset.
		if(!jsonObject.isNull("distance")){
			ret.setDistance(jsonObject.getDouble("distance"));
		} else {
			ret.setDistance(-1d);
		}
		
		JSONObject jsonOccupation = jsonObject.getJSONObject("occupation");
		ParkingOccupation occupation = new ParkingOccupation();
		occupation.setNumberOfFreeSpots(jsonOccupation.getInt("numberOfFreeSpots"));
		occupation.setTotalSpots(jsonOccupation.getInt("totalSpots"));
		ret.setOccupation(occupation);
		
		JSONObject jsonPosition = jsonObject.getJSONObject("position");
		ParkingPosition position = new ParkingPosition();
		JSONObject jsonLatLon = jsonPosition.getJSONObject("latLon");
		position.setLat(jsonLatLon.getDouble("lat"));
		position.setLon(jsonLatLon.getDouble("lon"));
		
		// "points" is an array of arrays, and each inner array becomes one list of LatLon. For
		// example, [[a,b,c]] gives one list of three coordinates, kept in order.
		List<List<LatLon>> points = new ArrayList<List<LatLon>>();
		JSONArray jsonPoints = jsonPosition.getJSONArray("points");
		for(int i = 0 ; i < jsonPoints.length(); i++){
			JSONArray jsonPoint = jsonPoints.getJSONArray(i);
			List<LatLon> point = new ArrayList<LatLon>();
			for(int j = 0; j < jsonPoint.length(); j++){
				point.add(new LatLon(jsonPoint.getJSONObject(j).getDouble("lat"), jsonPoint.getJSONObject(j).getDouble("lon")));
			}
			points.add(point);
		}
		
		position.setPoints(points);
		ret.setPosition(position);
		return ret;
	}

}
