/*
 * Opens the public registrations page in the shared web view, picking the Catalan-language address
 * when the app language is "va". initActivity puts the chosen address into the launching intent
 * under "url" after the base setup.
 */
package es.peltavel.mobile;

import es.peltavel.mobile.utils.LocaleUtils;

public class InscripcionesActivity extends WebViewActivity {

	@Override
    public void initActivity() {
		super.initActivity();
		String url="";
		// Any language other than "va", in any letter case, gets the default page.
		if (LocaleUtils.getLang(this).equalsIgnoreCase("va")) {
			url="https://inscripciones.sede.dival.es/inscripciones-backoffice/frontal/publico/L046244-00000000/?lang=ca";
		} else {
			url="https://inscripciones.sede.dival.es/inscripciones-backoffice/frontal/publico/L046244-00000000/";
		}
		getIntent().putExtra("url", url);
	}
	
	@Override
	public String getTituloActivity() {
		return getString(R.string.mnu_inscripciones);
	}

	@Override
	public int getIdActivity() {
		return R.string.mnu_inscripciones;
	}
}
