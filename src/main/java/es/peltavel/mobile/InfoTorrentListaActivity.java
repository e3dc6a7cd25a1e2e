/*
 * Lists the Info entries that belong to the subcategory passed in the "subcategoria" extra,
 * opening the detail screen for the chosen one. getData loads all entries on every start, and
 * showData filters them by subcategory equality into a map keyed by entry id. The adapter reads
 * that map through a key array fixed when it is built.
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

import es.peltavel.mobile.dao.InfoDao;
import es.peltavel.mobile.entity.Info;
import es.peltavel.mobile.entity.InfoSubcategoria;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InfoTorrentListaActivity extends BasicActivity {
	private List<Info> infos;
	/**
	 * Rebuilt from scratch on each showData call; access ordered, like the other list screens.
	 */
	private Map<Long, Info> infosSubcategoria;
	private InfoSubcategoria subcategoriaActual;

	@Override
	protected int getLayout() {
		return R.layout.listado;
	}

	@Override
	public void initActivity() {
		super.initActivity();
		subcategoriaActual=(InfoSubcategoria)getIntent().getSerializableExtra("subcategoria");
	}

	@Override
	protected void getData() {
		InfoDao infoDao=new InfoDao();
		infos=infoDao.findAll();
		if (infos == null || infos.size() == 0) {
			// An empty load sets mensajeError so the error can be reported.
			mensajeError=getString(R.string.err_no_info);
		}
		runOnUiThread(returnRes);
	}

	@SuppressLint("UseSparseArrays")
	@Override
	protected void showData() {
		infosSubcategoria = new LinkedHashMap<Long, Info>(16, 0.75f, true);
		for (Info info : infos) {
			InfoSubcategoria subcategoria = info.getSubcategoria();
			// Matching uses InfoSubcategoria.equals against the extra; entries with no subcategory
			// are skipped, and a missing extra matches nothing.
			if (subcategoria != null && subcategoria.equals(subcategoriaActual)) {
				// Entries sharing an id collapse into one row holding the last of them.
				infosSubcategoria.put(info.getId(), info);
			}
		}
		TextView txtTitulo=(TextView)findViewById(R.id.txtTitulo);
		// Without a subcategory the title keeps its layout text.
		if (subcategoriaActual != null) {
			txtTitulo.setText(subcategoriaActual.getName());
		}
		
		ListView listado=(ListView)findViewById(R.id.lstListado);
		listado.setAdapter(new InfoAdapter());
	}
	
	@Override
	public int getIdActivity() {
		return R.string.mnu_info_torrent;
	}

	@Override
	public String getTituloActivity() {
		return getString(R.string.mnu_info_torrent);
	}

	public class InfoAdapter extends BaseAdapter {
		/**
		 * Keys copied once so row positions stay fixed while get reorders the access-ordered map.
		 */
		private Object[] keysetArray=null;

		public InfoAdapter() {
			if (infosSubcategoria != null) {
				keysetArray=infosSubcategoria.keySet().toArray();
			}
		}
		@Override
		public int getCount() {
			return infosSubcategoria != null ? infosSubcategoria.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vista = convertView;
			if(convertView == null) {
				vista = inflater.inflate(R.layout.fila_info_torrent, null);
			}			
			final Info info = infosSubcategoria.get(keysetArray[position]);
			TextView txtInfoTitulo=(TextView)vista.findViewById(R.id.txtInfoTitulo);
			txtInfoTitulo.setText(info.getName());
			vista.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(InfoTorrentListaActivity.this, InfoTorrentDetalleActivity.class);
					// The detail screen reads this entry from the "info" extra.
					intent.putExtra("info", info);
					startActivity(intent);
				}
			});
			return vista;
		}
	}	
}
