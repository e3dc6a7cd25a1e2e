/*
 * Shows the geo_torrent_23 page in a GeoTorrentActivity, storing that url as its intent's "url"
 * extra after the base set-up.
 */
package es.peltavel.mobile;

public class MinusvalidosActivity extends GeoTorrentActivity
{
	@Override
	public void initActivity()
	{
		super.initActivity();
		
		getIntent().putExtra("url", getString(R.string.geo_torrent_23_url));
	}
	
	@Override
	public String getTituloActivity()
	{
		return getString(R.string.geo_torrent_23);
	}
	
	@Override
	public int getIdActivity()
	{
		return R.string.geo_torrent_23;
	}

}
