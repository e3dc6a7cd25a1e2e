/*
 * Plain bean for one parking sector, grouping its identity, its type, an optional distance, its
 * occupation counts and its position with outline polygons.
 */
package es.peltavel.mobile.entity;

/**
 * Parking sector. sectorType is its type ("cargaDescarga" or "minusvalidos"); distance only comes
 * with the nearby search (-1 otherwise).
 */
public class ParkingSector {
	private String id;
	private String name;
	private String sectorType;
	/**
	 * Boxed Double, so besides the -1 value this field can also be null when it was never set.
	 */
	private Double distance;
	/**
	 * The occupation and position are nested objects that stay null until they are set, so readers
	 * must allow for that.
	 */
	private ParkingOccupation occupation;
	private ParkingPosition position;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSectorType() {
		return sectorType;
	}

	public void setSectorType(String sectorType) {
		this.sectorType = sectorType;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public ParkingOccupation getOccupation() {
		return occupation;
	}

	public void setOccupation(ParkingOccupation occupation) {
		this.occupation = occupation;
	}

	public ParkingPosition getPosition() {
		return position;
	}

	public void setPosition(ParkingPosition position) {
		this.position = position;
	}
}
