/*
 * Robolectric tests of the incident screens: IncidenciasActivity holds the report form and the
 * lookup, and IncidenciasMapaActivity places the report on a map. They drive views by id through
 * small helpers and grant or deny permissions on the shadow application. They then check toasts,
 * dialogs, notifications, the local DBIncidencia store and what the servidor fixture received. The
 * main test follows one report from the photo, through the map confirmation, to sending, saving,
 * notifying and looking it up. The others cover form validation, lookup errors and address search
 * on the map.
 */
package es.peltavel.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import es.peltavel.mobile.entity.IncidenciaDB;
import es.peltavel.mobile.fragment.MapFragment;
import es.peltavel.mobile.persistence.DBIncidencia;
import es.peltavel.mobile.utils.LocationUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class IncidenciasTest extends Prueba {

	private static void permitir(String... permisos) {
		// Granted on the application, so the permissions hold for every activity the test starts
		// afterwards.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permisos);
	}

	private static void escribir(Activity activity, int id, String texto) {
		TextView campo = (TextView) activity.findViewById(id);
		// Robolectric keeps the focused view itself
		shadowOf(activity).setCurrentFocus(campo);
		campo.setText(texto);
	}

	private static String texto(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The map view of the map screen: its children are the markers' labels.
	 */
	private static ViewGroup mapa(IncidenciasMapaActivity activity) {
		return (ViewGroup) ((MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapview)).getView();
	}

	private static void consultar(IncidenciasActivity activity, String id, String clave) {
		escribir(activity, R.id.txtIncidenciasConsultaId, id);
		escribir(activity, R.id.txtIncidenciasConsultaClave, clave);
		// Id and key are both rewritten before each click, so one call's values never carry over
		// to the next.
		activity.findViewById(R.id.btnIncidenciasConsultar).performClick();
		esperar();
	}

	@Test
	public void nuevaIncidenciaConFotoSeEnviaSeGuardaSeNotificaYSeConsulta() throws Exception {
		// Camera, storage and location are granted up front, so no step of the flow stops at a
		// permission request.
		permitir(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
		IncidenciasActivity incidencias = abrir(IncidenciasActivity.class);

		// The camera (the device's part) writes the photo to the file it is given
		incidencias.findViewById(R.id.btnIncidenciasCapturar).performClick();
		// The capture is started for a result, and its output Uri comes from the app's provider
		// authority checked below.
		IntentForResult camara = shadowOf(incidencias).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.intent.getAction());
		assertEquals("es.peltavel.mobile.provider", ((Uri) camara.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
		byte[] foto = "foto de la farola".getBytes("UTF-8");
		// The photo bytes are written where the app expects the capture file, under the app's
		// folder on external storage.
		Files.write(new File(Environment.getExternalStorageDirectory(), "es.peltavel.mobile/appTorrent_incidencia.jpg").toPath(), foto);
		// The result carries no data intent, so the app must find the photo through the file it
		// chose. Success shows in the button turning into the change-photo label.
		shadowOf(incidencias).receiveResult(camara.intent, Activity.RESULT_OK, null);
		esperar();
		assertEquals(incidencias.getString(R.string.incidencia_cambiar_foto), texto(incidencias, R.id.btnIncidenciasCapturar));

		escribir(incidencias, R.id.txtIncidenciasDescripcion, "Farola fundida");
		escribir(incidencias, R.id.txtIncidenciasNombre, "Ana");
		escribir(incidencias, R.id.txtIncidenciasEmail, "ana@peltavel.example");
		((CheckBox) incidencias.findViewById(R.id.chkIncidenciasRecibirNotificacion)).setChecked(true);
		incidencias.findViewById(R.id.btnIncidenciasInformar).performClick();
		// With a valid form, informar starts the map screen for a result; its intent is reused to
		// build that screen.
		IntentForResult informar = shadowOf(incidencias).getNextStartedActivityForResult();

		// On the map a fix arrives, the user taps the map and then the marker
		ActivityController<IncidenciasMapaActivity> controlador = controlador(IncidenciasMapaActivity.class, informar.intent);
		IncidenciasMapaActivity mapa = controlador.get();
		Location ubicacion = new Location("gps");
		ubicacion.setLatitude(39.437);
		ubicacion.setLongitude(-0.465);
		((LocationUtil) campo(mapa, "locationUtil")).onLocationChanged(ubicacion);
		// A tap on the map adds one marker labelled with the confirm text; tapping that label
		// sends the report and finishes the screen.
		mapa(mapa).performClick();
		assertEquals(1, mapa(mapa).getChildCount());
		assertEquals(mapa.getString(R.string.confirmar), texto(mapa(mapa).getChildAt(0)));
		mapa(mapa).getChildAt(0).performClick();
		esperar();
		assertTrue(mapa.isFinishing());
		controlador.pause();
		shadowOf(incidencias).receiveResult(informar.intent, shadowOf(mapa).getResultCode(), shadowOf(mapa).getResultIntent());
		esperar();

		// Id and key come from the map screen's result: the report is sent from there, and the
		// form only receives the outcome.
		long id = shadowOf(mapa).getResultIntent().getLongExtra("idIncidencia", 0);
		String clave = shadowOf(mapa).getResultIntent().getStringExtra("clave");
		// The server's fields are read as strings, so the coordinates compare as "39.437" and
		// "-0.465", and the checked box as "1".
		JSONObject enviada = servidor.incidencia(id);
		assertEquals("Farola fundida", enviada.getString("motivo"));
		assertEquals("39.437", enviada.getString("latitud"));
		assertEquals("-0.465", enviada.getString("longitud"));
		assertEquals("ana@peltavel.example", enviada.getString("email"));
		assertEquals("1", enviada.getString("enviarNotificacion"));
		// The server holds exactly the bytes the camera file contained.
		assertArrayEquals(foto, servidor.foto(id));

		// One local row is stored, and it holds the same key the map screen returned.
		List<IncidenciaDB> guardadas = new DBIncidencia(incidencias).getAll();
		assertEquals(1, guardadas.size());
		assertEquals(clave, guardadas.get(0).getClave());
		// The last dialog must show both the id and the key; on failure the message shows its
		// collected texts.
		String datos = textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
		assertTrue(datos, datos.contains("Id: " + id) && datos.contains("Pass: " + clave));
		NotificationManager notificaciones = (NotificationManager) incidencias.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is posted, and the description field is cleared afterwards.
		assertEquals(1, shadowOf(notificaciones).getAllNotifications().size());
		assertEquals("", texto(incidencias, R.id.txtIncidenciasDescripcion));

		// Looking up with the received id and key shows the description, the coordinates as "lat,
		// lon" and the state "Recibida".
		consultar(incidencias, String.valueOf(id), clave);
		assertEquals("Farola fundida", texto(incidencias, R.id.txtIncidenciasConsultaMotivo));
		assertEquals("39.437, -0.465", texto(incidencias, R.id.txtIncidenciasConsultaLocalizacion));
		assertEquals("Recibida", texto(incidencias, R.id.txtIncidenciasConsultaEstado));
	}

	@Test
	public void formularioSinDescripcionSinCorreoOSinPermisoDeUbicacion() {
		permitir(Manifest.permission.ACCESS_FINE_LOCATION);
		IncidenciasActivity incidencias = abrir(IncidenciasActivity.class);
		// Validation order: an empty description fails first, then a missing email while the
		// notify box is checked.
		incidencias.findViewById(R.id.btnIncidenciasInformar).performClick();
		assertEquals(incidencias.getString(R.string.err_no_incidencia_motivo), ShadowToast.getTextOfLatestToast());
		escribir(incidencias, R.id.txtIncidenciasDescripcion, "Bache");
		((CheckBox) incidencias.findViewById(R.id.chkIncidenciasRecibirNotificacion)).setChecked(true);
		incidencias.findViewById(R.id.btnIncidenciasInformar).performClick();
		assertEquals(incidencias.getString(R.string.err_no_incidencia_email), ShadowToast.getTextOfLatestToast());

		// With location denied, informar asks for the permission; the test answers that request by
		// hand with PERMISSION_DENIED under the same request code.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		incidencias.findViewById(R.id.btnIncidenciasInformar).performClick();
		esperar();
		int peticion = shadowOf(incidencias).getLastRequestedPermission().requestCode;
		incidencias.onRequestPermissionsResult(peticion, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
		esperar();
		assertEquals(incidencias.getString(R.string.err_debe_autorizar_gps), ShadowToast.getTextOfLatestToast());

		// Opened without the permission, the map screen shows the same message and finishes at
		// once.
		IncidenciasMapaActivity mapa = abrir(IncidenciasMapaActivity.class);
		assertEquals(mapa.getString(R.string.err_debe_autorizar_gps), ShadowToast.getTextOfLatestToast());
		assertTrue(mapa.isFinishing());
	}

	@Test
	public void consultaConIdNoNumericoSinClaveOQueNoCoincide() {
		IncidenciasActivity incidencias = abrir(IncidenciasActivity.class);
		// A non-numeric id is rejected before the key; showedToast matches any toast shown, not
		// only the latest.
		consultar(incidencias, "doce", "abc");
		assertTrue(ShadowToast.showedToast(incidencias.getString(R.string.err_no_incidencia_id)));
		consultar(incidencias, "12", "");
		assertTrue(ShadowToast.showedToast(incidencias.getString(R.string.err_no_incidencia_clave)));
		// A well-formed pair that the server does not match shows the error text and hides the
		// info layout.
		consultar(incidencias, "1001", "abc");
		assertEquals(incidencias.getString(R.string.err_no_coincidentes), texto(incidencias, R.id.txtIncidenciasConsultaError));
		assertEquals(View.GONE, incidencias.findViewById(R.id.lytIncidenciasConsultaInfo).getVisibility());
	}

	@Test
	public void buscarDireccionEnElMapa() {
		permitir(Manifest.permission.ACCESS_FINE_LOCATION);
		IncidenciasMapaActivity mapa = abrir(IncidenciasMapaActivity.class);
		// A single match places one marker labelled with the search text.
		buscar(mapa, "calle mayor");
		assertEquals("calle mayor", texto(mapa(mapa).getChildAt(0)));

		// Several matches open the results dialog with no marker; the marker appears only after an
		// item is picked.
		buscar(mapa, "valencia");
		assertEquals(0, mapa(mapa).getChildCount());
		AlertDialog resultados = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, resultados.getListView().getAdapter().getCount());
		shadowOf(resultados.getListView()).performItemClick(1);
		esperar();
		assertEquals("Avenida Valencia, Peltavel", texto(mapa(mapa).getChildAt(0)));

		// No match gives a toast.
		buscar(mapa, "calle inexistente");
		assertEquals(mapa.getString(R.string.err_no_coincidentes), ShadowToast.getTextOfLatestToast());
	}

	private static void buscar(IncidenciasMapaActivity mapa, String direccion) {
		TextView buscador = (TextView) mapa.findViewById(R.id.txtMapaBuscar);
		buscador.setText(direccion);
		// Fires the search the way the keyboard's search key would.
		buscador.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		esperar();
	}

	private static String texto(View v) {
		return ((TextView) v).getText().toString();
	}
}
