package es.peltavel.mobile.entity;

/**
 * Distance and time left for one bus to reach the stop.
 */
public class BusEstimacionVH {
	private int metros;
	private int segundos;

	public int getMetros() {
		return metros;
	}

	public void setMetros(int metros) {
		this.metros = metros;
	}

	public int getSegundos() {
		return segundos;
	}

	public void setSegundos(int segundos) {
		this.segundos = segundos;
	}
}
