/*
 * Points the inherited web view at the cita_previa_url page through the url extra, with
 * mnu_cita_previa as title and id.
 */
package es.peltavel.mobile;

public class CitaPreviaActivity extends WebViewActivity {
	
	@Override
	public void initActivity() {
		super.initActivity();
		getIntent().putExtra("url", getString(R.string.cita_previa_url));
	}
	
	@Override
	public String getTituloActivity() {
		return getString(R.string.mnu_cita_previa);
	}
	
	@Override
	public int getIdActivity() {
		return R.string.mnu_cita_previa;
	}

}
