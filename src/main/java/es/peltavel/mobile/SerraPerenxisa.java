/*
 * WebViewActivity that stores url_serra_perenxisa as its intent's "url" extra after the base
 * set-up, titled mnu_serra_perenxisa.
 */
package es.peltavel.mobile;

public class SerraPerenxisa extends WebViewActivity
{
	@Override
	public void initActivity()
	{
		super.initActivity();

		getIntent().putExtra("url", getString(R.string.url_serra_perenxisa));
	}

	@Override
	public String getTituloActivity()
	{
		return getString(R.string.mnu_serra_perenxisa);
	}

	@Override
	public int getIdActivity()
	{
		return R.string.mnu_serra_perenxisa;
	}
}
