package es.peltavel.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.GmsClientEventManager;

import es.peltavel.mobile.utils.LocationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import servidor.Servidor;

/**
 * Base of the tests: the stand-in server is up, the app's caches are empty (as in a new process),
 * and helpers wait for the screens' background loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Prueba {
	protected Servidor servidor;

	@Before
	public void arrancar() throws Exception {
		vaciar("es.peltavel.mobile.utils.LocaleUtils", "locale");
		vaciar("es.peltavel.mobile.dao.BusLineaDao", "lineas");
		vaciar("es.peltavel.mobile.dao.InfoDao", "infos");
		vaciar("es.peltavel.mobile.dao.TelefonoInteresDao", "telefonos");
		vaciar("es.peltavel.mobile.InfoTorrentCategoriasActivity", "categorias");
		servidor = Servidor.arrancar();
	}

	@After
	public void parar() {
		servidor.parar();
	}

	/**
	 * Empties a static cache, as a new process would find it.
	 */
	protected static void vaciar(String clase, String campo) throws Exception {
		Field f = Class.forName(clase).getDeclaredField(campo);
		f.setAccessible(true);
		f.set(null, null);
	}

	protected static Object campo(Object objeto, String nombre) throws Exception {
		Class<?> clase = objeto.getClass();
		while (true) {
			try {
				Field f = clase.getDeclaredField(nombre);
				f.setAccessible(true);
				return f.get(objeto);
			} catch (NoSuchFieldException e) {
				clase = clase.getSuperclass();
				if (clase == null) {
					throw e;
				}
			}
		}
	}

	/**
	 * The LocationUtils that wait for a fix: the connection callbacks of the Google API clients.
	 * Under Robolectric no fix comes; a test plays it through their onLocationChanged.
	 */
	protected static Set<LocationUtil> oyentesDeUbicacion() throws Exception {
		Set<LocationUtil> ret = new HashSet<LocationUtil>();
		for (GoogleApiClient cliente : GoogleApiClient.getAllClients()) {
			for (Field f : cliente.getClass().getDeclaredFields()) {
				if (f.getType() == GmsClientEventManager.class) {
					f.setAccessible(true);
					for (Field lista : GmsClientEventManager.class.getDeclaredFields()) {
						lista.setAccessible(true);
						if (lista.get(f.get(cliente)) instanceof List) {
							for (Object oyente : (List<?>) lista.get(f.get(cliente))) {
								if (oyente instanceof LocationUtil) {
									ret.add((LocationUtil) oyente);
								}
							}
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * The LocationUtil that the action starts. It is looked for at once and then held: one that
	 * nothing else holds would go with its client at the next garbage collection.
	 */
	protected static LocationUtil oyenteNuevo(Runnable accion) throws Exception {
		Set<LocationUtil> antes = oyentesDeUbicacion();
		accion.run();
		for (int i = 0; i < 250; i++) {
			Set<LocationUtil> nuevos = oyentesDeUbicacion();
			nuevos.removeAll(antes);
			if (!nuevos.isEmpty()) {
				esperar();
				assertEquals(1, nuevos.size());
				return nuevos.iterator().next();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			dormir(20);
		}
		throw new AssertionError("no LocationUtil was started");
	}

	/**
	 * Plays a location fix, as the device would give it to the listener.
	 */
	protected static void ubicar(LocationUtil oyente, double lat, double lon) {
		Location ubicacion = new Location("gps");
		ubicacion.setLatitude(lat);
		ubicacion.setLongitude(lon);
		oyente.onLocationChanged(ubicacion);
		esperar();
	}

	/**
	 * Taps the tab at that position of a SlidingTabLayout.
	 */
	protected static void pestana(Activity activity, int idTabs, int posicion) {
		((ViewGroup) ((ViewGroup) activity.findViewById(idTabs)).getChildAt(0)).getChildAt(posicion).performClick();
		esperar();
	}

	/**
	 * Starts a screen as the launcher would and waits for its data; the controller can then
	 * recreate it.
	 */
	protected <T extends Activity> ActivityController<T> controlador(Class<T> clase, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(clase, intent).setup();
		esperar();
		return controller;
	}

	protected <T extends Activity> T abrir(Class<T> clase, Intent intent) {
		return controlador(clase, intent).get();
	}

	protected <T extends Activity> T abrir(Class<T> clase) {
		return abrir(clase, new Intent());
	}

	/**
	 * Runs the main looper, moving the clock on, until the app's background threads have ended and
	 * nothing is left to run.
	 */
	protected static void esperar() {
		int quietos = 0;
		for (int i = 0; i < 500 && quietos < 15; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			quietos = hilosDeLaApp() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quietos + 1;
			dormir(20);
		}
	}

	protected static void esperarHasta(Callable<Boolean> condicion) throws Exception {
		for (int i = 0; i < 250 && !condicion.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			dormir(20);
		}
		esperar();
	}

	private static boolean hilosDeLaApp() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			String n = t.getName();
			if (t.isAlive() && (n.equals("loadData") || n.equals("registro") || n.matches("Thread-\\d+"))) {
				return true;
			}
		}
		return false;
	}

	private static void dormir(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * The texts that the visible text views under v show, in order; with enPantalla, only those
	 * inside the screen (not on a pager's page beside it).
	 */
	protected static List<String> textos(View v, boolean enPantalla) {
		List<String> ret = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE || (enPantalla && !v.getGlobalVisibleRect(new Rect()))) {
			return ret;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			ret.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ret.addAll(textos(((ViewGroup) v).getChildAt(i), enPantalla));
			}
		}
		return ret;
	}

	protected static List<String> textos(View v) {
		return textos(v, false);
	}

	protected static List<String> textos(Activity activity) {
		return textos(activity.getWindow().getDecorView(), false);
	}
}
