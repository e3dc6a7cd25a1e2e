/*
 * Points the GeoTorrentActivity web view at the geo_torrent_0_url page through the intent's url
 * extra, with mnu_callejero as title and id.
 */
package es.peltavel.mobile;

public class CallejeroActivity extends GeoTorrentActivity {
	
	@Override
	public void initActivity() {
		super.initActivity();
		getIntent().putExtra("url", getString(R.string.geo_torrent_0_url));
	}
	
	@Override
	public String getTituloActivity() {
		return getString(R.string.mnu_callejero);
	}
	
	@Override
	public int getIdActivity() {
		return R.string.mnu_callejero;
	}

}
