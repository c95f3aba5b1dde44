/*
 * Wraps the list of parsed observations; callers add to and read the same mutable list through its
 * getter.
 */
package pt.sybebex.mobile.sos.parsers;

import java.util.ArrayList;

/** The observations of one GetObservation response, in document order. */
public class ObservationCollection {

	private final ArrayList<Observation> listofobservation = new ArrayList<Observation>();

	public ArrayList<Observation> getListofobservation() {
		return listofobservation;
	}
}
