/*
 * WebViewActivity that stores url_redes_sociales as its intent's "url" extra after the base
 * set-up, titled mnu_redes_sociales.
 */
package es.peltavel.mobile;

public class RedesSocialesActivity extends WebViewActivity
{
	@Override
	public void initActivity()
	{
		super.initActivity();

		getIntent().putExtra("url", getString(R.string.url_redes_sociales));
	}

	@Override
	public String getTituloActivity()
	{
		return getString(R.string.mnu_redes_sociales);
	}

	@Override
	public int getIdActivity()
	{
		return R.string.mnu_redes_sociales;
	}
}
