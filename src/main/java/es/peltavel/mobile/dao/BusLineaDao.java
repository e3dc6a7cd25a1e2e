/*
 * Loads the bus lines with their routes and stops, and caches the result in a static field shared
 * by every instance. getNew builds each line by walking its routes, and getParadas turns each
 * route's outbound and return stop arrays into BusParada lists.
 */
package es.peltavel.mobile.dao;

import es.peltavel.mobile.entity.BusLinea;
import es.peltavel.mobile.entity.BusParada;
import es.peltavel.mobile.entity.BusRecorrido;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusLineaDao extends GenericTorDao<BusLinea> {
	
	/**
	 * Filled by the first successful findAll and then reused; nothing here clears or refreshes it.
	 */
	private static List<BusLinea> lineas;
	
	public List<BusLinea> findAll(){
		// A failed load leaves the field null, so the next call sends the request again instead of
		// keeping the failure.
		if(lineas == null){
			lineas = super.findAll("/bus/linea");
		}
		return lineas;
	}

	@Override
	protected BusLinea getNew(JSONObject jsonObject) throws JSONException {
		BusLinea ret = new BusLinea();
		ret.setNombre(jsonObject.getString("nombre"));
		
		List<BusRecorrido> recorridos = new ArrayList<BusRecorrido>();
		JSONArray jsonRecorridos = jsonObject.getJSONArray("recorridos");
		for(int i = 0; i < jsonRecorridos.length(); i++ ){
			JSONObject jsonRecorrido = jsonRecorridos.getJSONObject(i);
			BusRecorrido recorrido = new BusRecorrido();
			recorrido.setOrigen(jsonRecorrido.getString("origen"));
			recorrido.setDestino(jsonRecorrido.getString("destino"));
			recorrido.setParadasIda(getParadas(jsonRecorrido.getJSONArray("paradasIda")));
			recorrido.setParadasVuelta(getParadas(jsonRecorrido.getJSONArray("paradasVuelta")));
			
			recorridos.add(recorrido);
		}
		
		ret.setRecorridos(recorridos);
		return ret;
	}
	
	/**
	 * Keeps the array order, and an empty array yields an empty list. An element missing "nombre"
	 * or an integer "id" throws, which fails the whole load.
	 */
	private List<BusParada> getParadas(JSONArray jsonParadas) throws JSONException{
		List<BusParada> paradas = new ArrayList<BusParada>();
		for(int j = 0; j < jsonParadas.length(); j++){
			JSONObject jsonParada = jsonParadas.getJSONObject(j);
			BusParada parada = new BusParada();
			parada.setNombre(jsonParada.getString("nombre"));
			parada.setId(jsonParada.getInt("id"));
			paradas.add(parada);
		}
		return paradas;
	}

}
