/*
 * Flattens every bus line into one list: a bold header per line, a bold header per direction of
 * each route, and then that direction's stops. getData fetches the lines with BusLineaDao on the
 * loading thread. showData then builds two parallel lists on the UI thread: one holds the row
 * texts, the other holds each row's stop, or null for a header.
 */
package es.peltavel.mobile.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import es.peltavel.mobile.BusActivity;
import es.peltavel.mobile.R;
import es.peltavel.mobile.dao.BusLineaDao;
import es.peltavel.mobile.entity.BusLinea;
import es.peltavel.mobile.entity.BusParada;
import es.peltavel.mobile.entity.BusRecorrido;

import java.util.ArrayList;
import java.util.List;

/**
 * Stops tab: each line with its routes (outward and return) and their stops. A tap on a stop shows
 * its estimates; a long press adds it to the favourites.
 */
public class BusLineasFragment extends BasicFragment {

	private List<BusLinea> lineas;

	@Override
	protected int getLayout() {
		return R.layout.listado_fragment;
	}

	@Override
	public void getData() {
		if (basicActivity != null && isVisible) {
			// Runs off the UI thread through loadData. The result is kept in a field for showData,
			// which runs later through postShowData.
			lineas = new BusLineaDao().findAll();
			postShowData();
		}
	}

	@Override
	public void showData() {
		if (getView() == null) {
			return;
		}
		// An empty or failed fetch shows a message and leaves the previous adapter in place.
		if (lineas == null || lineas.isEmpty()) {
			basicActivity.showMensaje(getString(R.string.err_no_info));
			return;
		}
		// One row per line, per direction of each route and per stop; header rows have no stop
		final List<String> textos = new ArrayList<String>();
		// Same length and order as textos, so one list position indexes both; anyadirFila keeps
		// them in step.
		final List<BusParada> paradas = new ArrayList<BusParada>();
		for (BusLinea linea : lineas) {
			anyadirFila(textos, paradas, linea.getNombre(), null);
			for (BusRecorrido recorrido : linea.getRecorridos()) {
				anyadirFila(textos, paradas, recorrido.getOrigen() + " › " + recorrido.getDestino(), null);
				for (BusParada parada : recorrido.getParadasIda()) {
					anyadirFila(textos, paradas, parada.getNombre(), parada);
				}
				anyadirFila(textos, paradas, recorrido.getDestino() + " › " + recorrido.getOrigen(), null);
				for (BusParada parada : recorrido.getParadasVuelta()) {
					anyadirFila(textos, paradas, parada.getNombre(), parada);
				}
			}
		}

		ListView lst = (ListView) getView().findViewById(R.id.lstListado);
		lst.setAdapter(new ArrayAdapter<String>(basicActivity, android.R.layout.simple_list_item_1, textos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView fila = (TextView) super.getView(position, convertView, parent);
				// A null stop marks a header row, which is drawn bold. For example, a line with
				// one route of 3 outward and 2 return stops gives 8 rows: line header, outward
				// header, 3 stops, return header, 2 stops.
				fila.setTypeface(null, paradas.get(position) == null ? Typeface.BOLD : Typeface.NORMAL);
				return fila;
			}
		});
		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (paradas.get(position) != null) {
					((BusActivity) basicActivity).showEstimaciones(paradas.get(position).getId());
				}
			}
		});
		lst.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false on a header leaves the long press unconsumed.
				if (paradas.get(position) == null) {
					return false;
				}
				BusFavoritasFragment.addFavorita((BusActivity) basicActivity, paradas.get(position));
				return true;
			}
		});
	}

	private void anyadirFila(List<String> textos, List<BusParada> paradas, String texto, BusParada parada) {
		textos.add(texto);
		paradas.add(parada);
	}
}
