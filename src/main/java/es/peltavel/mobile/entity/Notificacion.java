/*
 * Serializable notification bean holding its channel id, date, title and two message fields,
 * ordered by date.
 */
package es.peltavel.mobile.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Notification of a channel. The natural order puts the newest first.
 */
public class Notificacion implements Serializable, Comparable<Notificacion> {
	private static final long serialVersionUID = 1L;

	private Long idNotificacion;
	private Long idCanal;
	private Date fecha;
	private String titulo;
	private String mensaje;
	private String mensajeVa;

	public void setIdNotificacion(Long idNotificacion) {
		this.idNotificacion = idNotificacion;
	}

	public Long getIdCanal() {
		return idCanal;
	}

	public void setIdCanal(Long idCanal) {
		this.idCanal = idCanal;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public void setMensajeVa(String mensajeVa) {
		this.mensajeVa = mensajeVa;
	}

	@Override
	public int compareTo(Notificacion otra) {
		// Compares the other notification's date with this one, which reverses the usual order: a
		// notification from 10:00 sorts before one from 09:00. Equal dates compare as 0, and a
		// null date on either side throws NullPointerException.
		return otra.fecha.compareTo(fecha);
	}
}
