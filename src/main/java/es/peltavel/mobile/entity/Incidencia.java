/*
 * Plain bean for one incident report: location, reason, contact details, status fields and two
 * timestamps. Being Serializable lets it be put whole into an Intent. That works because every
 * field is a String or a Date, both of which are themselves serializable.
 */
package es.peltavel.mobile.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Incident on the public road. It travels to the map screen as an Intent extra, hence
 * Serializable. imagen is the local path of the photo, empty when there is none.
 */
public class Incidencia implements Serializable {
	/**
	 * Fixed version for Java serialization. Changing it makes instances serialized under the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String imagen;
	/**
	 * Coordinates are kept as text, not numbers, so callers must parse them before use. A
	 * malformed value is not rejected here.
	 */
	private String latitud;
	private String longitud;
	private String motivo;
	private String nombre;
	private String telefono;
	private String email;
	/**
	 * Flag held as a String rather than a boolean. This class does not check which values it
	 * holds.
	 */
	private String enviarNotificacion;
	private String idDispositivo;
	private String estado;
	private String tipo;
	private String departamento;
	/**
	 * Both Date fields are stored and returned by reference, with no copy made here. Changing a
	 * Date obtained from a getter therefore changes this incident.
	 */
	private Date fechaEntrada;
	private Date fechaUltimaModificacion;

	public String getImagen() {
		return imagen;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	public String getLatitud() {
		return latitud;
	}

	public void setLatitud(String latitud) {
		this.latitud = latitud;
	}

	public String getLongitud() {
		return longitud;
	}

	public void setLongitud(String longitud) {
		this.longitud = longitud;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEnviarNotificacion() {
		return enviarNotificacion;
	}

	public void setEnviarNotificacion(String enviarNotificacion) {
		this.enviarNotificacion = enviarNotificacion;
	}

	public String getIdDispositivo() {
		return idDispositivo;
	}

	public void setIdDispositivo(String idDispositivo) {
		this.idDispositivo = idDispositivo;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getDepartamento() {
		return departamento;
	}

	public void setDepartamento(String departamento) {
		this.departamento = departamento;
	}

	public Date getFechaEntrada() {
		return fechaEntrada;
	}

	public void setFechaEntrada(Date fechaEntrada) {
		this.fechaEntrada = fechaEntrada;
	}

	public Date getFechaUltimaModificacion() {
		return fechaUltimaModificacion;
	}

	public void setFechaUltimaModificacion(Date fechaUltimaModificacion) {
		this.fechaUltimaModificacion = fechaUltimaModificacion;
	}
}
