/*
 * Shows a remote page or an HTML string in a WebView with JavaScript, zoom and a script bridge
 * enabled. onCreate restores html, url, loadWithBase and charset from saved state, and
 * initActivity configures the WebView and its client before calling the parent. getData reads
 * intent extras; with loadWithBase it fetches the page itself and rewrites its links against the
 * server root, then posts returnRes. showData loads the HTML string if present, and otherwise lets
 * the WebView load the URL directly. Subclasses adjust the behaviour through getCss, getJs,
 * shouldInterceptRequest and the intent's "url" extra.
 */
package es.peltavel.mobile;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import es.peltavel.mobile.utils.ClienteHttp;
import es.peltavel.mobile.utils.IntentUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BasicActivity {

	protected String url;
	private String titulo;
	protected String html;
	protected boolean loadWithBase;
	protected String charset = "ISO-8859-1";

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (bundle != null) {
			html = bundle.getString("html");
			bundle.remove("html");
			// The url is restored only when no html was saved, which mirrors onSaveInstanceState
			// writing just one of the two.
			if (html == null || html.length() == 0) {
				url = bundle.getString("url");
				bundle.remove("url");
			}
			loadWithBase = bundle.getBoolean("loadWithBase");
			bundle.remove("loadWithBase");
			charset = bundle.getString("charset");
			bundle.remove("charset");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setCargaFinalizada(true);
		if (html != null) {
			outState.putString("html", html);
		} else {
			outState.putString("url", url);
		}
		outState.putBoolean("loadWithBase", loadWithBase);
		outState.putString("charset", charset);
	}

	protected String getUrl() {
		return url;
	}

	@SuppressLint("NewApi")
	@Override
	public void initActivity() {
		WebView webView = (WebView) findViewById(R.id.wbWebview);
		// A layout without wbWebview skips all setup, including the parent's initActivity.
		if (webView == null) {
			return;
		}
		setCargaFinalizada(false);
		titulo = getIntent().getStringExtra("titulo");
		// For the info-torrent title, the title bar is hidden.
		if (null != titulo && titulo.equalsIgnoreCase(getString(R.string.mnu_info_torrent))) {
			((TextView) findViewById(R.id.txtTitulo)).setVisibility(View.GONE);
		}

		webView.clearCache(true);
		WebSettings ws = webView.getSettings();
		ws.setDefaultTextEncodingName(charset);
		ws.setBuiltInZoomControls(true);
		// setDisplayZoomControls exists from API 11 on: pinch zoom stays, but the on-screen
		// buttons are hidden there.
		if (Build.VERSION.SDK_INT > 10) {
			ws.setDisplayZoomControls(false);
		}
		ws.setJavaScriptEnabled(true);
		// Page scripts can call processHTML through window.AndroidInterface.
		webView.addJavascriptInterface(new JavaScriptInterface(), "AndroidInterface");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link to the page already shown goes back instead of reloading; any other link
				// loads in this view and becomes the tracked url.
				if (WebViewActivity.this.url != null && url != null && url.equals(WebViewActivity.this.url)) {
					webView.goBack();
					return true;
				}
				view.loadUrl(url);
				WebViewActivity.this.url = url;
				return true;
			}

			// After each page finishes, the JavaScript asset is injected. Its lines are joined
			// without separators, so a script with // comments would swallow everything after
			// them.
			public void onPageFinished(WebView wv, String url) {
				setCargaFinalizada(true);
				afterLoad();
				if (getJs() != null) {
					try {
						wv.loadUrl("javascript:" + buildInjection());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
				builder.setMessage(R.string.err_ssl_cert_invalid);
				// An untrusted certificate is never accepted: continuing goes on without the page.
				builder.setPositiveButton(R.string.continuar, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				});
				builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				});
				final AlertDialog dialog = builder.create();
				dialog.show();
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				// The work is delegated to an overridable hook; null lets the WebView load the
				// request itself.
				return WebViewActivity.this.shouldInterceptRequest(view, request);
			}
		});

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		super.initActivity();
	}

	public void getData() {
		// Loading proceeds unless both html and url survived a restore; after a restore that kept
		// only html, url is null, so the intent is read again.
		if (html == null || url == null) {
			// An intent charset replaces the ISO-8859-1 default.
			if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("charset")) {
				this.charset = getIntent().getStringExtra("charset");
				getIntent().getExtras().remove("charset");
			}
			loadWithBase = getIntent().getBooleanExtra("loadWithBase", false);
			url = getIntent().getStringExtra("url");
			// With loadWithBase, the page text is fetched here; otherwise showData passes url
			// straight to the WebView.
			if (loadWithBase) {
				if (url != null && url.length() > 0) {
					ClienteHttp cliente = new ClienteHttp();
					html = cliente.get(url, charset);
					String server = getServer(url);
					if (server != null) {
						html = formatHtml(html, server);
					}
				} else {
					// Without a url, the HTML comes ready-made from the intent.
					html = getIntent().getStringExtra("html");
				}

				if (html == null || html.length() == 0) {
					setMensajeError(getString(R.string.err_no_info));
				}
			}
		}

		// The loading state is closed here because no page load will follow to reach
		// onPageFinished.
		if (getMensajeError() != null) {
			setCargaFinalizada(true);
		}
		runOnUiThread(returnRes);
	}

	public void showData() {
		// The base URL is empty, so relative links work only after formatHtml has made them
		// absolute.
		if (html != null && html.length() > 0) {
			((WebView) findViewById(R.id.wbWebview)).loadDataWithBaseURL("", html, "text/html", charset, null);
		} else if (!loadWithBase) {
			((WebView) findViewById(R.id.wbWebview)).loadUrl(url);
		}
	}

	public String getTituloActivity() {
		return titulo;
	}

	protected boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (null == titulo || !titulo.equalsIgnoreCase(getString(R.string.mnu_info_torrent))) {
			IntentUtils.openUrl(WebViewActivity.this, url);
			return true;
		} else {
			return false;
		}
	}

	public static String getServer(String urlString) {
		String regex = "(^(https?|ftp|file)://([^(\\/|\\?)])*)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(urlString);
		if (matcher.find()) {
			return matcher.group(0);
		}
		return null;
	}

	protected WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		return null;
	}

	protected String formatHtml(String html, String server) {
		if (html == null) {
			return null;
		}
		String leido = html.replaceAll("(?i)href\\s*\\=\\s*\\\"www", "href=\"http://www").replaceAll("(?i)href\\s*\\=\\s*\\\"(\\.|\\/)", "href=\"" + server + "/")
				.replaceAll("(?i)src\\s*\\=\\s*\\\"(\\.|\\/)", "src=\"" + server + "/")
				.replaceAll("(?i)action\\s*\\=\\s*\\\"(\\.|\\/)", "action=\"" + server + "/");

		if (getCss() != null) {
			// The stylesheet link goes just before a closing head tag matched in any case.
			return leido.replaceAll("\\<\\/(?i)head\\>", "<link rel=\"stylesheet\" type=\"text/css\" href=\"css/" + getCss() + "\" /></head>");
		}
		return leido;

	}

	protected String getCss() {
		return null;
	}

	protected String getJs() {
		return null;
	}

	private String buildInjection() throws IOException {
		StringBuilder buf = new StringBuilder();
		// The asset named by getJs is read as UTF-8.
		InputStream asset = getAssets().open(getJs());
		BufferedReader in = new BufferedReader(new InputStreamReader(asset, "UTF-8"));
		String str;

		while ((str = in.readLine()) != null) {
			buf.append(str);
		}

		in.close();
		return buf.toString();
	}

	class JavaScriptInterface {
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void processHTML(String param) {
			// The form data is logged only when debug logging is enabled for this tag.
			if (Log.isLoggable("AWESOME_TAG", Log.DEBUG)) {
				Log.d("AWESOME_TAG", "form data: " + param);
			}
		}
	}

	public int getLayout() {
		return R.layout.webview;
	}

	public int getIdActivity() {
		return 0;
	}

}
