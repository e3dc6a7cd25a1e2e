/*
 * Channel holder pairing a Long id, which Notificacion refers to as idCanal, with a display name.
 */
package es.peltavel.mobile.entity;

public class Canal {
	private Long idCanal;
	private String nombre;

	public Long getIdCanal() {
		return idCanal;
	}

	public void setIdCanal(Long idCanal) {
		this.idCanal = idCanal;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
