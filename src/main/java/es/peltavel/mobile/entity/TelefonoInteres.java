/*
 * Phone directory entry with a name held in two fields, the number itself and a type code.
 */
package es.peltavel.mobile.entity;

/**
 * Phone number. tipo: 0 interest, 1 municipal, 2 emergencies.
 */
public class TelefonoInteres {
	private String nombre;
	private String nombreVa;
	private String telefono;
	/**
	 * Boxed Integer, so a missing type is null rather than 0. A 0 would otherwise read as an
	 * interest number.
	 */
	private Integer tipo;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getNombreVa() {
		return nombreVa;
	}

	public void setNombreVa(String nombreVa) {
		this.nombreVa = nombreVa;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}
}
