package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps library's Marker: one marker put on the map.
 */
public final class Marker {

	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public String getTitle() {
		return options.title;
	}
}
