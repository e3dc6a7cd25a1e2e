/*
 * Named bus line holding its routes. BusLineasFragment iterates getRecorridos without a null
 * check, so the list must be set, even if empty.
 */
package es.peltavel.mobile.entity;

import java.util.List;

public class BusLinea {
	private String nombre;
	private List<BusRecorrido> recorridos;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public List<BusRecorrido> getRecorridos() {
		return recorridos;
	}

	public void setRecorridos(List<BusRecorrido> recorridos) {
		this.recorridos = recorridos;
	}
}
