/*
 * Stand-in for Google Cloud Messaging (a push service that is not served here): only the members
 * the app calls. register hands out a push id made on this machine; messages arrive as broadcasts
 * to the app's GcmBroadcastReceiver.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private static GoogleCloudMessaging instance;
	private String registrationId;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	/**
	 * The intent's "message_type", or MESSAGE_TYPE_MESSAGE when it has none.
	 */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}

	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("MISSING_SENDER");
		}
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString();
		}
		return registrationId;
	}
}
