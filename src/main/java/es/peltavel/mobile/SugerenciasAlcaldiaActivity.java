/*
 * WebViewActivity that stores url_sugerencias_alcaldia as its intent's "url" extra after the base
 * set-up, titled mnu_sugerencias_alcaldia.
 */
package es.peltavel.mobile;

public class SugerenciasAlcaldiaActivity extends WebViewActivity
{
	@Override
	public void initActivity()
	{
		super.initActivity();

		getIntent().putExtra("url", getString(R.string.url_sugerencias_alcaldia));
	}

	@Override
	public String getTituloActivity()
	{
		return getString(R.string.mnu_sugerencias_alcaldia);
	}

	@Override
	public int getIdActivity()
	{
		return R.string.mnu_sugerencias_alcaldia;
	}
}
