/*
 * Tests the path from a tapped list row to MapsActivity and back: the Block placed in the intent,
 * the details shown, the map marker and camera placed from a Geocoder look-up, and the filters
 * returned to MainActivity. A Robolectric shadow answers Geocoder from a table of names and has
 * switches that make a look-up fail or stall. startMainScreen resets that static state before each
 * test, because it would otherwise carry over between tests. The map fragment's view is a
 * TextView, so the map is checked as text, and because the look-up runs on another thread, the
 * helpers poll until the marker text appears.
 */
package com.dorrevio.carnavalandroid2017.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.carnavalandroid2017.R;
import com.dorrevio.carnavalandroid2017.models.entities.Block;
import com.dorrevio.carnavalandroid2017.models.entities.FilterData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapsActivityTest.ShadowGeocoderByName.class)
public class MapsActivityTest {

    /**
     * Answers Geocoder look-ups from the addresses a test sets; any other name finds nothing. With
     * offline set it throws, and with gate set it waits up to a second for the gate to open.
     */
    @Implements(Geocoder.class)
    public static class ShadowGeocoderByName {

        /**
         * A key must equal the query string exactly, so partial names and other letter cases find
         * nothing.
         */
        static final Map<String, double[]> PLACES = new HashMap<>();
        /**
         * When true, every look-up throws IOException, as it would with no network.
         */
        static boolean offline;
        /**
         * When non-null, each look-up waits on it for at most one second. The result of await is
         * ignored, so a gate that stays closed only delays the look-up, which then goes on.
         */
        static CountDownLatch gate;

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) throws IOException, InterruptedException {
            if (gate != null) {
                gate.await(1, TimeUnit.SECONDS);
            }
            if (offline) {
                throw new IOException("no network");
            }
            List<Address> found = new ArrayList<>();
            if (PLACES.containsKey(name)) {
                // Only latitude and longitude are set, so the address has no lines or locality.
                Address address = new Address(Locale.getDefault());
                address.setLatitude(PLACES.get(name)[0]);
                address.setLongitude(PLACES.get(name)[1]);
                found.add(address);
            }
            // An unknown name gives an empty list, which is the not-found case the activity must
            // handle.
            return found;
        }
    }

    private MainActivity main;

    @Before
    public void startMainScreen() {
        // Static fields outlive each test instance, so they are cleared before the activity
        // starts.
        ShadowGeocoderByName.PLACES.clear();
        ShadowGeocoderByName.offline = false;
        ShadowGeocoderByName.gate = null;
        // São Paulo is registered so the not-found test can see the map centre on exactly these
        // coordinates.
        ShadowGeocoderByName.PLACES.put("São Paulo", new double[] {-23.55, -46.63});
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the list row at position and returns the intent that it starts. */
    private Intent tapRow(int position) {
        ListView list = (ListView) main.findViewById(R.id.activity_main_list_view_blocks);
        // The row's position is also passed as its id. getNextStartedActivity then returns null if
        // the tap started nothing.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    private MapsActivity openDetails(Intent intent) throws InterruptedException {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        // Advances the main looper by 200 ms so that posted and briefly delayed main-thread work
        // runs before the polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        awaitMarker(maps);
        return maps;
    }

    /** Waits for the look-up thread to hand the marker to the main thread. */
    private static void awaitMarker(MapsActivity maps) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, idling the looper each time so the
        // result posted from the look-up thread is delivered. It stops as soon as the text is
        // non-empty, and it never fails on a timeout itself; the assertions that follow do.
        for (int i = 0; i < 500 && mapText(maps).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What the map fragment's view shows. */
    private static String mapText(MapsActivity maps) {
        // The map fragment's view is a TextView that GoogleMap writes its marker and camera lines
        // to, so empty text means nothing has been placed yet.
        return ((TextView) maps.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedBlockOpensItsDetailsInItsZoneColour() throws Exception {
        // Row 0 is a date header, so tapping it starts nothing.
        assertNull(tapRow(0));

        Intent intent = tapRow(2);
        assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());
        // MainActivity finishes itself when it opens the details, so going back must start it
        // again, with the filters.
        assertTrue(main.isFinishing());
        Block block = intent.getParcelableExtra(MainActivity.BLOCK_EXTRA_NAME);
        assertEquals(2, block.getId());

        MapsActivity maps = openDetails(intent);
        assertEquals("Banda da Vila Mariana", text(maps, R.id.activity_maps_block_title_text));
        assertEquals("Sábado", text(maps, R.id.activity_maps_date_weekend_text));
        assertEquals("18/02", text(maps, R.id.activity_maps_date_number_text));
        assertEquals("15:00", text(maps, R.id.activity_maps_time_text));
        // This block has no link, so the link text is empty.
        assertEquals("", text(maps, R.id.activity_maps_link_text));
        assertEquals("Rua Domingos de Morais, 500", text(maps, R.id.activity_maps_adress_text));
        int south = maps.getResources().getColor(R.color.south_color);
        assertEquals(south, ((ColorDrawable) maps.findViewById(R.id.activity_maps_block_title_text).getBackground()).getColor());
        // The alpha is forced to opaque before comparing, so the background may be translucent as
        // long as its RGB matches south_color.
        assertEquals(south, ((ColorDrawable) maps.findViewById(R.id.activity_maps_layout_background).getBackground()).getColor() | 0xFF000000);
    }

    @Test
    public void mapMarksTheFoundAddressAtZoom15() throws Exception {
        // Registers the exact query that block 1's look-up uses, so the address is found.
        ShadowGeocoderByName.PLACES.put("Rua Voluntários da Pátria, 1200, São Paulo", new double[] {-23.5, -46.62});

        MapsActivity maps = openDetails(tapRow(1));

        // LatLng prints as (-23.5, -46.62), and the float zoom 15 prints as 15.0.
        assertEquals("Marcador: Bloco do Sol Nascente em (-23.5, -46.62)\nCâmera: (-23.5, -46.62), zoom 15.0",
                mapText(maps));
        // A found address keeps the not-found message hidden.
        assertEquals(View.GONE, maps.findViewById(R.id.activity_maps_info_maps_layout_text).getVisibility());
        assertEquals("https://example.com/sol-nascente", text(maps, R.id.activity_maps_link_text));
    }

    @Test
    public void addressNotFoundCentresOnSaoPauloUnderTheOverlay() throws Exception {
        MapsActivity maps = openDetails(tapRow(1));

        // Block 1's address is not registered this time, so the camera falls back to São Paulo's
        // coordinates at the same zoom.
        assertTrue(mapText(maps).endsWith("(-23.55, -46.63), zoom 15.0"));
        assertEquals(View.VISIBLE, maps.findViewById(R.id.activity_maps_info_maps_layout_black_filter).getVisibility());
        assertEquals(View.VISIBLE, maps.findViewById(R.id.activity_maps_info_maps_layout_text).getVisibility());
    }

    @Test
    public void failedLookUpsShowTheOverlayWithoutCrashing() throws Exception {
        // With nothing registered at all, the marker still appears, so the not-found path places
        // it without any match.
        ShadowGeocoderByName.PLACES.clear();
        MapsActivity maps = openDetails(tapRow(1));
        assertTrue(mapText(maps).startsWith("Marcador: Bloco do Sol Nascente"));
        assertEquals(View.VISIBLE, maps.findViewById(R.id.activity_maps_info_maps_layout_text).getVisibility());

        // A thrown IOException must be caught, and the marker and overlay must still appear.
        ShadowGeocoderByName.offline = true;
        maps = openDetails(tapRow(2));
        assertTrue(mapText(maps).startsWith("Marcador: Banda da Vila Mariana"));
        assertEquals(View.VISIBLE, maps.findViewById(R.id.activity_maps_info_maps_layout_black_filter).getVisibility());
        assertEquals(View.VISIBLE, maps.findViewById(R.id.activity_maps_info_maps_layout_text).getVisibility());
    }

    @Test
    public void addressIsLookedUpWithoutHoldingTheScreen() throws Exception {
        // With the gate closed, the look-up thread waits up to one second.
        ShadowGeocoderByName.gate = new CountDownLatch(1);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, tapRow(1)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After 200 ms of main-looper work the map is still empty, which shows the main thread did
        // not wait for the look-up.
        assertEquals("", mapText(maps));

        // Opening the gate lets the look-up finish, and awaitMarker then delivers its result.
        ShadowGeocoderByName.gate.countDown();
        awaitMarker(maps);
        assertTrue(mapText(maps).endsWith("(-23.55, -46.63), zoom 15.0"));
    }

    @Test
    public void backFromDetailsBringsTheFiltersBack() throws Exception {
        // Zone 4 is zona oeste. The restored search text later reads as the lowercase bloco.
        MainActivityTest.pick(MainActivityTest.tap(main.findViewById(R.id.activity_main_select_zone_button)), 4);
        ((EditText) main.findViewById(R.id.activity_main_search_edit_text)).setText("Bloco");
        // From no date, two presses of next reach the second date, 19/02.
        main.findViewById(R.id.activity_main_select_date_fab_right).performClick();
        main.findViewById(R.id.activity_main_select_date_fab_right).performClick();
        MapsActivity maps = openDetails(tapRow(1));

        maps.onBackPressed();
        // The date travels as year-month-day, 2017-02-19, not as the dd/MM label the button shows.
        assertEquals("2017-02-19", ((FilterData) shadowOf(maps).getNextStartedActivity()
                .getParcelableExtra(MainActivity.FILTER_DATA_EXTRA_NAME)).getSelectedDate());
        // The back button sends the same filters as the back key.
        maps.findViewById(R.id.activity_maps_back_button).performClick();

        Intent back = shadowOf(maps).getNextStartedActivity();
        assertTrue(maps.isFinishing());
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        FilterData filters = back.getParcelableExtra(MainActivity.FILTER_DATA_EXTRA_NAME);
        assertEquals("zona oeste", filters.getSelectedZone());
        assertEquals("2017-02-19", filters.getSelectedDate());

        // Starting MainActivity with the returned intent restores the zone code ZO, the date 19/02
        // and the search text. The 2 rows are one header and one block.
        main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals("ZO", text(main, R.id.activity_main_select_zone_button));
        assertEquals("19/02", text(main, R.id.activity_main_select_date_button));
        assertEquals("bloco", text(main, R.id.activity_main_search_edit_text));
        ListView list = (ListView) main.findViewById(R.id.activity_main_list_view_blocks);
        assertEquals(2, list.getAdapter().getCount());
        // Next moves on from the restored date, so the arrows' position was restored with it.
        main.findViewById(R.id.activity_main_select_date_fab_right).performClick();
        assertEquals("25/02", text(main, R.id.activity_main_select_date_button));
    }
}
