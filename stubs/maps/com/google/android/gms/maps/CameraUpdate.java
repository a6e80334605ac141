/*
 * Plain stand-in for Google Play services maps (a renderer and a Google service, not rebuilt) so
 * the app runs under Robolectric. It draws nothing and keeps what the app hands it for tests.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** The camera position a move goes to; made by CameraUpdateFactory. */
public final class CameraUpdate {

	final CameraPosition cameraPosition;

	CameraUpdate(CameraPosition cameraPosition) {
		this.cameraPosition = cameraPosition;
	}
}
