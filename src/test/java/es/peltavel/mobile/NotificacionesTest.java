/*
 * Tests of notifications. The list joins the server's notifications for the device with incidences
 * stored on the device, newest first, each labelled "channel: title". When a push message arrives,
 * a screen in the foreground opens the notifications screen at once; otherwise the app posts a
 * system notification; a deleted_messages push does neither. recibir delivers a message the way
 * the push service would and runs the service the receiver starts.
 */
package es.peltavel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import es.peltavel.mobile.entity.IncidenciaDB;
import es.peltavel.mobile.persistence.DBIncidencia;
import es.peltavel.mobile.push.ServerUtilities;
import es.peltavel.mobile.utils.Preferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class NotificacionesTest extends Prueba {

	/**
	 * Each row is its channel text and title text joined by ": ". An empty channel therefore gives
	 * a leading ": ".
	 */
	private static List<String> titulos(NotificacionesActivity activity) {
		ListView lista = (ListView) activity.findViewById(R.id.lstListado);
		List<String> ret = new ArrayList<String>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			TextView canal = (TextView) lista.getAdapter().getView(i, null, lista).findViewById(R.id.txtCanalNotificacion);
			TextView titulo = (TextView) lista.getAdapter().getView(i, null, lista).findViewById(R.id.txtNotificacionTitulo);
			ret.add(canal.getText() + ": " + titulo.getText());
		}
		return ret;
	}

	@Test
	public void notificacionesDelDispositivoEIncidenciasEnviadasLasMasRecientesPrimero() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Before the device is registered, the list is empty.
		assertEquals(0, titulos(abrir(NotificacionesActivity.class)).size());

		// esperar waits for the registration thread. After it, the server's notifications for the
		// device appear.
		ServerUtilities.register(app, null, -1);
		esperar();
		IncidenciaDB incidencia = new IncidenciaDB();
		incidencia.setId(1001L);
		incidencia.setClave("abc");
		incidencia.setFecha(new Date(1765443600000L));
		incidencia.setMotivo("Bache");
		// The stored incidence shows as "Incidencias: Incidencia enviada". Its date puts it second
		// among the four rows.
		new DBIncidencia(app).create(incidencia);

		NotificacionesActivity notificaciones = abrir(NotificacionesActivity.class);
		assertEquals(Arrays.asList("Cultura: Concierto de Navidad", "Incidencias: Incidencia enviada", "Avisos municipales: Corte de agua",
				"Avisos municipales: Obras en la plaza"), titulos(notificaciones));

		// A notification whose channel is no longer listed shows without one
		((JSONObject) campo(servidor, "datos")).getJSONArray("canales").remove(1);
		assertEquals(": Concierto de Navidad", titulos(abrir(NotificacionesActivity.class)).get(0));
	}

	/**
	 * Sends a GCM message to the receiver as the push service would, and runs the service it starts.
	 */
	private static void recibir(String tipo) {
		Application app = RuntimeEnvironment.getApplication();
		// The action and category are the ones the push receiver listens for. The cabecera and
		// mensaje extras become the text "Aviso: Corte de agua".
		Intent mensaje = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("cabecera", "Aviso").putExtra("mensaje", "Corte de agua");
		if (tipo != null) {
			mensaje.putExtra("message_type", tipo);
		}
		// The receiver does its work by starting GcmIntentService, which the next lines check and
		// run.
		app.sendOrderedBroadcast(mensaje, null);
		esperar();
		Intent servicio = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), servicio.getComponent().getClassName());
		// Robolectric does not run an IntentService's worker, so onHandleIntent is called directly
		// on the created service.
		Robolectric.buildService(GcmIntentService.class, servicio).create().get().onHandleIntent(servicio);
		esperar();
	}

	@Test
	public void mensajePushAbreNotificacionesOSeNotifica() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager gestor = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// setup takes the home screen to resumed, so the app counts as in the foreground.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		recibir(null);
		assertEquals(NotificacionesActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Once paused, the app is in the background, and the same message becomes a system
		// notification that opens the notifications screen.
		main.pause();
		recibir(null);
		Notification notificacion = shadowOf(gestor).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.app_name), shadowOf(notificacion).getContentTitle());
		assertEquals("Aviso: Corte de agua", shadowOf(notificacion).getContentText());
		assertEquals(NotificacionesActivity.class.getName(), shadowOf(notificacion.contentIntent).getSavedIntent().getComponent().getClassName());

		recibir("deleted_messages");
		// The count stays at one, so neither the foreground message nor the deleted_messages
		// message posted a notification, and the last started no screen either.
		assertEquals(1, shadowOf(gestor).getAllNotifications().size());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
