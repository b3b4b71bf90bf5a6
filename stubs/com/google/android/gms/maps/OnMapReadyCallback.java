// A plain stand-in for Google Maps' OnMapReadyCallback (see model/LatLng.java for why).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
