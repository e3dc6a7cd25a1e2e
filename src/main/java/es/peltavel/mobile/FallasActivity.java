/*
 * Opens the geo_torrent_11_url page, the same one GeoTorrentListaActivity lists, in the
 * GeoTorrentActivity web view, with mnu_fallas as title and id.
 */
package es.peltavel.mobile;

public class FallasActivity extends GeoTorrentActivity {
	
	@Override
	public void initActivity() {
		super.initActivity();
		getIntent().putExtra("url", getString(R.string.geo_torrent_11_url));
	}
	
	@Override
	public String getTituloActivity() {
		return getString(R.string.mnu_fallas);
	}
	
	@Override
	public int getIdActivity() {
		return R.string.mnu_fallas;
	}

}
