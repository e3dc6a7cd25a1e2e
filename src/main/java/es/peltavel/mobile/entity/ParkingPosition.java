package es.peltavel.mobile.entity;

import java.util.List;

/**
 * Position of a sector: its centre and the polygons that outline it.
 */
public class ParkingPosition {
	private LatLon latLon = new LatLon(0, 0);
	private List<List<LatLon>> points;

	public LatLon getLatLon() {
		return latLon;
	}

	public void setLat(double lat) {
		latLon.setLat(lat);
	}

	public void setLon(double lon) {
		latLon.setLon(lon);
	}

	public void setPoints(List<List<LatLon>> points) {
		this.points = points;
	}
}
