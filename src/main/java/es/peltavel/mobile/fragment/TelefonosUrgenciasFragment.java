/*
 * Phone-number tab with the urgencias layout and list, showing only entries whose tipo is 2.
 */
package es.peltavel.mobile.fragment;

import es.peltavel.mobile.R;

public class TelefonosUrgenciasFragment extends TelefonosFragment {

	@Override
	protected int getLayout() {
		return R.layout.listado_telefonos_urgencias;
	}

	@Override
	protected int getListadoId() {
		return R.id.lstListadoTelefonosUrgencias;
	}
	
	@Override
	protected Integer getTipo() {
		return 2;
	}

}
