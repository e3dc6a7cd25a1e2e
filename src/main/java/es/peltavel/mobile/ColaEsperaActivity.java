/*
 * Loads a server page in the inherited web view, with loadWithBase set to false and the title view
 * hidden, and answers false from shouldOverrideUrlLoading for every URL.
 */
package es.peltavel.mobile;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import es.peltavel.mobile.utils.LocaleUtils;

public class ColaEsperaActivity extends WebViewActivity {
	
	@Override
	public void initActivity() {
		super.initActivity();
		// The path ends with the language code from LocaleUtils, so the page served follows the
		// app's current language.
		getIntent().putExtra("url", "http://203.0.113.22:8080/tor/webview/colaEspera/" + LocaleUtils.getLang(this));
		getIntent().putExtra("loadWithBase", false);
		
		TextView txtTitulo = (TextView) findViewById(R.id.txtTitulo);
		txtTitulo.setVisibility(View.GONE);
	}
	
	@Override
	public String getTituloActivity() {
		return getString(R.string.mnu_cola_espera);
	}
	
	@Override
	public int getIdActivity() {
		return R.string.mnu_cola_espera;
	}
	
	@Override
	protected boolean shouldOverrideUrlLoading(WebView webView, String url) {
		return false;
	}

}
