/*
 * Loads the tiempo page for the current language code in the inherited web view, with loadWithBase
 * false and getCss returning tiempo.css.
 */
package es.peltavel.mobile;

import es.peltavel.mobile.utils.LocaleUtils;

public class ElTiempoActivity extends WebViewActivity {
	
	public ElTiempoActivity() {
		super();
		// Set in the constructor, so the charset is already in place before any lifecycle method
		// such as initActivity runs.
		this.charset = "ISO-8859-15";
	}
	
	@Override
	public void initActivity() {
		super.initActivity();
		getIntent().putExtra("url", "http://203.0.113.22:8080/tor/webview/tiempo/" + LocaleUtils.getLang(this));
		getIntent().putExtra("loadWithBase", false);
	}
	
	@Override
	public String getTituloActivity() {
		return getString(R.string.mnu_tiempo);
	}
	
	@Override
	protected String getCss() {
		return "tiempo.css";
	}
	
	@Override
	public int getIdActivity() {
		return R.string.mnu_tiempo;
	}

}
