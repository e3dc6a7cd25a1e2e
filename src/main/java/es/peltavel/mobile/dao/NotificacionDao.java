/*
 * Fetches the notifications for one device id and maps each one to a Notificacion. Every field is
 * required, so a single missing field makes the whole list null.
 */
package es.peltavel.mobile.dao;

import es.peltavel.mobile.entity.Notificacion;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificacionDao extends GenericTorDao<Notificacion> {

	public NotificacionDao() {
	}

	public List<Notificacion> findAll(Long idDispositivo) {
		return super.findAll("notificacion/" + idDispositivo);
	}
	
	@Override
	protected Notificacion getNew(JSONObject jsonObject) throws JSONException {
		Notificacion ret = new Notificacion();
		// "fecha" holds milliseconds since the epoch and is turned into a Date.
		ret.setFecha(new Date(jsonObject.getLong("fecha")));
		ret.setIdCanal(jsonObject.getLong("idCanal"));
		ret.setIdNotificacion(jsonObject.getLong("idNotificacion"));
		ret.setTitulo(jsonObject.getString("titulo"));
		ret.setMensaje(jsonObject.getString("mensaje"));
		ret.setMensajeVa(jsonObject.getString("mensajeVa"));
		return ret;
	}

}
