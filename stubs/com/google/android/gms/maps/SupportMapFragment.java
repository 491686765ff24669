// Stand-in for Google Maps' SupportMapFragment: a support-library fragment whose view is a plain
// text view that its GoogleMap writes to. The real map needs Google Play services on a device.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;
    private OnMapReadyCallback pendingCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        map = new GoogleMap(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (pendingCallback != null) {
            pendingCallback.onMapReady(map);
            pendingCallback = null;
        }
    }

    /** Hands the map to the callback now if the fragment is up, else once its view is made. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) {
            callback.onMapReady(map);
        } else {
            // Only the latest pending callback is kept, unlike Google Maps, which calls every
            // callback registered before the map is ready.
            pendingCallback = callback;
        }
    }
}
