/*
 * Loads the info entries once and keeps them in a static list shared by every instance; findAll
 * and getInfos return the same cached result. getNew maps each JSON element, requires only "id"
 * and "name", and fills defaults for the other fields.
 */
package es.peltavel.mobile.dao;

import es.peltavel.mobile.entity.Info;
import es.peltavel.mobile.entity.InfoSubcategoria;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoDao extends GenericTorDao<Info> {
	
	/**
	 * Stays null while loading fails, so each call retries until one succeeds. After that the same
	 * list is returned and never refreshed.
	 */
	private static List<Info> infos;

	public List<Info> findAll(){
		return getInfos();
	}
	
	public List<Info> getInfos(){
		if(infos == null){
			infos = super.findAll("info");
		}
		return infos;
	}

	@Override
	protected Info getNew(JSONObject jsonObject) throws JSONException {
		Info ret = new Info();
		// "id" and "name" are read without a null check, so a missing one throws and the whole
		// load returns null.
		ret.setId(jsonObject.getLong("id"));
		ret.setName(jsonObject.getString("name"));
		// isNull is true both for a missing key and for a JSON null, so each optional text field
		// falls back to "" and each number falls back to 0.
		if(!jsonObject.isNull("direccion")){
			ret.setDireccion(jsonObject.getString("direccion"));
		} else {
			ret.setDireccion("");
		}
		if(!jsonObject.isNull("cp")){
			ret.setCp(jsonObject.getString("cp"));
		} else {
			ret.setCp("");
		}
		if(!jsonObject.isNull("ciudad")){
			ret.setCiudad(jsonObject.getString("ciudad"));
		} else {
			ret.setCiudad("");
		}
		if(!jsonObject.isNull("telefono")){
			ret.setTelefono(jsonObject.getString("telefono"));
		} else {
			ret.setTelefono("");
		}
		if(!jsonObject.isNull("numSocios")){
			ret.setNumSocios(jsonObject.getInt("numSocios"));
		} else {
			ret.setNumSocios(0);
		}		
		if(!jsonObject.isNull("subcategoria")){
			// The nested object is parsed by InfoSubcategoria's own constructor. When it is
			// absent, the subcategory stays unset and gets no default.
			InfoSubcategoria subcat = new InfoSubcategoria(jsonObject.getJSONObject("subcategoria"));
			ret.setSubcategoria(subcat);
		}
		
		if(!jsonObject.isNull("idTipo")){
			ret.setIdTipo(jsonObject.getInt("idTipo"));
		} else {
			ret.setIdTipo(0);
		}
		
		if(!jsonObject.isNull("descripcion")){
			ret.setDescripcion(jsonObject.getString("descripcion"));
		} else {
			ret.setDescripcion("");
		}
		
		if(!jsonObject.isNull("telefono2")){
			ret.setTelefono2(jsonObject.getString("telefono2"));
		} else {
			ret.setTelefono2("");
		}		
		
		if(!jsonObject.isNull("observaciones")){
			ret.setObservaciones(jsonObject.getString("observaciones"));
		} else {
			ret.setObservaciones("");
		}
		if(!jsonObject.isNull("observaciones2")){
			ret.setObservaciones2(jsonObject.getString("observaciones2"));
		} else {
			ret.setObservaciones2("");
		}
		// The value under the "observaciones3" key is stored in the geoTorrent field.
		if(!jsonObject.isNull("observaciones3")){
			ret.setGeoTorrent(jsonObject.getString("observaciones3"));
		} else {
			ret.setGeoTorrent("");
		}
		if(!jsonObject.isNull("email1")){
			ret.setEmail1(jsonObject.getString("email1"));
		} else {
			ret.setEmail1("");
		}
		if(!jsonObject.isNull("email2")){
			ret.setEmail2(jsonObject.getString("email2"));
		} else {
			ret.setEmail2("");
		}
		if(!jsonObject.isNull("www")){
			ret.setWww(jsonObject.getString("www"));
		} else {
			ret.setWww("");
		}
		if(!jsonObject.isNull("nomPresidente")){
			ret.setNomPresidente(jsonObject.getString("nomPresidente"));
		} else {
			ret.setNomPresidente("");
		}
		return ret;
	}

}
