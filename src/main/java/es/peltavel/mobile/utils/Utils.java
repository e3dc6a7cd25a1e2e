/*
 * Device and formatting helpers: the app's version code, whether location is in high-accuracy
 * mode, the theme's action bar height in pixels, and a distance in metres as text.
 */
package es.peltavel.mobile.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.provider.Settings;

import es.peltavel.mobile.R;

import java.text.DecimalFormat;

public class Utils {
	
	/**
	 * Up to two decimals with no trailing zeros, so 1.5 prints as "1.5" and 1.234 as "1.23".
	 */
	private static DecimalFormat formatDistance = new DecimalFormat("##.##");
	
	public static int getAppVersion(Context context) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        // A missing own package is turned into an unchecked exception, so callers need no
	        // handler.
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}
	
	@SuppressLint("InlinedApi")
	public static boolean isGPSEnabled(Context context){
		// Before API 19, both the gps and network providers must be allowed. From API 19 on, only
		// high-accuracy mode counts, so battery-saving or device-only modes return false.
		if (Build.VERSION.SDK_INT < 19) {
		    String provider = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		    return provider.contains("gps") && provider.contains("network");
		} else {
		    try {
		        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
		    } catch (Settings.SettingNotFoundException e) {
		        return false;
		    }
		}
	}
	
	public static int getActionBarSize(Context context){
		final int[] attrs = new int[] { R.attr.actionBarSize };
		final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
		// The dimension is converted to pixels and truncated to an int; it is 0 when the theme
		// lacks the attribute.
		int size = (int) ta.getDimension(0, 0); 
		ta.recycle();
		return size;
	}
	public static String getFormattedDistance(Double distancia) {
		String dist = "";
		if (distancia==null){
			return dist;
		}else if (distancia>=1000){
			dist=formatDistance.format(distancia/1000)+"km";
		}else{
			dist=distancia.intValue()+"m";
		}
		return dist;
	}
}
