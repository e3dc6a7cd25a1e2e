/*
 * Robolectric tests of BusActivity, checked through the list views of fragments held in its
 * fields, using the inherited helpers controlador, abrir, esperar, campo and pestana. The first
 * test goes from the lines to a stop's estimates and back, through a recreation and a stop without
 * information. The second saves a stop as favourite, opens it from the favourites tab of a second
 * activity, and removes it.
 */
package es.peltavel.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class BusTest extends Prueba {

	/**
	 * The list of the tab's fragment (field of BusActivity).
	 */
	private static ListView lista(BusActivity bus, String fragmento) throws Exception {
		// The fragment is read by field name, so fragmento must match a BusActivity field, and the
		// fragment's view must already exist.
		return (ListView) ((Fragment) campo(bus, fragmento)).getView().findViewById(R.id.lstListado);
	}

	private static List<String> filas(ListView lista) {
		String[] ret = new String[lista.getAdapter().getCount()];
		for (int i = 0; i < ret.length; i++) {
			// Rows are compared as String.valueOf of each adapter item, so the expected texts
			// follow the items' toString.
			ret[i] = String.valueOf(lista.getAdapter().getItem(i));
		}
		return Arrays.asList(ret);
	}

	@Test
	public void lineasConSusParadasEstimacionesYVolver() throws Exception {
		ActivityController<BusActivity> controller = controlador(BusActivity.class, new Intent());
		// Only the first eight rows are checked.
		assertEquals(Arrays.asList("Línea 1", "Estación › Hospital", "Estación", "Plaza Mayor", "Hospital", "Hospital › Estación",
				"Hospital (vuelta)", "Plaza Mayor (vuelta)"), filas(lista(controller.get(), "fragmentLineas")).subList(0, 8));
		// Recreated, as on a rotation: the restored tab loads its lines again
		BusActivity bus = controller.recreate().get();
		esperar();
		assertEquals("Línea 1", filas(lista(bus, "fragmentLineas")).get(0));

		// Position 3 is "Plaza Mayor" in the order checked above; its estimates fill
		// fragmentProximo.
		shadowOf(lista(bus, "fragmentLineas")).performItemClick(3);
		esperar();
		assertEquals(Arrays.asList("Línea 1\n1.º: 2 min (300 m) · 2.º: 11 min (1800 m)", "Línea 2\n1.º: 5 min (900 m) · 2.º: 18 min (3000 m)"),
				filas(lista(bus, "fragmentProximo")));

		bus.onBackPressed();
		esperar();
		// Position 4 is "Hospital", which has no estimates: expect the no-info toast and an empty
		// list.
		shadowOf(lista(bus, "fragmentLineas")).performItemClick(4);
		esperar();
		assertEquals(bus.getString(R.string.err_no_info), ShadowToast.getTextOfLatestToast());
		assertEquals(0, lista(bus, "fragmentProximo").getCount());
	}

	@Test
	public void paradaFavoritaMuestraSusEstimacionesYSeConserva() throws Exception {
		BusActivity bus = abrir(BusActivity.class);
		// getChildAt counts the row views shown, so index 2 is the third visible row. A second
		// long click on it gives the already-saved message.
		lista(bus, "fragmentLineas").getChildAt(2).performLongClick();
		assertEquals(bus.getString(R.string.parking_favoritos_guardada), ShadowToast.getTextOfLatestToast());
		lista(bus, "fragmentLineas").getChildAt(2).performLongClick();
		assertEquals(bus.getString(R.string.parking_favoritos_ya_guardada), ShadowToast.getTextOfLatestToast());

		BusActivity otra = abrir(BusActivity.class);
		// The favourite saved from the first activity shows in tab 1 of a second one, so it
		// persists beyond that activity.
		pestana(otra, R.id.sldTabs, 1);
		assertEquals(Arrays.asList("Estación"), filas(lista(otra, "fragmentFavoritas")));
		shadowOf(lista(otra, "fragmentFavoritas")).performItemClick(0);
		esperar();
		// Choosing a favourite takes the pager back to tab 0, where the estimates are shown.
		assertEquals(0, ((android.support.v4.view.ViewPager) otra.findViewById(R.id.vpgTabs)).getCurrentItem());
		assertEquals(Arrays.asList("Línea 1\n1.º: 3 min (450 m) · 2.º: 12 min (2100 m)"), filas(lista(otra, "fragmentProximo")));

		pestana(otra, R.id.sldTabs, 1);
		// A long click on a favourite removes it and empties the list.
		lista(otra, "fragmentFavoritas").getChildAt(0).performLongClick();
		assertEquals(0, lista(otra, "fragmentFavoritas").getCount());
	}
}
