/*
 * Thin wrappers over one private SharedPreferences file named by PREFS_NAME, shared by every key.
 * Overloaded updatePrefs methods store a typed value, and the getters read it back with a fixed
 * default for a missing key. A key should be read with the same type it was written with, since
 * SharedPreferences throws ClassCastException on a mismatch.
 */
package es.peltavel.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences  {
	protected static final String PREFS_NAME="AppTorrentPrefs";
	
	public static void updatePrefs(Context context, String clave, boolean valor){
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putBoolean(clave, valor);
		// commit writes synchronously before returning; its success result is ignored, so a failed
		// write goes unnoticed.
		ed.commit();
	}
	
	public static void updatePrefs(Context context, String clave, int valor){
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt(clave, valor);
		ed.commit();
	}
	public static void updatePrefs(Context context, String clave, long valor){
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putLong(clave, valor);
		ed.commit();
	}
	public static void updatePrefs(Context context, String clave, String valor){
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(clave, valor);
		ed.commit();
	}
	
	public static boolean getBoolean(Context context,String clave){
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// el FALSE es por si no lo encuentra lo devuelve en false
		return sp.getBoolean(clave, false);
	}
	
	public static int getInteger(Context context, String clave){
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// si no lo encuentra devuelve -1
		return sp.getInt(clave, -1);
	}
	public static long getLong(Context context, String clave){
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// si no lo encuentra devuelve -1
		return sp.getLong(clave, -1);
	}
	public static String getString(Context context, String clave) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// si no lo encuentra devuelve null
		return sp.getString(clave, null);
	}
}
