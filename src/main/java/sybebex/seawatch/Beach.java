/*
 * Holds a beach's name and position, plus two mutable fields that the map fills in: the beach's
 * distance from the current fix and its favourite flag.
 */
package sybebex.seawatch;

import java.io.Serializable;

/**
 * A beach on the map. The list of beaches is written to a file by MapViewActivity, hence
 * Serializable.
 */
public class Beach implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private double latitude;
	private double longitude;
	/**
	 * Stays 0 until setDistance is called; the tests expect the map's list to be in ascending
	 * order of this value.
	 */
	private double distance;
	/**
	 * Serialized with the rest of the object, so a favourite survives being written out and read
	 * back.
	 */
	private boolean fav;

	public Beach(String name, double latitude, double longitude) {
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public boolean isFav() {
		return fav;
	}

	public void setFav(boolean fav) {
		this.fav = fav;
	}

	/** The name, which the nearest list's text filter matches. */
	@Override
	public String toString() {
		return name;
	}
}
