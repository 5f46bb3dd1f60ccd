/*
 * Stand-in for Google Maps' UiSettings (com.google.android.gms.maps): the stand-in map has no
 * controls, so the setting the app changes is accepted and changes nothing.
 */
package com.google.android.gms.maps;

public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
