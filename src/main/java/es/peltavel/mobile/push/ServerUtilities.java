package es.peltavel.mobile.push;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import es.peltavel.mobile.utils.ClienteHttp;
import es.peltavel.mobile.utils.LocaleUtils;
import es.peltavel.mobile.utils.Preferences;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Registro del dispositivo en el servidor del ayuntamiento para recibir notificaciones push.
 */
public final class ServerUtilities {
	private static final String SERVER_URL = "http://203.0.113.10:8080/tor/dispositivo";
	/**
	 * Número del proyecto que envía los mensajes push.
	 */
	private static final String SENDER_ID = "000000000000";

	private ServerUtilities() {
	}

	/**
	 * Envía, en segundo plano, el id push, el id del dispositivo (-1 si aún no tiene) y el idioma, y
	 * guarda el id de dispositivo que contesta el servidor. Sin id push se pide uno a GCM y se
	 * guarda.
	 */
	public static void register(final Context context, final String registrationId, final long idDispositivo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String regId = registrationId;
				if (regId == null || regId.isEmpty()) {
					try {
						regId = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
					} catch (IOException e) {
						return;
					}
					Preferences.updatePrefs(context, "registrationId", regId);
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("registrationId", regId);
				params.put("idDispositivo", String.valueOf(idDispositivo));
				params.put("idioma", LocaleUtils.getLang(context));
				String respuesta = new ClienteHttp().post(SERVER_URL, params, "POST");
				if (respuesta != null) {
					try {
						Preferences.updatePrefs(context, "idDispositivo", Long.parseLong(respuesta.trim()));
					} catch (NumberFormatException e) {
						//No hacemos nada: se mantiene el id anterior
					}
				}
			}
		}, "registro").start();
	}
}
