/*
 * WebViewActivity that stores url_tablon_anuncios as its intent's "url" extra after the base
 * set-up, titled mnu_tablon_anuncios.
 */
package es.peltavel.mobile;

public class TablonAnunciosActivity extends WebViewActivity
{
	@Override
	public void initActivity()
	{
		super.initActivity();

		getIntent().putExtra("url", getString(R.string.url_tablon_anuncios));
	}

	@Override
	public String getTituloActivity()
	{
		return getString(R.string.mnu_tablon_anuncios);
	}

	@Override
	public int getIdActivity()
	{
		return R.string.mnu_tablon_anuncios;
	}
}
