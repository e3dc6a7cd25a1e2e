/*
 * Row of the local incident table, as written and read by DBIncidencia. id is the table's primary
 * key. fecha is stored as epoch milliseconds, so create needs it to be non-null.
 */
package es.peltavel.mobile.entity;

import java.util.Date;

/**
 * Incident sent from this device, as kept in the local database.
 */
public class IncidenciaDB {
	private Long id;
	private String clave;
	private Date fecha;
	private String motivo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getClave() {
		return clave;
	}

	public void setClave(String clave) {
		this.clave = clave;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
}
