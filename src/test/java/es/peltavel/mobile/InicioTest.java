/*
 * Tests of the home screen: its slider holds six images, each of the twelve shortcuts shows its
 * label and opens its screen whether the layout or the button is tapped, and a long press on the
 * parking shortcut offers the two kinds of parking. The ATAJOS table drives the shortcut loop.
 * elegirEnMenuDeAparcamiento opens the long-press menu, picks one entry and returns the class of
 * the screen that entry started.
 */
package es.peltavel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class InicioTest extends Prueba {

	/**
	 * One row per shortcut: the layout id, the button id, the label's string id and the screen it
	 * opens. The loop taps index 0 and index 1 in turn.
	 */
	private static final Object[][] ATAJOS = {
		{R.id.lytAgenda, R.id.btnAgenda, R.string.mnu_agenda, AgendaActivity.class},
		{R.id.lytNoticias, R.id.btnNoticias, R.string.mnu_noticias, NoticiasActivity.class},
		{R.id.lytParking, R.id.btnParking, R.string.geo_torrent_geotransit, GeoTorrentActivity.class},
		{R.id.lytGeotorrent, R.id.btnGeotorrent, R.string.mnu_geotorrent, GeoTorrentListaActivity.class},
		{R.id.lytTorrentBici, R.id.btnTorrentBici, R.string.mnu_torrent_bici, TorrentBiciActivity.class},
		{R.id.lytCitaPrevia, R.id.btnCitaPrevia, R.string.mnu_cita_previa, CitaPreviaActivity.class},
		{R.id.lytBus, R.id.btnBus, R.string.mnu_bus, BusActivity.class},
		{R.id.lytCallejero, R.id.btnCallejero, R.string.mnu_callejero, CallejeroActivity.class},
		{R.id.lytIncidencias, R.id.btnIncidencias, R.string.mnu_incidencia_corto, IncidenciasActivity.class},
		{R.id.lytRedesSociales, R.id.btnRedesSociales, R.string.mnu_redes_sociales, RedesSocialesActivity.class},
		{R.id.lytSerraPerenxisa, R.id.btnSerraPerenxisa, R.string.mnu_serra_perenxisa, SerraPerenxisa.class},
		{R.id.lytBim, R.id.btnBim, R.string.mnu_bim, BimActivity.class},
	};

	@Test
	public void inicioConCarruselYDoceAtajosQueAbrenSuPantalla() throws Exception {
		MainActivity main = abrir(MainActivity.class);
		// The slider keeps its adapter in the private field mSliderAdapter. campo reads it through
		// reflection, climbing the superclasses until it finds it.
		assertEquals(6, ((SliderAdapter) campo(main.findViewById(R.id.imgSlider), "mSliderAdapter")).getCount());
		for (Object[] atajo : ATAJOS) {
			assertEquals(main.getString((Integer) atajo[2]), ((TextView) main.findViewById((Integer) atajo[1])).getText().toString());
			// i = 0 taps the whole layout and i = 1 taps the button, and both must start the same
			// screen.
			for (int i = 0; i < 2; i++) {
				assertTrue(main.findViewById((Integer) atajo[i]).performClick());
				// getNextStartedActivity takes the Intent off the queue, so each tap is checked
				// against its own Intent.
				Intent intent = shadowOf(main).getNextStartedActivity();
				assertEquals(((Class<?>) atajo[3]).getName(), intent.getComponent().getClassName());
				// Only the parking shortcut passes a url extra, and that extra comes from the
				// geotransit url string resource.
				if (atajo[3] == GeoTorrentActivity.class) {
					assertEquals(main.getString(R.string.geo_torrent_geotransit_url), intent.getStringExtra("url"));
				}
			}
		}
		// Without Google Play services their dialog shows and the screen stays open
		Dialog dialogo = ShadowDialog.getLatestDialog();
		assertTrue(dialogo.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void pulsacionLargaEnAparcamientoAbreSusDosTipos() {
		MainActivity main = abrir(MainActivity.class);
		assertEquals(ParkingCargaDescargaActivity.class.getName(), elegirEnMenuDeAparcamiento(main, 0));
		assertEquals(ParkingMinusvalidosActivity.class.getName(), elegirEnMenuDeAparcamiento(main, 1));
	}

	/**
	 * Each call makes a new long press, so the menu opens afresh every time. The dialog's texts,
	 * read from its decor view, are the title followed by the two entries.
	 */
	private String elegirEnMenuDeAparcamiento(MainActivity main, int opcion) {
		assertTrue(main.findViewById(R.id.btnParking).performLongClick());
		esperar();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList(main.getString(R.string.mnu_parking), main.getString(R.string.parking_carga_descarga),
				main.getString(R.string.parking_minusvalidos)), textos(menu.getWindow().getDecorView()));
		// Position 0 is loading and unloading and position 1 is disabled parking, matching the
		// order of the texts checked above.
		shadowOf(menu.getListView()).performItemClick(opcion);
		esperar();
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}
}
