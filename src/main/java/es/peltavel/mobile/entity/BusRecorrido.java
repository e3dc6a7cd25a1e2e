/*
 * Plain route holder with origin and destination names plus two stop lists. BusLineasFragment
 * lists them under the headers "origen › destino" and "destino › origen".
 */
package es.peltavel.mobile.entity;

import java.util.List;

/**
 * Route of a line: its outward stops (origin to destination) and its return stops.
 */
public class BusRecorrido {
	private String origen;
	private String destino;
	/**
	 * BusLineasFragment iterates both lists without a null check, so each must be set, even if
	 * empty.
	 */
	private List<BusParada> paradasIda;
	private List<BusParada> paradasVuelta;

	public String getOrigen() {
		return origen;
	}

	public void setOrigen(String origen) {
		this.origen = origen;
	}

	public String getDestino() {
		return destino;
	}

	public void setDestino(String destino) {
		this.destino = destino;
	}

	public List<BusParada> getParadasIda() {
		return paradasIda;
	}

	public void setParadasIda(List<BusParada> paradasIda) {
		this.paradasIda = paradasIda;
	}

	public List<BusParada> getParadasVuelta() {
		return paradasVuelta;
	}

	public void setParadasVuelta(List<BusParada> paradasVuelta) {
		this.paradasVuelta = paradasVuelta;
	}
}
