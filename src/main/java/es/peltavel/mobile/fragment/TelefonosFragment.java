/*
 * Shows one category of phone numbers in a list. Each subclass supplies the layout, the list view
 * id and a numeric tipo. When the view is created, showData loads all TelefonoInteres entries,
 * keeps those whose tipo equals the subclass's value, and sets an adapter on the list. Each row
 * shows the name, in Valencian when the language code is 2, and the number; a tap passes the
 * number to IntentUtils.openPhone. The host must be TelefonosInteresActivity.
 */
package es.peltavel.mobile.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import es.peltavel.mobile.R;
import es.peltavel.mobile.TelefonosInteresActivity;
import es.peltavel.mobile.dao.TelefonoInteresDao;
import es.peltavel.mobile.entity.TelefonoInteres;
import es.peltavel.mobile.utils.IntentUtils;
import es.peltavel.mobile.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class TelefonosFragment extends Fragment {
	
    private TelefonosInteresActivity activity;
    private List<TelefonoInteres>    telefonos;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached for finding the list and for inflating and dialling in the adapter.
        activity = (TelefonosInteresActivity) getActivity();
		return inflater.inflate(getLayout(), container, false);
	}
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Data loads straight away, each time the view is created.
        showData();
	}
	
	protected void showData() {
        TelefonoInteresDao dao = new TelefonoInteresDao();
        List<TelefonoInteres> aux = dao.findAll();

        // When findAll returns null, telefonos keeps its previous value, which is null on the
        // first load, so the list shows no rows.
        if (aux != null) {
            telefonos = new ArrayList<>();

            for (TelefonoInteres elem : aux) {
                // Filters by the subclass's value; a tipo of 2 keeps only entries whose tipo
                // equals 2.
                if (elem.getTipo().equals(getTipo())) {
                    telefonos.add(elem);
                }
            }
        }

        // The list is looked up through the activity, by the id from getListadoId.
        ListView lst = (ListView) activity.findViewById(getListadoId());
        lst.setAdapter(new TelefonosAdapter());
	}
	
	/**
	 * Numeric category the entries are filtered on.
	 */
	protected abstract Integer getTipo();
	
	protected abstract int getLayout();

	protected abstract int getListadoId();
	
	// ADAPTADOR TELEFONOS --------------------------------------------------------------------------------------------
	
	/**
	 * Adaptador para mostrar los teléfonos en la lista
	 */
	public class TelefonosAdapter extends BaseAdapter {

		@Override
		public int getCount() {
            return telefonos != null ? telefonos.size() : 0;
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position, not the entry; rows read telefonos directly.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int pos, View v, ViewGroup vg) {
			
			LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// A recycled row is reused and only its texts and listener are rewritten.
			if (v == null) {
				v = vi.inflate(R.layout.fila_telefonos_interes, null);
			}

			final TelefonoInteres telefono = telefonos.get(pos);
			
			TextView txtNombre = (TextView) v.findViewById(R.id.txtTelefonoNombre);
			// Idioma 2: nombre en valenciano
			if (LocaleUtils.getLangInt(activity) == 2) {
				txtNombre.setText(telefono.getNombreVa());
			} else {
				txtNombre.setText(telefono.getNombre());
			}
			
			TextView txtTelefono = (TextView) v.findViewById(R.id.txtTelefonoNumero);
			txtTelefono.setText(telefono.getTelefono());

			v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same number shown in the row is the one handed over for dialling.
                    IntentUtils.openPhone(activity, telefono.getTelefono());
                }
			});
			
			return v;
		}  // End getView
		
	}  // End class
	
}
