/*
 * Lists twenty titled links from string resources and opens the chosen one in GeoTorrentActivity.
 * getData fills enlaces, a map from title to URL, then posts returnRes to the UI thread. showData
 * sets a GeoTorrentAdapter on the list. The adapter copies the map's keys into an array when it is
 * built and uses array positions as row indices. Tapping a row puts that title's URL in the url
 * extra of the intent it opens.
 */
package es.peltavel.mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import es.peltavel.mobile.utils.IntentUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class GeoTorrentListaActivity extends BasicActivity {
	
	private Map<String, String> enlaces;

	@Override
	protected void getData() {
		// The third argument true makes this LinkedHashMap access-ordered, so each get moves its
		// key to the end. It is sized for the twenty entries. A title repeated across resources
		// would leave a single entry holding the later URL.
		enlaces = new LinkedHashMap<String, String>(20, 1.0f, true);
		enlaces.put(getString(R.string.geo_torrent_3), getString(R.string.geo_torrent_3_url));
		enlaces.put(getString(R.string.geo_torrent_4), getString(R.string.geo_torrent_4_url));
		enlaces.put(getString(R.string.geo_torrent_5), getString(R.string.geo_torrent_5_url));
		enlaces.put(getString(R.string.geo_torrent_6), getString(R.string.geo_torrent_6_url));
		enlaces.put(getString(R.string.geo_torrent_7), getString(R.string.geo_torrent_7_url));
		enlaces.put(getString(R.string.geo_torrent_8), getString(R.string.geo_torrent_8_url));
		enlaces.put(getString(R.string.geo_torrent_9), getString(R.string.geo_torrent_9_url));
		enlaces.put(getString(R.string.geo_torrent_10), getString(R.string.geo_torrent_10_url));
		enlaces.put(getString(R.string.geo_torrent_11), getString(R.string.geo_torrent_11_url));
		enlaces.put(getString(R.string.geo_torrent_12), getString(R.string.geo_torrent_12_url));
		enlaces.put(getString(R.string.geo_torrent_13), getString(R.string.geo_torrent_13_url));
		enlaces.put(getString(R.string.geo_torrent_14), getString(R.string.geo_torrent_14_url));
		enlaces.put(getString(R.string.geo_torrent_15), getString(R.string.geo_torrent_15_url));
		enlaces.put(getString(R.string.geo_torrent_16), getString(R.string.geo_torrent_16_url));
		enlaces.put(getString(R.string.geo_torrent_17), getString(R.string.geo_torrent_17_url));
		enlaces.put(getString(R.string.geo_torrent_18), getString(R.string.geo_torrent_18_url));
		enlaces.put(getString(R.string.geo_torrent_19), getString(R.string.geo_torrent_19_url));
		enlaces.put(getString(R.string.geo_torrent_20), getString(R.string.geo_torrent_20_url));
		enlaces.put(getString(R.string.geo_torrent_21), getString(R.string.geo_torrent_21_url));
		enlaces.put(getString(R.string.geo_torrent_22), getString(R.string.geo_torrent_22_url));
		
		// Posted only after every entry is in, so code run from returnRes sees the full map.
		runOnUiThread(returnRes);
	}
		
	@Override
	protected void showData() {
		ListView lstListado = (ListView) findViewById(R.id.lstListado);
		// A new adapter on each call takes a fresh key snapshot of whatever enlaces holds at that
		// moment.
		lstListado.setAdapter(new GeoTorrentAdapter());
	}

	@Override
	public String getTituloActivity() {
		return getString(R.string.mnu_geotorrent);
	}
	
	@Override
	public int getIdActivity() {
		return R.string.mnu_geotorrent;
	}
	
	@Override
	protected int getLayout() {
		return R.layout.listado;
	}
	
	public class GeoTorrentAdapter extends BaseAdapter {
		
		/**
		 * A snapshot of the titles in map order at construction, so position n shows the nth
		 * title. For example, position 0 is the geo_torrent_3 title, and later gets that reorder
		 * the map leave the snapshot unchanged.
		 */
		private Object[] keysetArray = enlaces != null ? enlaces.keySet().toArray() : null;

		@Override
		public int getCount() {
			return enlaces != null ? enlaces.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View rowView = convertView;
	        
	        // Recycled rows are reused, and the click listener is replaced on each bind so a
	        // reused row opens the URL for its new position.
	        if ( rowView == null ) {
	        	rowView = inflater.inflate(R.layout.fila_geotorrent, null);	            
	        }
	        	        
	        TextView txtGeoTitulo = (TextView) rowView.findViewById(R.id.txtGeoTitulo);
			txtGeoTitulo.setText((String) keysetArray[position]);
			
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The lookup uses the snapshot key, so the URL always belongs to the title
					// shown, even after earlier clicks reordered the map.
					intent.putExtra("url", enlaces.get(keysetArray[position]));
					IntentUtils.openActivity(GeoTorrentListaActivity.this, GeoTorrentActivity.class.getName(), intent);
				}
			});
	        
	        return rowView;
		}
		
	}

}
