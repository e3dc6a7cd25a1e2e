/*
 * Plain holder for one line's arrival estimates at a stop. BusProximoFragment reads the stop name,
 * the line and both estimates to build each list row, turning their seconds into minutes.
 */
package es.peltavel.mobile.entity;

/**
 * Arrival estimate of a line at a stop: the first and the second bus.
 */
public class BusEstimacion {
	private String parada;
	private String linea;
	/**
	 * BusProximoFragment reads both estimates without a null check, so both must be set before
	 * rows are built.
	 */
	private BusEstimacionVH estimacionPrimero;
	private BusEstimacionVH estimacionSegundo;

	public String getParada() {
		return parada;
	}

	public void setParada(String parada) {
		this.parada = parada;
	}

	public String getLinea() {
		return linea;
	}

	public void setLinea(String linea) {
		this.linea = linea;
	}

	public BusEstimacionVH getEstimacionPrimero() {
		return estimacionPrimero;
	}

	public void setEstimacionPrimero(BusEstimacionVH estimacionPrimero) {
		this.estimacionPrimero = estimacionPrimero;
	}

	public BusEstimacionVH getEstimacionSegundo() {
		return estimacionSegundo;
	}

	public void setEstimacionSegundo(BusEstimacionVH estimacionSegundo) {
		this.estimacionSegundo = estimacionSegundo;
	}
}
