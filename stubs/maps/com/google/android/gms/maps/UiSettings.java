/*
 * Plain stand-in for Google Play services maps (a renderer and a Google service, not rebuilt) so
 * the app runs under Robolectric. It draws nothing and keeps what the app hands it for tests.
 */
package com.google.android.gms.maps;

/** Keeps the map's gesture and control flags; all start enabled, as in Play services. */
public final class UiSettings {

    private boolean compassEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }
}
