/*
 * RSS list screen that gives RssActivity the noticias_url_new feed and the mnu_noticias title and
 * id.
 */
package es.peltavel.mobile;

public class NoticiasActivity extends RssActivity
{
	@Override
	public String getTituloActivity()
	{
		return getString(R.string.mnu_noticias);
	}
	
	@Override
	protected String getUrl()
	{
		return getString(R.string.noticias_url_new);
	}

	@Override
	public int getIdActivity()
	{
		return R.string.mnu_noticias;
	}
}
