/*
 * Checks the phone-numbers screen with the server's data: its three tab labels and the
 * name-and-number texts of each tab's list. It also checks that tapping a row opens the dialer
 * with that number and that names follow the Valencian locale. With the server stopped, the
 * unexpected-error toast must appear.
 */
package es.peltavel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import es.peltavel.mobile.utils.LocaleUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class TelefonosTest extends Prueba {

	@Test
	public void tresPestanasConLosTelefonosDeSuTipoYMarcarlos() {
		TelefonosInteresActivity telefonos = abrir(TelefonosInteresActivity.class);
		assertTrue(textos(telefonos).containsAll(Arrays.asList("Urgencias", "Interés", "Municipales")));
		ListView urgencias = (ListView) telefonos.findViewById(R.id.lstListadoTelefonosUrgencias);
		// Each row gives its name and then its number, so two rows give four texts in that order.
		assertEquals(Arrays.asList("Policía Local", "092", "Emergencias", "112"), textos(urgencias));

		((ViewGroup) ((ViewGroup) telefonos.findViewById(R.id.sldTelefonos)).getChildAt(0)).getChildAt(2).performClick();
		esperar();
		ListView municipales = (ListView) telefonos.findViewById(R.id.lstListadoTelefonosMunicipales);
		assertEquals(Arrays.asList("Ayuntamiento", "961110000", "Biblioteca Municipal", "961110020"), textos(municipales));
		// The interest list is read without clicking its tab, so its rows must already be filled.
		assertEquals(Arrays.asList("Centro de Salud", "961550000", "Estación de Autobuses", "961550010"),
				textos(telefonos.findViewById(R.id.lstListadoTelefonosInteres)));

		urgencias.getChildAt(1).performClick();
		Intent marcar = shadowOf(telefonos).getNextStartedActivity();
		// ACTION_DIAL opens the dialer with the number filled in without calling; tel:112 comes
		// from the second emergency row.
		assertEquals(Intent.ACTION_DIAL, marcar.getAction());
		assertEquals("tel:112", marcar.getDataString());
	}

	@Test
	public void enValencianoLosNombresVanEnValenciano() {
		// The language is set before the screen opens, so the screen starts with the Valencian
		// names.
		LocaleUtils.setLang(org.robolectric.RuntimeEnvironment.getApplication(), "va");
		TelefonosInteresActivity telefonos = abrir(TelefonosInteresActivity.class);
		assertEquals(Arrays.asList("Policia Local", "092", "Emergències", "112"), textos(telefonos.findViewById(R.id.lstListadoTelefonosUrgencias)));
	}

	@Test
	public void sinTelefonosMuestraElError() {
		servidor.parar();
		TelefonosInteresActivity telefonos = abrir(TelefonosInteresActivity.class);
		assertEquals(telefonos.getString(R.string.err_inesperado), ShadowToast.getTextOfLatestToast());
	}
}
