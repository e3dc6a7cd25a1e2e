/*
 * Web view screen that, after the base initActivity, puts the url_bim resource into the url extra
 * of its own intent.
 */
package es.peltavel.mobile;

public class BimActivity extends WebViewActivity {
	@Override
	public void initActivity() {
		super.initActivity();
		this.getIntent().putExtra("url",getString(R.string.url_bim));
	}
	
	public String getTituloActivity() {
		return getString(R.string.mnu_bim);
	}
	
	@Override
	public int getIdActivity() {
		return R.string.mnu_bim;
	}
}
