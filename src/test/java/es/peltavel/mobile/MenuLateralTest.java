/*
 * Tests of the side menu. From the home screen, each of the fourteen options opens its screen, and
 * the option for the screen already shown starts nothing. The last option is a language choice
 * that relabels the app, is kept across a new process and registers the device. IdiomaActivity
 * lists the two languages and sets the one tapped. elegir opens the drawer, taps a row and plays
 * frames until the drawer has closed; elegirIdioma uses it to reach the language dialog.
 */
package es.peltavel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import es.peltavel.mobile.utils.LocaleUtils;
import es.peltavel.mobile.utils.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

public class MenuLateralTest extends Prueba {

	/**
	 * These are in the same order as the R.array.opciones_menu array. The array has one more
	 * entry, the language option, and it comes last.
	 */
	private static final Class<?>[] PANTALLAS = {NotificacionesActivity.class, ElTiempoActivity.class, TraficoActivity.class,
		InfoTorrentCategoriasActivity.class, ColaEsperaActivity.class, TramitesGestionesActivity.class, TelefonosInteresActivity.class,
		SugerenciasAlcaldiaActivity.class, InscripcionesActivity.class, TablonAnunciosActivity.class, CentroInfoJuvenilActivity.class,
		QuejasActivity.class, ReservaInstalacionesDeportivasActivity.class, FarmaciasActivity.class};

	/**
	 * Taps an option of the side menu and waits until the drawer has closed. Robolectric draws no
	 * frames, so the drawer's closing is played by calling computeScroll as a frame would.
	 */
	static void elegir(Activity activity, int posicion) {
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// The drawer opens without animation, so it is open at once. Only its closing needs frames
		// played.
		drawer.openDrawer(GravityCompat.START, false);
		esperar();
		ListView lista = (ListView) activity.findViewById(R.id.lstDrawer);
		// Before tapping, the row must show an icon.
		assertNotNull(((ImageView) lista.getAdapter().getView(posicion, null, lista).findViewById(R.id.imgOpcionDrawer)).getDrawable());
		lista.getAdapter().getView(posicion, null, lista).performClick();
		// Each pass scrolls one step and moves the clock 16 ms, about one frame. The loop stops
		// when the drawer is hidden or after 100 frames.
		for (int i = 0; i < 100 && drawer.isDrawerVisible(GravityCompat.START); i++) {
			drawer.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		esperar();
	}

	@Test
	public void cadaOpcionAbreSuPantallaYLaDeLaPantallaActualNada() {
		MainActivity main = abrir(MainActivity.class);
		String[] opciones = main.getResources().getStringArray(R.array.opciones_menu);
		// The extra entry is the language option, which opens a dialog instead of a screen.
		assertEquals(PANTALLAS.length + 1, opciones.length);
		for (int i = 0; i < PANTALLAS.length; i++) {
			elegir(main, i);
			// The option's text is the assertion message, so a failure names the option.
			assertEquals(opciones[i], PANTALLAS[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		NotificacionesActivity notificaciones = abrir(NotificacionesActivity.class);
		// Option 0 is the notifications screen itself, so choosing it there starts nothing; option
		// 1 still starts the weather screen.
		elegir(notificaciones, 0);
		assertNull(shadowOf(notificaciones).getNextStartedActivity());
		elegir(notificaciones, 1);
		assertEquals(ElTiempoActivity.class.getName(), shadowOf(notificaciones).getNextStartedActivity().getComponent().getClassName());
	}

	private static void elegirIdioma(MainActivity main, int opcion) {
		elegir(main, main.getResources().getStringArray(R.array.opciones_menu).length - 1);
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		shadowOf(menu.getListView()).performItemClick(opcion);
		esperar();
	}

	@Test
	public void idiomaValencianoReetiquetaSeGuardaYRegistraElDispositivo() throws Exception {
		final MainActivity main = abrir(MainActivity.class);
		// Position 1 is Valencian and position 0 is Castellano, as the switch back below shows.
		elegirIdioma(main, 1);
		assertEquals("Notícies", ((TextView) main.findViewById(R.id.btnNoticias)).getText().toString());
		ListView lista = (ListView) main.findViewById(R.id.lstDrawer);
		assertEquals("Notificacions", ((TextView) lista.getAdapter().getView(0, null, lista).findViewById(R.id.txtOpcionDrawer)).getText().toString());
		// Choosing a language also registers the device, storing the device id and registration id
		// that the server returns.
		assertEquals(1L, Preferences.getLong(main, "idDispositivo"));
		assertNotNull(Preferences.getString(main, "registrationId"));

		// Opened again (a new process), the app is still in Valencian
		vaciar("es.peltavel.mobile.utils.LocaleUtils", "locale");
		// Emptying the static locale cache and setting the default to US leaves only the saved
		// preference to bring Valencian back.
		Locale.setDefault(Locale.US);
		MainActivity otra = abrir(MainActivity.class);
		assertEquals("Notícies", ((TextView) otra.findViewById(R.id.btnNoticias)).getText().toString());
		elegirIdioma(otra, 0);
		assertEquals("Noticias", ((TextView) otra.findViewById(R.id.btnNoticias)).getText().toString());
		assertEquals("es", Preferences.getString(otra, "idioma"));
		// Switching back to Castellano keeps device id 1.
		assertEquals(1L, Preferences.getLong(otra, "idDispositivo"));
	}

	@Test
	public void idiomaActivityListaLosDosIdiomasYFijaElElegido() {
		IdiomaActivity idioma = abrir(IdiomaActivity.class);
		ListView lista = (ListView) idioma.findViewById(R.id.lstListado);
		// getChildAt reads the laid-out rows, and only the first text of each row is compared.
		assertEquals(Arrays.asList("Castellano", "Valenciano"), Arrays.asList(textos(lista.getChildAt(0)).get(0), textos(lista.getChildAt(1)).get(0)));
		lista.getChildAt(1).performClick();
		// Tapping the second row sets the language to "va" and closes the screen.
		assertEquals("va", LocaleUtils.getLang(idioma));
		assertTrue(idioma.isFinishing());
	}
}

