/*
 * Traffic-map screen for bicycles: after the parent's setup, it stores the geo_torrent_2_url
 * string in the intent's "url" extra.
 */
package es.peltavel.mobile;

public class TorrentBiciActivity extends GeoTorrentActivity {
    @Override
    public void initActivity() {
        super.initActivity();
        String url = getString(R.string.geo_torrent_2_url);
        // The URL goes into the intent rather than a field so the parent reads it from there.
        getIntent().putExtra("url", url);
    }

    @Override
    public String getTituloActivity() {
        return getString(R.string.mnu_torrent_bici);
    }

    @Override
    public int getIdActivity() {
        return R.string.mnu_torrent_bici;
    }
}
