/*
 * Checks the news and agenda list screens against the feeds served during tests. It checks the row
 * count, the first news row's title, date and image, and a row without date or image. It also
 * checks that tapping a row starts the web view screen with the item's link. The second test stops
 * the server first and expects the no-information toast.
 */
package es.peltavel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RssTest extends Prueba {

	@Test
	public void noticiasMuestraTituloFechaEImagenYAbreElEnlaceConSuTitulo() {
		NoticiasActivity noticias = abrir(NoticiasActivity.class);
		ListView lista = (ListView) noticias.findViewById(R.id.lstListado);
		assertEquals(3, lista.getAdapter().getCount());
		// Passing null as convertView makes the adapter build a new row view rather than reuse one
		// from the list.
		View primera = lista.getAdapter().getView(0, null, lista);
		assertEquals("Abre la nueva biblioteca", ((TextView) primera.findViewById(R.id.txtRssTitulo)).getText().toString());
		assertEquals("Mon, 14 Dec 2026 10:00:00 +0100", ((TextView) primera.findViewById(R.id.txtRssFecha)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) primera.findViewById(R.id.imgRssImagen)).getDrawable()).getBitmap());
		View sinFecha = lista.getAdapter().getView(2, null, lista);
		// The third news row has no date, so its date view is hidden with GONE rather than left
		// showing empty text.
		assertEquals(View.GONE, sinFecha.findViewById(R.id.txtRssFecha).getVisibility());
		// A row without image still holds a BitmapDrawable, only with a null bitmap, so the cast
		// holds and getBitmap gives null.
		assertNull(((BitmapDrawable) ((ImageView) sinFecha.findViewById(R.id.imgRssImagen)).getDrawable()).getBitmap());

		primera.performClick();
		// Robolectric records started activities instead of launching them; this takes the intent
		// the click produced.
		Intent intent = shadowOf(noticias).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("https://peltavel.example/noticias/1", intent.getStringExtra("url"));
		// The title extra is the news menu label, the same for every item, not the item's own
		// title.
		assertEquals(noticias.getString(R.string.mnu_noticias), intent.getStringExtra("titulo"));

		AgendaActivity agenda = abrir(AgendaActivity.class);
		ListView eventos = (ListView) agenda.findViewById(R.id.lstListado);
		assertEquals(2, eventos.getAdapter().getCount());
		assertEquals("Concierto de Navidad", ((TextView) eventos.getAdapter().getView(0, null, eventos).findViewById(R.id.txtRssTitulo)).getText().toString());
	}

	@Test
	public void sinCanalMuestraQueNoHayInformacion() {
		servidor.parar();
		NoticiasActivity noticias = abrir(NoticiasActivity.class);
		assertEquals(noticias.getString(R.string.err_no_info), ShadowToast.getTextOfLatestToast());
	}
}
