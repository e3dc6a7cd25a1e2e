/*
 * Robolectric tests that walk the info guide from its categories down to an entry's detail and the
 * map link the detail opens, and that check the no-information toast when the server is down.
 * filas reads a list's rows, pulsar taps a row and opens the screen that row started, and campo
 * reads a detail field. Each screen is opened through the base class's abrir, which waits for the
 * background load, so every assertion sees loaded data.
 */
package es.peltavel.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InfoTest extends Prueba {

	/**
	 * Each row is built through the adapter's getView and cast straight to TextView, so this only
	 * suits lists whose rows are a single TextView. Reading the adapter rather than the list's
	 * children also counts rows that were never laid out.
	 */
	private static List<String> filas(Activity activity) {
		ListView lista = (ListView) activity.findViewById(R.id.lstListado);
		List<String> ret = new ArrayList<String>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			ret.add(((TextView) lista.getAdapter().getView(i, null, lista)).getText().toString());
		}
		return ret;
	}

	/**
	 * Taps a row and opens the screen it starts with its extras parcelled, as between two screens.
	 */
	private <T extends Activity> T pulsar(Activity activity, int fila, Class<T> siguiente) {
		ListView lista = (ListView) activity.findViewById(R.id.lstListado);
		// The click goes to the row view the adapter builds, so the row's own click handler must
		// start the next screen, or the Intent below is missing.
		lista.getAdapter().getView(fila, null, lista).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(siguiente.getName(), intent.getComponent().getClassName());
		// Writing the Intent to a Parcel and reading it back makes any extra that cannot be
		// parcelled fail here, as it would between two real screens.
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return abrir(siguiente, Intent.CREATOR.createFromParcel(parcel));
	}

	private static String campo(Activity activity, int id) {
		TextView texto = (TextView) activity.findViewById(id);
		// A hidden or gone field gives null rather than its text, so a test can tell an empty
		// field that was hidden from one shown blank.
		return texto.getVisibility() == View.VISIBLE ? texto.getText().toString() : null;
	}

	@Test
	public void categoriasSubcategoriasEntradasYDetalleConSuMapa() {
		InfoTorrentCategoriasActivity categorias = abrir(InfoTorrentCategoriasActivity.class);
		assertEquals(Arrays.asList("Asociaciones", "Servicios municipales"), filas(categorias));
		InfoTorrentSubcategoriasActivity subcategorias = pulsar(categorias, 0, InfoTorrentSubcategoriasActivity.class);
		assertEquals("Asociaciones", campo(subcategorias, R.id.txtTitulo));
		assertEquals(Arrays.asList("Culturales", "Deportivas"), filas(subcategorias));
		InfoTorrentListaActivity entradas = pulsar(subcategorias, 0, InfoTorrentListaActivity.class);
		assertEquals(Arrays.asList("Asociación Musical La Lira", "Grupo de Teatro El Telón"), filas(entradas));

		// The first entry has its address, members and two-line remarks shown, and its second
		// phone hidden.
		InfoTorrentDetalleActivity detalle = pulsar(entradas, 0, InfoTorrentDetalleActivity.class);
		assertEquals("Asociación Musical La Lira", campo(detalle, R.id.txtTitulo));
		assertEquals("Calle Mayor 10", campo(detalle, R.id.txtInfoTorrentDireccion));
		assertEquals("Número de socios: 120", campo(detalle, R.id.txtInfoTorrentNumSocios));
		assertEquals("Ensayos los jueves.\nConciertos en el auditorio.", campo(detalle, R.id.txtInfoTorrentObservaciones));
		assertEquals(null, campo(detalle, R.id.txtInfoTorrentTelefono2));
		detalle.findViewById(R.id.btnInfoTorrentGeoTorrent).performClick();
		Intent mapa = shadowOf(detalle).getNextStartedActivity();
		// The map button passes the geoportal address as the "url" extra, ending in the entry's id
		// 1.
		assertEquals("https://peltavel.example/geoportal/?capa=19&id=1", mapa.getStringExtra("url"));
		// Opened with only the url extra, the web screen hides its title.
		WebViewActivity web = abrir(WebViewActivity.class, mapa);
		assertEquals(View.GONE, web.findViewById(R.id.txtTitulo).getVisibility());

		// The list screen can be tapped again because Robolectric never really leaves it. The
		// second entry hides members and description but shows its remarks.
		InfoTorrentDetalleActivity otro = pulsar(entradas, 1, InfoTorrentDetalleActivity.class);
		assertEquals(null, campo(otro, R.id.txtInfoTorrentNumSocios));
		assertEquals(null, campo(otro, R.id.txtInfoTorrentDescripcion));
		assertEquals("Funciones en primavera.", campo(otro, R.id.txtInfoTorrentObservaciones));
	}

	@Test
	public void sinEntradasMuestraQueNoHayInformacion() {
		// Stopping the server before opening makes the load fail. The categories cache was emptied
		// in setup, so nothing cached can fill the list.
		servidor.parar();
		InfoTorrentCategoriasActivity categorias = abrir(InfoTorrentCategoriasActivity.class);
		assertEquals(categorias.getString(R.string.err_no_info), ShadowToast.getTextOfLatestToast());
	}
}
