/*
 * Lets the user pick the app language from a two-row list built from the castellano and valenciano
 * strings. Tapping a row maps its label to a language code. LocaleUtils.setLang is called only
 * when that code differs from getLocale(), and the screen closes either way.
 */
package es.peltavel.mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import es.peltavel.mobile.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

public class IdiomaActivity extends BasicActivity {
	
	private List<String> idiomas;

	@Override
	public void getData() {
		// Built in resource order, so row 0 is castellano and row 1 valenciano.
		idiomas = new ArrayList<String>();
		idiomas.add(getString(R.string.castellano));
		idiomas.add(getString(R.string.valenciano));
			
		runOnUiThread(returnRes);
	}
	
	@Override
	public void showData() {
		ListView lstListado = (ListView) findViewById(R.id.lstListado);
		
		// The adapter is set only when there are entries to show.
		if ( this.idiomas != null && this.idiomas.size() > 0 ) {
			lstListado.setAdapter(new IdiomasAdapter());
		}
	}
	
	@Override
	public String getTituloActivity() {
		return getString(R.string.mnu_idioma);
	}
	
	@Override
	public String getTituloSeccion() {
		return getString(R.string.mnu_idioma);
	}
	
	@Override
	public int getIdActivity() {
		return R.string.mnu_idioma;
	}
	
	@Override
	protected int getLayout() {
		return R.layout.listado;
	}
	
	public class IdiomasAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return idiomas != null ? idiomas.size() : 0;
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
        	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View rowView = convertView;
	        
	        if ( rowView == null ) {
	        	// Rows reuse the fila_rss layout and its txtRssTitulo text view to show the
	        	// language name.
	        	rowView = inflater.inflate(R.layout.fila_rss, null);	            
	        }
	        
	        final String idioma = idiomas.get(position);
	        
	        TextView txtRssTitulo = (TextView) rowView.findViewById(R.id.txtRssTitulo);
			txtRssTitulo.setText(idioma);
			
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String lang;
					// The code comes from the label text through a case-sensitive prefix test: a
					// label starting with "Cas" gives "es", and any other label gives "va".
					if (idioma.startsWith("Cas")) {
						lang = "es";
					} else {
						lang = "va";
					}
					
					// The comparison ignores case, so a current locale reported as "ES" still
					// counts as a match and setLang is skipped.
					if (!lang.equalsIgnoreCase(getLocale())) {
						LocaleUtils.setLang(IdiomaActivity.this, lang);
					}
					
					// finish closes this activity whether or not the language changed.
					finish();
				}
			});
	        			
	        return rowView;
        }
	}
	
}
