/*
 * Phone-number tab with the municipales layout and list, showing only entries whose tipo is 1.
 */
package es.peltavel.mobile.fragment;

import es.peltavel.mobile.R;

public class TelefonosMunicipalesFragment extends TelefonosFragment {

	@Override
	protected int getLayout() {
		return R.layout.listado_telefonos_municipales;
	}

	@Override
	protected int getListadoId() {
		return R.id.lstListadoTelefonosMunicipales;
	}
	
	@Override
	protected Integer getTipo() {
		return 1;
	}

}
