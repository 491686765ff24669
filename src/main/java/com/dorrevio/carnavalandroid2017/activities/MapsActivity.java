/*
 * Shows one block's details from the launching Intent and places it on a Google map. onCreate
 * reads the Block and FilterData extras, fills and fonts the text views, and tints the screen by
 * zone. After a 200 ms delay it inflates the map fragment and requests the map. onMapReady
 * geocodes the address on a worker thread, then adds the marker on the main thread, or shows a
 * not-found overlay. Back, either the button or the system key, reopens MainActivity with the same
 * FilterData.
 */
package com.dorrevio.carnavalandroid2017.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevio.carnavalandroid2017.R;
import com.dorrevio.carnavalandroid2017.models.DateMapper;
import com.dorrevio.carnavalandroid2017.models.entities.Block;
import com.dorrevio.carnavalandroid2017.models.entities.FilterData;
import com.dorrevio.carnavalandroid2017.views.MapsActivityView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

public class MapsActivity extends FragmentActivity implements MapsActivityView, OnMapReadyCallback, View.OnClickListener {

    public static final String TAG = MapsActivity.class.getSimpleName();

    /**
     * Static, but reloaded from the asset on every onCreate; it must be set before initializeViews
     * and hideMap use it.
     */
    private static Typeface customFont;
    /**
     * Null until onMapReady runs; only the marker runnable posted from there reads it.
     */
    private GoogleMap mMap;
    private Block selectedBlock;
    /**
     * Stays null when the extra is absent; makeIntent hands it back to MainActivity unchanged.
     */
    private FilterData filterData;
    /**
     * The geocoding query, and the text shown in the address view.
     */
    private String blockAdress;
    /**
     * Used as both the title text and the marker title.
     */
    private String blockName;
    private TextView titleTextView;
    private TextView weekDateTextView;
    private TextView dateTextView;
    private TextView timeTextView;
    private TextView linkTextView;
    private TextView adressTextView;
    private ImageView backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("maconha", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        customFont = Typeface.createFromAsset(getAssets(), "Gill Sans MT.ttf");

        // The "block" extra is required, because initializeViews reads selectedBlock without a
        // check.
        if (getIntent().hasExtra(MainActivity.BLOCK_EXTRA_NAME)) {
            selectedBlock = getIntent().getParcelableExtra(MainActivity.BLOCK_EXTRA_NAME);
            blockAdress = selectedBlock.getLocation();
            blockName = selectedBlock.getName();
        }

        if (getIntent().hasExtra(MainActivity.FILTER_DATA_EXTRA_NAME)) {
            filterData = getIntent().getParcelableExtra(MainActivity.FILTER_DATA_EXTRA_NAME);
        }


        // This must run after the extras are read, since it fills the views from
        // selectedBlock, blockName and blockAdress.
        initializeViews();

        backButton = (ImageView) findViewById(R.id.activity_maps_back_button);
        backButton.setOnClickListener(this);

        // The Handler is created on the main thread, so the runnable runs there 200 ms later,
        // after the detail views are already filled.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup viewGroup = (ViewGroup) findViewById(R.id.activity_maps_info_maps_layout);

                // Inflating with a parent attaches fragment_google_maps to the info layout, and
                // only then can the fragment with id map be found.
                getLayoutInflater().inflate(R.layout.fragment_google_maps, viewGroup);

                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);

                // If the fragment is not found, getMapAsync is never called and onMapReady never
                // runs, so no marker appears.
                if (mapFragment != null)
                    mapFragment.getMapAsync(MapsActivity.this);
            }
        }, 200);
    }

    private void initializeViews() {

        // This is the first read of selectedBlock, so a missing block extra fails here.
        Log.e("vsf: ", selectedBlock.showAllData());

        TextView toolbarTextView = (TextView) findViewById(R.id.activity_maps_header_text);
        toolbarTextView.setTypeface(customFont);

        TextView infoTextView = (TextView) findViewById(R.id.activity_maps_tab_button_info_text);
        infoTextView.setTypeface(customFont);

        TextView mapsTextView = (TextView) findViewById(R.id.activity_maps_tab_button_map_text);
        mapsTextView.setTypeface(customFont);

        titleTextView = (TextView) findViewById(R.id.activity_maps_block_title_text);
        weekDateTextView = (TextView) findViewById(R.id.activity_maps_date_weekend_text);
        dateTextView = (TextView) findViewById(R.id.activity_maps_date_number_text);
        timeTextView = (TextView) findViewById(R.id.activity_maps_time_text);
        linkTextView = (TextView) findViewById(R.id.activity_maps_link_text);
        adressTextView = (TextView) findViewById(R.id.activity_maps_adress_text);

        titleTextView.setText(blockName);
        titleTextView.setTypeface(customFont);

        weekDateTextView.setText(selectedBlock.getWeekDate());
        weekDateTextView.setTypeface(customFont);

        // getFormatedDate cuts fixed substrings, so "2017-02-24" shows as "24/02". A shorter date
        // throws, and the catch then shows the raw string.
        try {
            dateTextView.setText(DateMapper.getFormatedDate(selectedBlock.getDate()));
        } catch (Exception e) {
            e.printStackTrace();
            dateTextView.setText(selectedBlock.getDate());
        }
        dateTextView.setTypeface(customFont);

        timeTextView.setText(selectedBlock.getTime());
        timeTextView.setTypeface(customFont);

        linkTextView.setText(selectedBlock.getDescription());
        linkTextView.setTypeface(customFont);

        adressTextView.setText(blockAdress);
        adressTextView.setTypeface(customFont);

        // Must come after titleTextView is assigned, because setViewsColorByZone sets its
        // background.
        setViewsColorByZone(selectedBlock.getZone());

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // getLatLon calls the Geocoder on its own thread, so the network look-up does not block the
        // screen; the marker is added back on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getLatLon never returns null, since it starts from (10, 10), so the marker code
                // below always has a position.
                final LatLng markerCoordinate = getLatLon(blockAdress);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMap.addMarker(new MarkerOptions().position(markerCoordinate).title(blockName));
                        // Zoom level 15 centres the camera on the marker at street scale.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerCoordinate, 15f));
                    }
                });
            }
        }).start();

    }

    /**
     * Lets the Geocoder thread show the not-found overlay, since views change on the main thread.
     */
    private final Runnable hideMapRunnable = new Runnable() {
        @Override
        public void run() {
            hideMap();
        }
    };

    /**
     * Resolves an address inside São Paulo to coordinates. With no match it falls back to the city
     * itself and shows the not-found overlay. If the city is not found either, or on IOException,
     * it shows the overlay and returns (10, 10).
     */
    private LatLng getLatLon(String stringAddress) {
        Geocoder coder = new Geocoder(this);
        LatLng result = new LatLng(10, 10);

        try {
            // Up to five matches are requested, but only the first is used.
            List<Address> address = coder.getFromLocationName(stringAddress + ", S\u00e3o Paulo", 5);

            if (address == null || address.size() == 0) {
                List<Address> defaultAdresses = coder.getFromLocationName("S\u00e3o Paulo", 5);
                // The overlay is posted even when the city fallback succeeds, so the map sits
                // behind the overlay centred on the city.
                runOnUiThread(hideMapRunnable);
                if (defaultAdresses != null && defaultAdresses.size() > 0) {
                    Address defaultAdress = defaultAdresses.get(0);
                    result = new LatLng(defaultAdress.getLatitude(), defaultAdress.getLongitude());
                }
            } else {
                Address location = address.get(0);
                Log.d("maconha", String.valueOf(location.getLatitude()));
                Log.d("maconha", String.valueOf(location.getLongitude()));

                result = new LatLng(location.getLatitude(), location.getLongitude());
            }

        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(hideMapRunnable);
        }

        return result;
    }

    /**
     * Shows the dark filter image and the message text above the map. It touches views, so it must
     * run on the main thread, as hideMapRunnable ensures.
     */
    public void hideMap() {
        Log.e("HIDE_MAP", "N\u00c3O FOI POSS\u00cdVEL ENCONTRAR A LOCALIZA\u00c7\u00c3O DO BLOCO");
        ImageView imageView = (ImageView) findViewById(R.id.activity_maps_info_maps_layout_black_filter);
        imageView.setVisibility(View.VISIBLE);
        imageView.bringToFront();

        TextView textView = (TextView) findViewById(R.id.activity_maps_info_maps_layout_text);
        textView.setTypeface(customFont);
        textView.setVisibility(View.VISIBLE);
        textView.bringToFront();
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener.
        if (v.getId() == R.id.activity_maps_back_button) {
            makeIntent();
        }
    }

    /**
     * Zone strings must match exactly, lower case included; any other value uses white_color, and
     * a null zone throws in the String switch. Each background cast below must be a
     * GradientDrawable, or a ClassCastException follows.
     */
    public void setViewsColorByZone(String zone) {

        int zoneColor;

        switch (zone) {
            case "zona norte":
                zoneColor = getResources().getColor(R.color.north_color);
                break;
            case "zona sul":
                zoneColor = getResources().getColor(R.color.south_color);
                break;
            case "zona oeste":
                zoneColor = getResources().getColor(R.color.west_color);
                break;
            case "zona leste":
                zoneColor = getResources().getColor(R.color.east_color);
                break;
            case "centro":
                zoneColor = getResources().getColor(R.color.center_color);
                break;
            default:
                zoneColor = getResources().getColor(R.color.white_color);
                break;
        }

        titleTextView.setBackgroundColor(zoneColor);

        GradientDrawable gradientDrawable = (GradientDrawable)
                findViewById(R.id.activity_maps_date_layout).getBackground();
        // 2 dp is converted to pixels and truncated; on a density-2.0 screen the stroke is 4 px.
        gradientDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), zoneColor);

        gradientDrawable = (GradientDrawable)
                findViewById(R.id.activity_maps_time_layout).getBackground();
        gradientDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), zoneColor);

        gradientDrawable = (GradientDrawable)
                findViewById(R.id.activity_maps_tab_button_map_layout).getBackground();
        gradientDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), zoneColor);

        gradientDrawable = (GradientDrawable)
                findViewById(R.id.activity_maps_tab_button_info_layout).getBackground();
        gradientDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), zoneColor);

        gradientDrawable = (GradientDrawable)
                findViewById(R.id.activity_maps_info_maps_layout).getBackground();
        gradientDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), zoneColor);

        LinearLayout mainLinearLayout = (LinearLayout) findViewById(R.id.activity_maps_layout_background);
        mainLinearLayout.setBackgroundColor(zoneColor);
        // Alpha runs from 0 to 255, so 10 leaves the zone colour at about 4% opacity behind the
        // content.
        mainLinearLayout.getBackground().setAlpha(10);
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the on-screen back button.
        makeIntent();
    }

    /**
     * Starts a fresh MainActivity carrying filterData, then finishes this activity so it does not
     * stay beneath it.
     */
    private void makeIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.FILTER_DATA_EXTRA_NAME, filterData);
        startActivity(intent);
        MapsActivity.this.finish();
    }

    /**
     * This and the next three MapsActivityView methods have empty bodies, so calling them has no
     * effect.
     */
    @Override
    public void renderActivity() {

    }

    @Override
    public void showMap() {

    }

    @Override
    public void showInfo() {

    }

    @Override
    public void goToMainActivity() {

    }

}
