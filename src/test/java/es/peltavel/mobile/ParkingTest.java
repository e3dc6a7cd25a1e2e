/*
 * Tests of the loading and unloading and disabled parking screens. The map shows each sector as a
 * marker with its name and free or occupied icon, and a marker can save the sector as a favourite.
 * The nearby tab lists sectors within a distance of the device's location and starts a route or
 * saves a favourite. The favourites tab survives recreation and starts a route or deletes. Helpers
 * read the markers, compare their icons, answer yes in dialogs and play a real long press.
 * Location is delivered through the LocationUtil each action starts.
 */
package es.peltavel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import es.peltavel.mobile.fragment.MapFragment;
import es.peltavel.mobile.fragment.ParkingCercanasFragment;
import es.peltavel.mobile.persistence.DBParkingSector;
import es.peltavel.mobile.utils.LocationUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.Callable;


public class ParkingTest extends Prueba {

	/**
	 * The map is reached through the private field fragmentMapa and its child fragment with id
	 * mapview. The markers are the children of that fragment's root view.
	 */
	private static ViewGroup mapa(ParkingActivity parking) throws Exception {
		Fragment fragmento = (Fragment) campo(parking, "fragmentMapa");
		return (ViewGroup) ((MapFragment) fragmento.getChildFragmentManager().findFragmentById(R.id.mapview)).getView();
	}

	private static void marcador(ParkingActivity parking, int posicion, String nombre, int icono) throws Exception {
		TextView etiqueta = (TextView) mapa(parking).getChildAt(posicion);
		assertEquals(nombre, etiqueta.getText().toString());
		BitmapDrawable esperado = (BitmapDrawable) ContextCompat.getDrawable(parking, icono);
		// The icons are compared by their bitmaps' pixels, since the drawable instances differ.
		assertTrue(nombre, ((BitmapDrawable) etiqueta.getCompoundDrawables()[0]).getBitmap().sameAs(esperado.getBitmap()));
	}

	/**
	 * Taps the positive button of the latest dialog, then waits for what that answer starts.
	 */
	private static void responderSi() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar();
	}

	/**
	 * A long press as the finger gives it: held down past the long-press time, then lifted. It
	 * asks only for its dialog, and starts no route.
	 */
	private static void pulsarLargo(View fila) throws Exception {
		// Comparing the location listeners before and after proves the long press started no
		// route, since a route starts a new LocationUtil.
		Set<LocationUtil> antes = oyentesDeUbicacion();
		long inicio = SystemClock.uptimeMillis();
		fila.dispatchTouchEvent(MotionEvent.obtain(inicio, inicio, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Holding for twice the long-press timeout lets the long-press callback fire before the
		// finger is lifted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
		fila.dispatchTouchEvent(MotionEvent.obtain(inicio, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(antes, oyentesDeUbicacion());
	}

	private static String fila(ListView lista, int posicion) {
		// The row's texts are joined in list form, such as "[Calle Mayor, Libre, 0m]".
		return textos(lista.getAdapter().getView(posicion, null, lista)).toString();
	}

	@Test
	public void mapaConSusSectoresYFavoritoDesdeLaVentanaDelMarcador() throws Exception {
		ParkingCargaDescargaActivity carga = abrir(ParkingCargaDescargaActivity.class);
		// The loading map has three sectors: the first free, the second occupied.
		assertEquals(3, mapa(carga).getChildCount());
		marcador(carga, 0, "Calle Mayor", R.drawable.carga_descarga_libre);
		marcador(carga, 1, "Plaza Mayor", R.drawable.carga_descarga_ocupado);
		// Tapping a marker asks whether to save it. Saying yes stores the sector under CD1, and
		// tapping it again only shows the "already saved" toast.
		mapa(carga).getChildAt(0).performClick();
		responderSi();
		assertEquals(carga.getString(R.string.parking_favoritos_guardada), ShadowToast.getTextOfLatestToast());
		mapa(carga).getChildAt(0).performClick();
		assertEquals(carga.getString(R.string.parking_favoritos_ya_guardada), ShadowToast.getTextOfLatestToast());
		assertEquals("Calle Mayor", new DBParkingSector(carga).getParkingSectorById("CD1").getName());

		ParkingMinusvalidosActivity minusvalidos = abrir(ParkingMinusvalidosActivity.class);
		assertEquals(2, mapa(minusvalidos).getChildCount());
		marcador(minusvalidos, 0, "Centro de Salud", R.drawable.minusvalidos_libre);
		marcador(minusvalidos, 1, "Mercado", R.drawable.minusvalidos_ocupado);

		((JSONObject) campo(servidor, "datos")).put("parking", new JSONArray());
		assertEquals(0, mapa(abrir(ParkingMinusvalidosActivity.class)).getChildCount());
	}

	@Test
	public void cercanasSegunLaDistanciaConRutaYFavorito() throws Exception {
		final ParkingCargaDescargaActivity carga = abrir(ParkingCargaDescargaActivity.class);
		// Tab 1 is the nearby list, which asks for location permission. Denying it shows the toast
		// asking to allow GPS.
		pestana(carga, R.id.sldTabs, 1);
		carga.onRequestPermissionsResult(shadowOf(carga).getLastRequestedPermission().requestCode,
				new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals(carga.getString(R.string.err_debe_autorizar_gps), ShadowToast.getTextOfLatestToast());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Once permission is granted, leaving tab 1 and coming back starts a new LocationUtil,
		// which oyenteNuevo catches.
		LocationUtil ubicacion = oyenteNuevo(new Runnable() {
			@Override
			public void run() {
				pestana(carga, R.id.sldTabs, 0);
				pestana(carga, R.id.sldTabs, 1);
			}
		});
		final ListView lista = (ListView) carga.findViewById(R.id.lstParkingListado);
		// Without a fix (Robolectric gives none) the list is empty
		esperarHasta(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return lista.getAdapter() != null;
			}
		});
		assertEquals(0, lista.getAdapter().getCount());
		// At this location the default distance keeps two sectors, 0 m and 140 m away.
		ubicar(ubicacion, 39.4370, -0.4650);
		assertEquals(2, lista.getAdapter().getCount());
		assertEquals("[Calle Mayor, Libre, 0m]", fila(lista, 0));
		assertEquals("[Plaza Mayor, Ocupado, 140m]", fila(lista, 1));

		SeekBar distancia = (SeekBar) carga.findViewById(R.id.sbrParkingDistancia);
		// A progress of 5000 is shown as "5km". setProgress does not end a touch, so
		// onStopTrackingTouch is called directly. The list only refreshes on a location, so one is
		// given again, and then three sectors fit.
		distancia.setProgress(5000);
		assertEquals("5km", ((TextView) carga.findViewById(R.id.txtParkingDistancia)).getText().toString());
		ParkingCercanasFragment cercanas = (ParkingCercanasFragment) campo(carga, "fragmentCercanas");
		cercanas.onStopTrackingTouch(distancia);
		esperar();
		ubicar(ubicacion, 39.4370, -0.4650);
		assertEquals(3, lista.getAdapter().getCount());

		// Tapping a row starts its own LocationUtil. The location given to it becomes saddr, and
		// the row's sector gives daddr, written without trailing zeros (39.4360 becomes 39.436).
		ubicar(oyenteNuevo(new Runnable() {
			@Override
			public void run() {
				lista.getChildAt(1).performClick();
			}
		}), 39.4360, -0.4650);
		Intent ruta = shadowOf(carga).getNextStartedActivity();
		assertEquals("http://maps.google.com/maps?saddr=39.436,-0.465&daddr=39.438,-0.466&dirflg=d", ruta.getDataString());

		// A long press on the third row asks to save it. Saying yes stores Polígono Norte under
		// CD3.
		pulsarLargo(lista.getChildAt(2));
		responderSi();
		assertEquals("Polígono Norte", new DBParkingSector(carga).getParkingSectorById("CD3").getName());
	}

	@Test
	public void favoritasConSusPlazasLibresRutaYBorrado() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// controlador keeps the controller so the screen can be recreated below.
		ActivityController<ParkingCargaDescargaActivity> controller = controlador(ParkingCargaDescargaActivity.class, new Intent());
		// Saves the first marker, Calle Mayor, as a favourite.
		mapa(controller.get()).getChildAt(0).performClick();
		responderSi();
		// Recreated, as on a rotation: the tabs are the ones the FragmentManager restores
		ParkingCargaDescargaActivity carga = controller.recreate().get();
		esperar();
		// Tab 2 is favourites. Its rows show the name and state but no distance.
		pestana(carga, R.id.sldTabs, 2);
		final ListView lista = (ListView) carga.findViewById(R.id.lstListado);
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals("[Calle Mayor, Libre]", fila(lista, 0));

		ubicar(oyenteNuevo(new Runnable() {
			@Override
			public void run() {
				lista.getChildAt(0).performClick();
			}
		}), 39.4360, -0.4650);
		// daddr is Calle Mayor's position, the same point that was 0 m away in the nearby test.
		assertEquals("http://maps.google.com/maps?saddr=39.436,-0.465&daddr=39.437,-0.465&dirflg=d", shadowOf(carga).getNextStartedActivity().getDataString());

		// A long press and yes delete the favourite. The list empties and no "cargaDescarga"
		// sector is left in the database.
		pulsarLargo(lista.getChildAt(0));
		responderSi();
		assertEquals(0, lista.getAdapter().getCount());
		assertTrue(new DBParkingSector(carga).get("cargaDescarga").isEmpty());
	}
}

