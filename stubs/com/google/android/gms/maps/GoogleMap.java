// Stand-in for Google Maps' GoogleMap: it draws no map, and shows as text the marker it holds
// and where its camera is.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    private final TextView view;
    private MarkerOptions marker;
    private CameraUpdate camera;

    GoogleMap(TextView view) {
        this.view = view;
    }

    /**
     * Keeps only the latest marker and returns nothing, unlike Google Maps, which adds every
     * marker and returns a Marker.
     */
    public void addMarker(MarkerOptions options) {
        marker = options;
        show();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        show();
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        if (marker != null) {
            text.append("Marcador: ").append(marker.getTitle()).append(" em ").append(marker.getPosition());
        }
        if (camera != null) {
            text.append("\nCâmera: ").append(camera.target).append(", zoom ").append(camera.zoom);
        }
        view.setText(text);
    }
}
