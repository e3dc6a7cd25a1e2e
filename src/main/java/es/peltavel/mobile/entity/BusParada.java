/*
 * Stop with a numeric id and a name. The favourites compare stops by id and store both fields as
 * JSON.
 */
package es.peltavel.mobile.entity;

public class BusParada {
	private Integer id;
	private String nombre;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
