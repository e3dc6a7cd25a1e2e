/*
 * Shows the url_farmacias page in the inherited web view, titled by mnu_farmacias, and answers
 * false from shouldOverrideUrlLoading for every URL.
 */
package es.peltavel.mobile;

import android.webkit.WebView;

public class FarmaciasActivity extends WebViewActivity {

	@Override
	public void initActivity() {
		super.initActivity();
		getIntent().putExtra("url", getString(R.string.url_farmacias));
	}
	
	@Override
	public String getTituloActivity() {
		return getString(R.string.mnu_farmacias);
	}
	
	@Override
	public int getIdActivity() {
		return R.string.mnu_farmacias;
	}
	
	@Override
	protected boolean shouldOverrideUrlLoading(WebView webView, String url) {
		return false;
	}

}
