/*
 * Free and total spot counts of a sector. Both are ints, so unset counts read as 0.
 */
package es.peltavel.mobile.entity;

public class ParkingOccupation {
	private int numberOfFreeSpots;
	private int totalSpots;

	public int getNumberOfFreeSpots() {
		return numberOfFreeSpots;
	}

	public void setNumberOfFreeSpots(int numberOfFreeSpots) {
		this.numberOfFreeSpots = numberOfFreeSpots;
	}

	public void setTotalSpots(int totalSpots) {
		this.totalSpots = totalSpots;
	}
}
