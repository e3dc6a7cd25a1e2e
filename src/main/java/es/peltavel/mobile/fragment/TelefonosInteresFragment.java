/*
 * Phone-number tab with the interes layout and list, showing only entries whose tipo is 0.
 */
package es.peltavel.mobile.fragment;

import es.peltavel.mobile.R;

public class TelefonosInteresFragment extends TelefonosFragment {

	@Override
	protected int getLayout() {
		return R.layout.listado_telefonos_interes;
	}

	@Override
	protected int getListadoId() {
		return R.id.lstListadoTelefonosInteres;
	}
	
	@Override
	protected Integer getTipo() {
		return 0;
	}

}
