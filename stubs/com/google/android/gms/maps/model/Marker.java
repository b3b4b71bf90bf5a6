// A plain stand-in for Google Maps' Marker (see LatLng for why): a pin on the stand-in map.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String snippet;
    private Object tag;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSnippet() {
        return snippet;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
