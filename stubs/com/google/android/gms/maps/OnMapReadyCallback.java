// Stand-in for Google Maps' OnMapReadyCallback: the real map is not served for the support library.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
