package es.peltavel.mobile;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import es.peltavel.mobile.entity.Notificacion;
import es.peltavel.mobile.push.CommonUtilities;

import java.util.Calendar;
import java.util.Date;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public class GcmIntentService extends IntentService {
	
	public GcmIntentService() {
		super("GcmIntentService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
                
        Bundle extras = intent.getExtras();
        
        if (extras != null && !extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
        	Notificacion notificacion = new Notificacion();
        	notificacion.setTitulo(intent.getStringExtra("cabecera"));
        	notificacion.setMensaje(intent.getStringExtra("mensaje"));
        	
        	CommonUtilities.displayMessage(this, notificacion.getTitulo());
            generateNotification(this, notificacion);
        } 
        
        GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
	
	/**
	 * Issues a GCM message.
	 * @param context
	 * @param notificacion
	 */
	public static void generateNotification (Context context, Notificacion notificacion) {
		Calendar cal = Calendar.getInstance();
	    cal.setTime(new Date());
	    
		Intent myIntent = new Intent(context, NotificacionesActivity.class);
		myIntent.putExtra("notificacion", notificacion);
		
		// If app is in running state start the notificaciones activity.
		if ( BasicActivity.isAppRunning() ) {
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			context.startActivity(myIntent);
		} else {
			// If not, build a notification to recall it.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			// The arrival time as the notification id, to be able to have multiple notifications
			// at the same time.
			int notificationId = (int) cal.getTimeInMillis();
			PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_notifications)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(notificacion.getTitulo() + ": " + notificacion.getMensaje())
				.setAutoCancel(true)
				.setContentIntent(contentIntent)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			
			// Gets an instance of the NotificationManager service
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			mNotificationManager.notify(notificationId, mBuilder.build());
		}
	}
}
