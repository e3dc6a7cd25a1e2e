/*
 * Points the inherited web view at the url_centro_info_juvenil page through the intent's url
 * extra, using mnu_centro_info_juvenil as both title and activity id.
 */
package es.peltavel.mobile;

public class CentroInfoJuvenilActivity extends WebViewActivity {
	
	@Override
	public void initActivity() {
		super.initActivity();
		getIntent().putExtra("url", getString(R.string.url_centro_info_juvenil));
	}
	
	@Override
	public String getTituloActivity() {
		return getString(R.string.mnu_centro_info_juvenil);
	}
	
	@Override
	public int getIdActivity() {
		return R.string.mnu_centro_info_juvenil;
	}

}
