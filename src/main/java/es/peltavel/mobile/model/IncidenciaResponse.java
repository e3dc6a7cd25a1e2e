package es.peltavel.mobile.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Respuesta del servidor al enviar una incidencia: registro ("ok" si se guardó), la clave y el id
 * con los que se puede consultar.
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
