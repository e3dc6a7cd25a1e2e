/*
 * Plain bean for one town information entry: contact data, a description, free-text observation
 * fields and a subcategory that in turn links to its category. It is Serializable so it can travel
 * whole inside an Intent. That works because every field is a primitive, a String, a Long or the
 * Serializable InfoSubcategoria.
 */
package es.peltavel.mobile.entity;

import java.io.Serializable;

/**
 * Entry of the town information. geoTorrent is the link to its map (observaciones3 on the
 * server).
 */
public class Info implements Serializable {
	/**
	 * Serialization version. Changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Long rather than long, so an entry without an id keeps null.
	 */
	private Long id;
	private String name;
	private String direccion;
	private String cp;
	private String ciudad;
	private String telefono;
	/**
	 * Primitive int, so an unset count reads as 0 rather than null.
	 */
	private int numSocios;
	/**
	 * Serializing an Info also serializes this subcategory and, through it, its category.
	 */
	private InfoSubcategoria subcategoria;
	private int idTipo;
	private String descripcion;
	/**
	 * Second phone number, kept apart from telefono. Neither is required here, so either may be
	 * null.
	 */
	private String telefono2;
	private String observaciones;
	private String observaciones2;
	private String geoTorrent;
	/**
	 * The two e-mail fields and www are not validated here, so any string or null is accepted.
	 */
	private String email1;
	private String email2;
	private String www;
	private String nomPresidente;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	public String getCiudad() {
		return ciudad;
	}

	public void setCiudad(String ciudad) {
		this.ciudad = ciudad;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public int getNumSocios() {
		return numSocios;
	}

	public void setNumSocios(int numSocios) {
		this.numSocios = numSocios;
	}

	public InfoSubcategoria getSubcategoria() {
		return subcategoria;
	}

	public void setSubcategoria(InfoSubcategoria subcategoria) {
		this.subcategoria = subcategoria;
	}

	public void setIdTipo(int idTipo) {
		this.idTipo = idTipo;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getTelefono2() {
		return telefono2;
	}

	public void setTelefono2(String telefono2) {
		this.telefono2 = telefono2;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public String getObservaciones2() {
		return observaciones2;
	}

	public void setObservaciones2(String observaciones2) {
		this.observaciones2 = observaciones2;
	}

	public String getGeoTorrent() {
		return geoTorrent;
	}

	public void setGeoTorrent(String geoTorrent) {
		this.geoTorrent = geoTorrent;
	}

	public String getEmail1() {
		return email1;
	}

	public void setEmail1(String email1) {
		this.email1 = email1;
	}

	public String getEmail2() {
		return email2;
	}

	public void setEmail2(String email2) {
		this.email2 = email2;
	}

	public String getWww() {
		return www;
	}

	public void setWww(String www) {
		this.www = www;
	}

	public String getNomPresidente() {
		return nomPresidente;
	}

	public void setNomPresidente(String nomPresidente) {
		this.nomPresidente = nomPresidente;
	}
}
