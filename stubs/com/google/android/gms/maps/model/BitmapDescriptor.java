// A plain stand-in for Google Maps' BitmapDescriptor (see LatLng for why): a marker's icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
