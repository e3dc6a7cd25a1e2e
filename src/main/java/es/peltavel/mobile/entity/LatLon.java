/*
 * Mutable latitude and longitude pair of doubles. ParkingPosition edits one in place through
 * setLat and setLon.
 */
package es.peltavel.mobile.entity;

public class LatLon {
	private double lat;
	private double lon;

	public LatLon(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
}
