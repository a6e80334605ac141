/*
 * Plain stand-in for Google Play services maps (a renderer and a Google service, not rebuilt) so
 * the app runs under Robolectric. It draws nothing and keeps what the app hands it for tests.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker on a GoogleMap, holding the options' position and icon as they were when it was added. */
public final class Marker {

	private final LatLng position;
	private final BitmapDescriptor icon;
	private final List<Marker> markers;

	/** Made by GoogleMap.addMarker, which puts it in the map's markers. */
	public Marker(MarkerOptions options, List<Marker> markers) {
		this.markers = markers;
		this.position = options.getPosition();
		this.icon = options.getIcon();
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	/** The app's InfoWindowAdapter gives the window; nothing is drawn here. */
	public void showInfoWindow() {
	}

	/** Takes the marker off its map. */
	public void remove() {
		markers.remove(this);
	}
}
