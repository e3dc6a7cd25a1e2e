/*
 * Reads a user's incident reports from the server and submits new ones. findAll puts an id and a
 * key into the path. save sends the report's fields as a parameter map and wraps the JSON reply in
 * an IncidenciaResponse. getNew maps each report and puts empty strings wherever the server omits
 * a field or sends null.
 */
package es.peltavel.mobile.dao;

import es.peltavel.mobile.entity.Incidencia;
import es.peltavel.mobile.model.IncidenciaResponse;
import es.peltavel.mobile.utils.ClienteHttp;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IncidenciaDao extends GenericTorDao<Incidencia> {

	public IncidenciaDao() {
	}

	public List<Incidencia> findAll(Long idIncidencia, String clave) {
		return super.findAll("incidencia/" + idIncidencia + "/" + clave);
	}
	
	public IncidenciaResponse save(Incidencia i){
		Map<String, String> params = new HashMap<String, String>();
		// The image is sent only when it is present and non-empty; every other field is put in the
		// map even if its value is null.
		if(i.getImagen() != null && !i.getImagen().isEmpty()){
			params.put("imagen", i.getImagen());
		}
		params.put("latitud", i.getLatitud());
		params.put("longitud", i.getLongitud());
		params.put("motivo", i.getMotivo());
		params.put("nombre", i.getNombre());
		params.put("telefono", i.getTelefono());
		params.put("email", i.getEmail());
		params.put("enviarNotificacion", i.getEnviarNotificacion());
		params.put("idDispositivo", i.getIdDispositivo());
		ClienteHttp cliente = new ClienteHttp();
		String json = cliente.post("http://203.0.113.10:8080/tor/incidencia", params, "POST");
		// A null reply or any exception while building the response returns null, so callers
		// cannot tell a network failure from a malformed reply.
		if(json != null){
			try {
				return new IncidenciaResponse(new JSONObject(json));
			} catch(Exception e){
				return null;
			}
		}
		return null;
	}
	
	@Override
	protected Incidencia getNew(JSONObject jsonObject) throws JSONException {
		Incidencia ret = new Incidencia();
		if(jsonObject.has("motivo")){
			ret.setMotivo(jsonObject.getString("motivo"));
		} else {
			ret.setMotivo("");
		}
		if(jsonObject.has("latitud")){
			ret.setLatitud(jsonObject.getString("latitud"));
		} else {
			ret.setLatitud("");
		}
		if(jsonObject.has("longitud")){
			ret.setLongitud(jsonObject.getString("longitud"));
		} else {
			ret.setLongitud("");
		}
		if(jsonObject.has("estado")){
			ret.setEstado(jsonObject.getString("estado"));
		} else {
			ret.setEstado("");
		}
		
		// "tipo" and "departamento" are nested objects, and only their "name" is kept. A missing
		// object, a JSON null, or a name equal to the text "null" in any case all become "".
		if(jsonObject.has("tipo") && !jsonObject.isNull("tipo")){
			JSONObject tipo = jsonObject.getJSONObject("tipo");
			if(tipo != null && tipo.has("name") && !tipo.getString("name").equalsIgnoreCase("null")){
				ret.setTipo(tipo.getString("name"));
			} else {
				ret.setTipo("");
			}
		} else {
			ret.setTipo("");
		}
		
		if(jsonObject.has("departamento") && !jsonObject.isNull("departamento")){
			JSONObject depto = jsonObject.getJSONObject("departamento");
			if(depto != null && depto.has("name") && !depto.getString("name").equalsIgnoreCase("null")){
				ret.setDepartamento(depto.getString("name"));
			} else {
				ret.setDepartamento("");
			}
		} else {
			ret.setDepartamento("");
		}
		
		// Dates arrive as milliseconds since the epoch. When the value is absent, null or the text
		// "null", the field is left unset instead of getting a default.
		if(jsonObject.has("fechaEntrada") && !jsonObject.isNull("fechaEntrada") && !jsonObject.getString("fechaEntrada").equalsIgnoreCase("null")){
			ret.setFechaEntrada(new Date(jsonObject.getLong("fechaEntrada")));
		}
		
		if(jsonObject.has("fechaUltimaModificacion") && !jsonObject.isNull("fechaUltimaModificacion") && !jsonObject.getString("fechaUltimaModificacion").equalsIgnoreCase("null")){
			ret.setFechaUltimaModificacion(new Date(jsonObject.getLong("fechaUltimaModificacion")));
		}
		
		return ret;
	}

}
