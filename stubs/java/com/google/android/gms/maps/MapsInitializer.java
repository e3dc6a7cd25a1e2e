/*
 * Stand-in for the Google Maps Android API (not served for the android.support fragments the app
 * uses): a plain map renderer, see SupportMapFragment.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
	private MapsInitializer() {
	}

	public static int initialize(Context context) {
		return 0;
	}
}
