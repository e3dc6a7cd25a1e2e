/*
 * WebViewActivity that stores url_reserva_instalaciones_deportivas as its intent's "url" extra
 * after the base set-up; its title and id both come from mnu_reserva_instalaciones_deportivas.
 */
package es.peltavel.mobile;

public class ReservaInstalacionesDeportivasActivity extends WebViewActivity
{
	@Override
	public void initActivity()
	{
		super.initActivity();

		getIntent().putExtra("url", getString(R.string.url_reserva_instalaciones_deportivas));
	}

	@Override
	public String getTituloActivity()
	{
		return getString(R.string.mnu_reserva_instalaciones_deportivas);
	}

	@Override
	public int getIdActivity()
	{
		return R.string.mnu_reserva_instalaciones_deportivas;
	}
}
