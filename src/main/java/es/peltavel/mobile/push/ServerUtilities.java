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
 * Registers the device with the town's server to receive push notifications.
 */
public final class ServerUtilities {
	private static final String SERVER_URL = "http://203.0.113.10:8080/tor/dispositivo";
	/**
	 * Number of the project that sends the push messages.
	 */
	private static final String SENDER_ID = "000000000000";

	private ServerUtilities() {
	}

	/**
	 * Sends, in the background, the push id, the device id (-1 while it has none) and the language,
	 * and stores the device id the server answers. Without a push id, one is asked from GCM and
	 * stored.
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
