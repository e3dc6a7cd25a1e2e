package es.peltavel.mobile.push;

import android.content.Context;
import android.content.Intent;

/**
 * Avisos internos de la app sobre los mensajes push.
 */
public final class CommonUtilities {
	/**
	 * Acción del aviso que se emite con cada mensaje recibido; el texto va en EXTRA_MESSAGE.
	 */
	private static final String DISPLAY_MESSAGE_ACTION = "es.peltavel.mobile.DISPLAY_MESSAGE";
	private static final String EXTRA_MESSAGE = "message";

	private CommonUtilities() {
	}

	/**
	 * Emite el texto de un mensaje recibido a quien esté escuchando dentro de la app.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
