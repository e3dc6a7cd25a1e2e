/*
 * Base class for the JSON data access classes: it fetches a path under one fixed server base URL
 * and hands the building of each object to the subclass's getNew.
 */
package es.peltavel.mobile.dao;

import es.peltavel.mobile.utils.ClienteHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GenericTorDao<T> {
		
	public List<T> findAll(String path){
		String json = new ClienteHttp().get("http://203.0.113.10:8080/tor/" + path);
		if(json == null){
			return null;
		}
		List<T> ret = new ArrayList<T>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for(int i=0; i < jsonArray.length(); i++){
				// JSON null entries are skipped instead of being passed to getNew. A JSONException
				// from any element discards the partial list, and null is returned.
				if(!jsonArray.isNull(i)){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ret.add(getNew(jsonObject));
				}
			}
			return ret;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public T find(String path){
		String json = new ClienteHttp().get("http://203.0.113.10:8080/tor/" + path);
		if(json == null){
			return null;
		}
		// On a parse error the method returns null, the same result as a failed request.
		T ret = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			ret = getNew(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	protected abstract T getNew(JSONObject jsonObject) throws JSONException; 

}
