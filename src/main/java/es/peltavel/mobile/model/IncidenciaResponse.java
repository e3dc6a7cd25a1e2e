package es.peltavel.mobile.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server answer to a sent incident: registro ("ok" when stored), and the key and id to consult
 * it with.
 */
public class IncidenciaResponse {
	private String registro;
	private String clave;
	private Long idIncidencia;

	public IncidenciaResponse(JSONObject jsonObject) throws JSONException {
		registro = jsonObject.getString("registro");
		clave = jsonObject.optString("clave");
		idIncidencia = jsonObject.optLong("idIncidencia");
	}

	public String getRegistro() {
		return registro;
	}

	public String getClave() {
		return clave;
	}

	public Long getIdIncidencia() {
		return idIncidencia;
	}
}
