package es.peltavel.mobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import es.peltavel.mobile.BasicActivity;
import es.peltavel.mobile.WebViewActivity;

public class IntentUtils {

	/**
	 * Abre la pantalla de nombre className con los extras de extras (que puede ser null).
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
	 * Abre url en la pantalla web de la app, con el título de la sección desde la que se abre.
	 */
	public static void openUrl(BasicActivity activity, String url) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("titulo", activity.getTituloSeccion());
		activity.startActivity(intent);
	}

	/**
	 * Abre url en el navegador del dispositivo.
	 */
	public static void openUrlExternal(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Abre el marcador de teléfono con el número puesto.
	 */
	public static void openPhone(Activity activity, String telefono) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telefono)));
	}

	/**
	 * Abre en Google Maps la ruta de origen a destino; modo es el de dirflg ("d" en coche, "w" a
	 * pie).
	 */
	public static void openRouteInMaps(Activity activity, Location origen, Location destino, String modo) {
		String url = "http://maps.google.com/maps?saddr=" + origen.getLatitude() + "," + origen.getLongitude()
				+ "&daddr=" + destino.getLatitude() + "," + destino.getLongitude() + "&dirflg=" + modo;
		openUrlExternal(activity, url);
	}
}
