/*
 * Parking tabs using the geo_torrent_24 url, tipo "cargaDescarga" and the parking_carga_descarga
 * title.
 */
package es.peltavel.mobile;

public class ParkingCargaDescargaActivity extends ParkingActivity
{
	@Override
	public String getTituloActivity()
	{
		return getString(R.string.parking_carga_descarga);
	}

	@Override
	public String getUrl()
	{
		return getString(R.string.geo_torrent_24_url);
	}

	@Override
	public String getTipo()
	{
		return "cargaDescarga";
	}
}
