package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps library's MarkerOptions: what a marker is made of.
 */
public final class MarkerOptions {

	LatLng position;
	String title;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}
}
