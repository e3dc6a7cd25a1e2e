/*
 * Fetches arrival estimates for one bus stop from the server and turns each JSON element into a
 * BusEstimacion. The inherited findAll does the HTTP call and walks the array, while getNew here
 * maps a single element.
 */
package es.peltavel.mobile.dao;

import es.peltavel.mobile.entity.BusEstimacion;
import es.peltavel.mobile.entity.BusEstimacionVH;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BusEstimacionDao extends GenericTorDao<BusEstimacion> {

	/**
	 * Returns null, not an empty list, when the request or the JSON parsing fails.
	 */
	public List<BusEstimacion> getEstimacion(Integer idParada) {
		return super.findAll("/bus/parada/" + idParada);
	}

	@Override
	protected BusEstimacion getNew(JSONObject jsonObject) throws JSONException {
		BusEstimacion ret = new BusEstimacion();
		ret.setParada(jsonObject.getString("parada"));
		ret.setLinea(jsonObject.getString("linea"));

		// Both "estimacionPrimero" and "estimacionSegundo" must be objects with integer "metros"
		// and "segundos". A missing key throws JSONException, and the whole list then comes back
		// null.
		JSONObject estimPrimero = jsonObject.getJSONObject("estimacionPrimero");
		BusEstimacionVH primero = new BusEstimacionVH();
		primero.setMetros(estimPrimero.getInt("metros"));
		primero.setSegundos(estimPrimero.getInt("segundos"));
		ret.setEstimacionPrimero(primero);

		JSONObject estimSegundo = jsonObject.getJSONObject("estimacionSegundo");
		BusEstimacionVH segundo = new BusEstimacionVH();
		segundo.setMetros(estimSegundo.getInt("metros"));
		segundo.setSegundos(estimSegundo.getInt("segundos"));
		ret.setEstimacionSegundo(segundo);

		return ret;
	}

}
