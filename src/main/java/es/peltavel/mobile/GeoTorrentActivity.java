/*
 * Web view screen whose page may use JavaScript, DOM storage and geolocation, and which hides the
 * title view. A page's location request is granted only when its host matches the host of the url
 * extra that subclasses such as CallejeroActivity supply. Links ending in .pdf are also handed to
 * an external app.
 */
package es.peltavel.mobile;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import es.peltavel.mobile.utils.IntentUtils;

public class GeoTorrentActivity extends WebViewActivity {
	
	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	public void initActivity() {
		super.initActivity();
				
		WebView wbWebview = (WebView) findViewById(R.id.wbWebview);
		
		// Without a web view in the layout, the settings and the title hiding are both skipped.
		if ( wbWebview == null ) {
			return;
		}
		
		wbWebview.getSettings().setGeolocationEnabled(true);
		wbWebview.getSettings().setJavaScriptEnabled(true);
		wbWebview.getSettings().setDomStorageEnabled(true);
		wbWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Passing false as retain means the grant is not remembered, so every prompt is
				// checked against the host again.
				callback.invoke(origin, isOrigenUrl(origin), false);
			}
		});
		
		TextView txtTitulo = (TextView) findViewById(R.id.txtTitulo);
		txtTitulo.setVisibility(View.GONE);
	}
	
	private boolean isOrigenUrl(String origin) {
		String url = getIntent().getStringExtra("url");
		if ( url == null || origin == null ) {
			return false;
		}
		// Hosts are compared case-insensitively and scheme and port are ignored. A url or origin
		// without a host gets false.
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(origin).getHost());
	}
	
	@Override
	public String getTituloActivity() {
		return getString(R.string.mnu_geotorrent);
	}
	
	@Override
	protected boolean shouldOverrideUrlLoading(WebView view, String url) {
		// PDF links are passed to IntentUtils.openUrlExternal, and the method returns false in
		// both cases.
		if ( url.endsWith(".pdf") ) {
			IntentUtils.openUrlExternal(this, url);
		}	

		return false;
    }
	
	@Override
	public int getIdActivity() {
		return R.string.mnu_geotorrent;
	}

}
