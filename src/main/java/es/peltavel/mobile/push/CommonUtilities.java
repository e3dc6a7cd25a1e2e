package es.peltavel.mobile.push;

import android.content.Context;
import android.content.Intent;

/**
 * In-app notices about push messages.
 */
public final class CommonUtilities {
	/**
	 * Action of the notice sent for each message received; its text goes in EXTRA_MESSAGE.
	 */
	private static final String DISPLAY_MESSAGE_ACTION = "es.peltavel.mobile.DISPLAY_MESSAGE";
	private static final String EXTRA_MESSAGE = "message";

	private CommonUtilities() {
	}

	/**
	 * Broadcasts a received message's text to whoever listens inside the app.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
