/*
 * Lists the subcategories whose category equals the one passed in the "categoria" extra, opening
 * the entry list for the chosen one. getData loads all Info entries, and showData collects each
 * matching entry's subcategory into a map keyed by subcategory id. The adapter reads that map
 * through a key array fixed at construction.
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
import es.peltavel.mobile.entity.InfoCategoria;
import es.peltavel.mobile.entity.InfoSubcategoria;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InfoTorrentSubcategoriasActivity extends BasicActivity {
	private List<Info> infos;
	/**
	 * Per instance: once built it is reused by later showData calls of this activity, and it is
	 * reset to null only when a load comes back empty.
	 */
	private Map<Long, InfoSubcategoria> subcategorias;
	private InfoCategoria categoriaActual;

	@Override
	protected int getLayout() {
		return R.layout.listado;
	}

	@Override
	public void initActivity() {
		super.initActivity();
		categoriaActual=(InfoCategoria)getIntent().getSerializableExtra("categoria");
	}

	@Override
	protected void getData() {
		InfoDao infoDao=new InfoDao();
		infos=infoDao.findAll();
		if (infos == null || infos.size() == 0) {
			// Clearing the map, with mensajeError set, makes showData rebuild it from the new
			// load.
			subcategorias=null;
			mensajeError=getString(R.string.err_no_info);
		}
		runOnUiThread(returnRes);
	}

	@Override
	protected void showData() {
		// With a map already built, the freshly loaded infos are not filtered again.
		if (subcategorias == null) {
			subcategorias = new LinkedHashMap<Long, InfoSubcategoria>(16, 0.75f, true);

			for (Info info : infos) {
				InfoSubcategoria subcategoria = info.getSubcategoria();
				// A subcategory is kept only if its category equals the extra; a null category on
				// either side matches nothing.
				if (subcategoria != null && subcategoria.getCategoria() != null && subcategoria.getCategoria().equals(categoriaActual)) {
					// Many entries share a subcategory, so keying by id leaves one row per
					// subcategory.
					subcategorias.put(subcategoria.getId(), subcategoria);
				}
			}
		}
		TextView txtTitulo=(TextView)findViewById(R.id.txtTitulo);
		if (categoriaActual != null) {
			txtTitulo.setText(categoriaActual.getName());
		}
		ListView listado=(ListView)findViewById(R.id.lstListado);
		listado.setAdapter(new InfoSubcategoriaAdapter());
	}

	@Override
	public int getIdActivity() {
		return R.string.mnu_info_torrent;
	}

	@Override
	public String getTituloActivity() {
		return getString(R.string.mnu_info_torrent);
	}

	public class InfoSubcategoriaAdapter extends BaseAdapter {
		/**
		 * Keys copied once so row positions stay fixed while get reorders the access-ordered map.
		 */
		private Object[] keysetArray=null;

		public InfoSubcategoriaAdapter() {
			if (subcategorias != null) {
				keysetArray=subcategorias.keySet().toArray();
			}
		}
		@Override
		public int getCount() {
			return subcategorias != null ? subcategorias.size() : 0;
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
			final InfoSubcategoria subcategoria = subcategorias.get(keysetArray[position]);
			TextView txtInfoTitulo=(TextView)vista.findViewById(R.id.txtInfoTitulo);
			txtInfoTitulo.setText(subcategoria.getName());
			vista.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(InfoTorrentSubcategoriasActivity.this, InfoTorrentListaActivity.class);
					// The list screen compares entries against this extra with equals.
					intent.putExtra("subcategoria", subcategoria);
					startActivity(intent);
				}
			});
			return vista;
		}
	}
}
