/*
 * Shows the distinct categories of all Info entries as a list, opening the subcategory screen for
 * the chosen one. getData loads the entries only when the shared category map is empty, and
 * showData builds that map from each entry's subcategory's category, keyed by category id. The map
 * is static, so later instances reuse it without loading again.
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

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InfoTorrentCategoriasActivity extends BasicActivity {
	/**
	 * Static, so it outlives this activity and is shared by all its instances; created with access
	 * order, so each get moves that entry to the end.
	 */
	private static Map<Long, InfoCategoria> categorias;
	private List<Info> infos;

	@Override
	protected int getLayout() {
		return R.layout.listado;
	}

	@Override
	public void initActivity() {
		super.initActivity();
	}

	@Override
	protected void getData() {
		// Las categorías se guardan entre instancias; sólo se cargan si aún no hay
		if (categorias == null || categorias.size()==0) {
			InfoDao infoDao=new InfoDao();
			infos=infoDao.findAll();
			if (infos == null || infos.size() == 0) {
				// An empty load resets the map to null and sets mensajeError so the error can be
				// reported.
				categorias=null;
				mensajeError=getString(R.string.err_no_info);
			}
		}
		// Results go back to the UI thread through returnRes whether or not a load happened.
		runOnUiThread(returnRes);
	}

	@SuppressLint("UseSparseArrays")
	@Override
	protected void showData() {
		// Built only when null; with a cached map infos is never loaded here, so the loop must not
		// run.
		if (categorias == null) {
			categorias = new LinkedHashMap<Long, InfoCategoria>(16, 0.75f, true);

			for (Info info : infos) {
				// Entries lacking a subcategory or category are skipped; a category seen again
				// replaces the earlier one under its id, so each id appears once.
				if (info.getSubcategoria() != null && info.getSubcategoria().getCategoria() != null) {
					InfoCategoria categoria = info.getSubcategoria().getCategoria();
					categorias.put(categoria.getId(), categoria);
				}
			}
		}
		ListView listado=(ListView)findViewById(R.id.lstListado);
		listado.setAdapter(new InfoCategoriaAdapter());
	}

	@Override
	public int getIdActivity() {
		return R.string.mnu_info_torrent;
	}

	@Override
	public String getTituloActivity() {
		return getString(R.string.mnu_info_torrent);
	}

	public class InfoCategoriaAdapter extends BaseAdapter {
		/**
		 * Keys copied once so each row position maps to a fixed key even though get reorders the
		 * access-ordered map.
		 */
		private Object[] keysetArray=null;

		public InfoCategoriaAdapter() {
			if (categorias != null) {
				keysetArray=categorias.keySet().toArray();
			}
		}
		@Override
		public int getCount() {
			return categorias != null ? categorias.size() : 0;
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
			// The row's key comes from the snapshot, and the category found is passed as the
			// "categoria" extra that the subcategory screen reads.
			final InfoCategoria categoria = categorias.get(keysetArray[position]);
			TextView txtInfoTitulo=(TextView)vista.findViewById(R.id.txtInfoTitulo);
			txtInfoTitulo.setText(categoria.getName());
			vista.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(InfoTorrentCategoriasActivity.this, InfoTorrentSubcategoriasActivity.class);
					intent.putExtra("categoria", categoria);
					startActivity(intent);
				}
			});
			return vista;
		}
	}
}
