/*
 * Loads the list of phone numbers once and caches it in a static field shared by all instances;
 * findAll and getTelefonos return that same list.
 */
package es.peltavel.mobile.dao;

import es.peltavel.mobile.entity.TelefonoInteres;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TelefonoInteresDao extends GenericTorDao<TelefonoInteres> {
	
	private static List<TelefonoInteres> telefonos;
	
	public List<TelefonoInteres> findAll(){
		return getTelefonos();
	}

	public List<TelefonoInteres> getTelefonos() {
		// A failed load is not cached, so the next call tries the request again.
		if( telefonos == null){
			telefonos = super.findAll("telefonoInteres");
		}
		return telefonos;
	}
	
	@Override
	protected TelefonoInteres getNew(JSONObject jsonObject) throws JSONException {
		TelefonoInteres ret = new TelefonoInteres();
		ret.setNombre(jsonObject.getString("nombre"));
		ret.setNombreVa(jsonObject.getString("nombreVa"));
		ret.setTelefono(jsonObject.getString("telefono"));
		ret.setTipo(jsonObject.getInt("tipo"));
		return ret;
	}

}
