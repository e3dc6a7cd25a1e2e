/*
 * Shows the arrival estimates for one chosen stop. setIdParada records the stop and triggers
 * loadData. getData then fetches the estimates with BusEstimacionDao off the UI thread, and
 * showData renders one row per line. Nothing loads until a stop id is set.
 */
package es.peltavel.mobile.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import es.peltavel.mobile.BusActivity;
import es.peltavel.mobile.R;
import es.peltavel.mobile.dao.BusEstimacionDao;
import es.peltavel.mobile.entity.BusEstimacion;
import es.peltavel.mobile.entity.BusParada;

import java.util.ArrayList;
import java.util.List;

/**
 * Arrival estimates at a stop, one row per line with the first and the second bus. It takes the
 * stops tab; a long press adds the stop to the favourites.
 */
public class BusProximoFragment extends BasicFragment {

	private Integer idParada;
	private List<BusEstimacion> estimaciones;

	/**
	 * Changes the stop; when the tab is in view, its estimates load.
	 */
	public void setIdParada(Integer idParada) {
		this.idParada = idParada;
		if (basicActivity != null && isVisible) {
			basicActivity.loadData();
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.listado_fragment;
	}

	@Override
	public void getData() {
		if (basicActivity != null && isVisible && idParada != null) {
			estimaciones = new BusEstimacionDao().getEstimacion(idParada);
			postShowData();
		}
	}

	@Override
	public void showData() {
		if (getView() == null) {
			return;
		}
		ListView lst = (ListView) getView().findViewById(R.id.lstListado);
		if (estimaciones == null || estimaciones.isEmpty()) {
			// Clearing the adapter keeps the estimates of a previously shown stop from staying on
			// screen.
			lst.setAdapter(null);
			basicActivity.showMensaje(getString(R.string.err_no_info));
			return;
		}
		List<String> textos = new ArrayList<String>();
		for (BusEstimacion estimacion : estimaciones) {
			// Integer division floors the seconds to whole minutes: 150 s shows as 2 and 59 s as
			// 0.
			textos.add(getString(R.string.bus_estimacion, estimacion.getLinea(),
					estimacion.getEstimacionPrimero().getSegundos() / 60, estimacion.getEstimacionPrimero().getMetros(),
					estimacion.getEstimacionSegundo().getSegundos() / 60, estimacion.getEstimacionSegundo().getMetros()));
		}
		// Built once per render, so a long press on any row saves this stop rather than a line.
		final BusParada parada = new BusParada();
		parada.setId(idParada);
		// The name comes from the first estimate, since all the estimates were fetched for this
		// one stop.
		parada.setNombre(estimaciones.get(0).getParada());
		lst.setAdapter(new ArrayAdapter<String>(basicActivity, android.R.layout.simple_list_item_1, textos));
		lst.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				BusFavoritasFragment.addFavorita((BusActivity) basicActivity, parada);
				return true;
			}
		});
	}
}
