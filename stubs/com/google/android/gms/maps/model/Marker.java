/*
 * Stand-in for Google Maps' Marker (com.google.android.gms.maps.model): a marker on the stand-in
 * map, made from its options.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public MarkerOptions getOptions() {
        return options;
    }
}
