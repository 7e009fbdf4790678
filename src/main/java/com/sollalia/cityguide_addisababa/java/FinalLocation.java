/*
 * A plain holder for one Location: getLocation returns whatever setLocation last stored, or null
 * before the first call.
 */
package com.sollalia.cityguide_addisababa.java;

import android.location.Location;

/** The current location, kept up to date by a location listener; null until one is known. */
public class FinalLocation {

	private Location location;

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
