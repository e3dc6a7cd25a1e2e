package es.peltavel.mobile.entity;

/**
 * Distancia y tiempo que le quedan a un vehículo para llegar a la parada.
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
