/*
 * Checks the screens built on a web view. Each one must open its expected address, and the
 * inscriptions and queue addresses must follow the app language. An invalid certificate must be
 * cancelled even when the positive button is pressed. Geolocation is granted only to the loaded
 * map page's own origin. The map-layer list must show twenty entries and open the chosen layer's
 * address.
 */
package es.peltavel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import es.peltavel.mobile.utils.LocaleUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class WebTest extends Prueba {

	/**
	 * Pairs each screen class with the string resource id of the address it must load; the ids are
	 * resolved through the application at run time.
	 */
	private static final Object[][] PAGINAS = {
		{BimActivity.class, R.string.url_bim},
		{TramitesGestionesActivity.class, R.string.url_tramites_gestiones},
		{SerraPerenxisa.class, R.string.url_serra_perenxisa},
		{RedesSocialesActivity.class, R.string.url_redes_sociales},
		{FarmaciasActivity.class, R.string.url_farmacias},
		{CentroInfoJuvenilActivity.class, R.string.url_centro_info_juvenil},
		{CitaPreviaActivity.class, R.string.cita_previa_url},
		{QuejasActivity.class, R.string.url_quejas},
		{ReservaInstalacionesDeportivasActivity.class, R.string.url_reserva_instalaciones_deportivas},
		{TablonAnunciosActivity.class, R.string.url_tablon_anuncios},
		{SugerenciasAlcaldiaActivity.class, R.string.url_sugerencias_alcaldia},
		{CallejeroActivity.class, R.string.geo_torrent_0_url},
		{TraficoActivity.class, R.string.geo_torrent_1_url},
		{TorrentBiciActivity.class, R.string.geo_torrent_2_url},
		{FallasActivity.class, R.string.geo_torrent_11_url},
		{MinusvalidosActivity.class, R.string.geo_torrent_23_url},
	};

	/**
	 * Opens the screen with the given intent and returns the last URL its web view was asked to
	 * load, as Robolectric's shadow records it.
	 */
	private String cargada(Class<? extends WebViewActivity> clase, Intent intent) {
		WebViewActivity activity = abrir(clase, intent);
		return shadowOf((WebView) activity.findViewById(R.id.wbWebview)).getLastLoadedUrl();
	}

	@Test
	public void cadaPantallaWebCargaSuDireccion() {
		for (Object[] pagina : PAGINAS) {
			@SuppressWarnings("unchecked")
			Class<? extends WebViewActivity> clase = (Class<? extends WebViewActivity>) pagina[0];
			// The class's simple name is the failure message, so a wrong address names the screen
			// that loaded it.
			assertEquals(clase.getSimpleName(), RuntimeEnvironment.getApplication().getString((Integer) pagina[1]), cargada(clase, new Intent()));
		}
		String inscripciones = "https://inscripciones.sede.dival.es/inscripciones-backoffice/frontal/publico/L046244-00000000/";
		assertEquals(inscripciones, cargada(InscripcionesActivity.class, new Intent()));
		assertEquals("http://203.0.113.22:8080/tor/webview/tiempo/es", cargada(ElTiempoActivity.class, new Intent()));
		// The language stays Valencian for the rest of this test, so the checks above it run in
		// the default language, where the weather address ends in es.
		LocaleUtils.setLang(RuntimeEnvironment.getApplication(), "va");
		// In Valencian the inscriptions page gets the query lang=ca and the queue address ends in
		// va.
		assertEquals(inscripciones + "?lang=ca", cargada(InscripcionesActivity.class, new Intent()));
		assertEquals("http://203.0.113.22:8080/tor/webview/colaEspera/va", cargada(ColaEsperaActivity.class, new Intent()));
	}

	@Test
	public void certificadoNoValidoNoSeAceptaAunqueSeContinue() {
		WebView web = (WebView) abrir(BimActivity.class).findViewById(R.id.wbWebview);
		final StringBuilder respuesta = new StringBuilder();
		// The handler only records which of proceed or cancel the web client calls; the SslError
		// argument is null.
		shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
			@Override
			public void proceed() {
				respuesta.append("proceed");
			}

			@Override
			public void cancel() {
				respuesta.append("cancel");
			}
		}, null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar();
		assertEquals("cancel", respuesta.toString());
	}

	@Test
	public void geoTorrentSoloConcedeLaUbicacionASuPropiaPagina() {
		Intent intent = new Intent().putExtra("url", "https://peltavel.example/geoportal/?capa=5");
		GeoTorrentActivity activity = abrir(GeoTorrentActivity.class, intent);
		WebView web = (WebView) activity.findViewById(R.id.wbWebview);
		assertEquals("https://peltavel.example/geoportal/?capa=5", shadowOf(web).getLastLoadedUrl());
		// The origin with the same scheme and host as the loaded page is granted; any other origin
		// is refused.
		assertTrue(concede(web, "https://peltavel.example"));
		assertFalse(concede(web, "https://otro.example"));
	}

	private static boolean concede(WebView web, String origen) {
		// A one-element array lets the anonymous callback store the answer. It stays false if the
		// callback is not called before the prompt method returns, so a refusal and no answer look
		// alike.
		final boolean[] concedido = new boolean[1];
		shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(origen, new GeolocationPermissions.Callback() {
			@Override
			public void invoke(String origin, boolean allow, boolean retain) {
				concedido[0] = allow;
			}
		});
		return concedido[0];
	}

	@Test
	public void listaGeoTorrentMuestraSusVeinteCapasYAbreLaElegida() {
		GeoTorrentListaActivity lista = abrir(GeoTorrentListaActivity.class);
		ListView listado = (ListView) lista.findViewById(R.id.lstListado);
		assertEquals(20, listado.getAdapter().getCount());
		// Each row is a bare TextView. The checked rows fit an offset of three: row 0 shows layer
		// 3 and row 19 shows layer 22, so row 8 opens layer 11.
		assertEquals(lista.getString(R.string.geo_torrent_3), ((TextView) listado.getAdapter().getView(0, null, listado)).getText().toString());
		assertEquals(lista.getString(R.string.geo_torrent_22), ((TextView) listado.getAdapter().getView(19, null, listado)).getText().toString());
		listado.getAdapter().getView(8, null, listado).performClick();
		Intent intent = shadowOf(lista).getNextStartedActivity();
		assertEquals(GeoTorrentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(lista.getString(R.string.geo_torrent_11_url), intent.getStringExtra("url"));
	}
}
