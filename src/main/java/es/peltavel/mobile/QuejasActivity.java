/*
 * WebViewActivity that stores url_quejas as its intent's "url" extra after the base set-up.
 */
package es.peltavel.mobile;

public class QuejasActivity extends WebViewActivity
{
	@Override
	public void initActivity()
	{
		super.initActivity();

		getIntent().putExtra("url", getString(R.string.url_quejas));
	}

	@Override
	public String getTituloActivity()
	{
		return getString(R.string.mnu_quejas);
	}

	@Override
	public int getIdActivity()
	{
		return R.string.mnu_quejas;
	}
}
