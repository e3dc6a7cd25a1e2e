package es.peltavel.mobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import es.peltavel.mobile.BasicActivity;
import es.peltavel.mobile.WebViewActivity;

public class IntentUtils {

	/**
	 * Opens the screen named className with the extras of extras (which may be null).
	 */
	public static void openActivity(Activity activity, String className, Intent extras) {
		Intent intent = new Intent();
		intent.setClassName(activity, className);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivity(intent);
	}

	/**
	 * Opens url in the app's web screen, titled with the section it is opened from.
	 */
	public static void openUrl(BasicActivity activity, String url) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("titulo", activity.getTituloSeccion());
		activity.startActivity(intent);
	}

	/**
	 * Opens url in the device's browser.
	 */
	public static void openUrlExternal(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Opens the dialler with the number filled in.
	 */
	public static void openPhone(Activity activity, String telefono) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telefono)));
	}

	/**
	 * Opens the route from origen to destino in Google Maps; modo is its dirflg ("d" driving, "w"
	 * walking).
	 */
	public static void openRouteInMaps(Activity activity, Location origen, Location destino, String modo) {
		String url = "http://maps.google.com/maps?saddr=" + origen.getLatitude() + "," + origen.getLongitude()
				+ "&daddr=" + destino.getLatitude() + "," + destino.getLongitude() + "&dirflg=" + modo;
		openUrlExternal(activity, url);
	}
}
