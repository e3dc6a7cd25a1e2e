/*
 * Parking tabs using the geo_torrent_23 url, tipo "minusvalidos" and the parking_minusvalidos
 * title.
 */
package es.peltavel.mobile;

public class ParkingMinusvalidosActivity extends ParkingActivity
{
	@Override
	public String getTituloActivity()
	{
		return getString(R.string.parking_minusvalidos);
	}

	@Override
	public String getUrl()
	{
		return getString(R.string.geo_torrent_23_url);
	}

	@Override
	public String getTipo()
	{
		return "minusvalidos";
	}
}
