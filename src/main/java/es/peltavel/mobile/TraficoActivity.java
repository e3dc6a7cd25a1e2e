/*
 * Traffic-map screen that, after the parent's setup, puts the geo_torrent_1_url string into the
 * intent's "url" extra for the parent to load.
 */
package es.peltavel.mobile;

public class TraficoActivity extends GeoTorrentActivity {

    @Override
    public void initActivity() {
        super.initActivity();
        getIntent().putExtra("url", getString(R.string.geo_torrent_1_url));
    }

    @Override
    public String getTituloActivity() {
        return getString(R.string.mnu_trafico);
    }

    @Override
    public int getIdActivity() {
        return R.string.mnu_trafico;
    }
}
