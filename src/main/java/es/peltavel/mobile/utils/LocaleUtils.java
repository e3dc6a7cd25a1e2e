/*
 * Keeps the interface language code in a static cache, loaded once from stored preferences and
 * defaulting to "es" when nothing is stored, and maps it to a number.
 */
package es.peltavel.mobile.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LocaleUtils {
	public static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm",new Locale("ES-es"));
	
	private static String locale=null;
	
	public static int getLangInt(Context context){
		// Any code other than "es", compared ignoring case, gives 2.
		return getLang(context).equalsIgnoreCase("es")?1:2;
	}
	public static String getLang(Context context) {
		// Preferences are read only on the first call, so a stored value changed elsewhere is seen
		// here only if it goes through setLang.
		if(locale==null){
			String lang = Preferences.getString(context,"idioma");
			locale = (lang==null||lang.isEmpty())?"es":lang;
		}
		return locale;
	}
	public static void setLang(Context context,String newLang){
		Preferences.updatePrefs(context,"idioma", newLang);
		locale = newLang;
	}
	
}
