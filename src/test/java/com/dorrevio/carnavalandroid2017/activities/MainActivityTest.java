/*
 * Drives MainActivity under Robolectric and checks its blocks list against the shipped data:
 * sixteen rows of blocks and date headers, the name search, the zone and date dialogs, the date
 * arrows and the confirmation on back. startMainScreen gives each test a fresh activity. The
 * helpers build rows through the adapter, tap the selectors with raw touch events, and pick dialog
 * items through the list view's shadow. The expected strings are the app's Portuguese texts and
 * data, so changing the shipped blocks or strings changes these counts and lists.
 */
package com.dorrevio.carnavalandroid2017.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.carnavalandroid2017.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ListView list;

    @Before
    public void startMainScreen() {
        // setup() takes the activity through create, start, resume and visible, so the list
        // already holds its rows.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.activity_main_list_view_blocks);
    }

    @Test
    public void listsShippedBlocksUnderDateHeaders() {
        // The date dialog lists four dates and each one has blocks, so the 16 rows are four date
        // headers and twelve blocks.
        assertEquals(16, list.getAdapter().getCount());
        assertEquals("18/02, Sábado", rowText(0, R.id.list_item_header));
        assertEquals("Bloco do Sol Nascente", rowText(1, R.id.list_item_name));
        assertEquals("ZN", rowText(1, R.id.list_item_zone));
        // The row's inner layout takes its zone's colour, so a ZN block uses north_color.
        View rowBackground = row(1).findViewById(R.id.list_item_inner_layout);
        assertEquals(activity.getResources().getColor(R.color.north_color),
                ((ColorDrawable) rowBackground.getBackground()).getColor());
        // Row 6 shows the text A confirmar where a clock time would go.
        assertEquals("A confirmar", rowText(6, R.id.list_item_time));
    }

    @Test
    public void typedNameKeepsMatchingBlocksAndClearingShowsAll() {
        EditText search = (EditText) activity.findViewById(R.id.activity_main_search_edit_text);

        // Surrounding spaces and case are ignored, so "  SOL " matches "Sol" in two names. Each
        // match stays under its own date header, and dates with no match lose their header.
        search.setText("  SOL ");
        assertEquals(Arrays.asList("18/02, Sábado", "Bloco do Sol Nascente",
                "28/02, Terça-feira", "Bloco do Sol da Freguesia"), rows());

        // Empty text brings back all 16 rows instead of matching nothing.
        search.setText("");
        assertEquals(16, list.getAdapter().getCount());
    }

    @Test
    public void zoneDialogFiltersByZoneAndTodasShowsAll() {
        TextView zoneButton = (TextView) activity.findViewById(R.id.activity_main_select_zone_button);

        AlertDialog dialog = tap(zoneButton);
        assertEquals("ZONAS", dialogTitle(dialog));
        assertEquals(Arrays.asList("TODAS", "zona norte", "zona sul", "centro", "zona oeste", "zona leste"),
                items(dialog));

        // Position 2 is zona sul. The button shows its short code ZS, and only southern blocks
        // stay, each under its date header.
        pick(dialog, 2);
        assertEquals("ZS", zoneButton.getText().toString());
        assertEquals(Arrays.asList("18/02, Sábado", "Banda da Vila Mariana",
                "28/02, Terça-feira", "Bloco Saúde Animada"), rows());

        // Choosing TODAS restores the prompt text and all 16 rows.
        pick(tap(zoneButton), 0);
        assertEquals("Escolha uma região", zoneButton.getText().toString());
        assertEquals(16, list.getAdapter().getCount());
    }

    @Test
    public void releaseOutsideTheSelectorOpensNoDialog() {
        View zoneButton = activity.findViewById(R.id.activity_main_select_zone_button);

        // Press inside the button, then release 10 pixels past its right edge. A release outside
        // the button must not count as a tap.
        touch(zoneButton, MotionEvent.ACTION_DOWN, 5, 5);
        touch(zoneButton, MotionEvent.ACTION_UP, zoneButton.getWidth() + 10, 5);

        // Null here means no dialog was shown at all during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void dateDialogFiltersByDayAndTodasShowsThePrompt() {
        TextView dateButton = (TextView) activity.findViewById(R.id.activity_main_select_date_button);

        AlertDialog dialog = tap(dateButton);
        assertEquals("DATAS", dialogTitle(dialog));
        assertEquals(Arrays.asList("TODAS", "18/02", "19/02", "25/02", "28/02"), items(dialog));

        // Position 3 is 25/02, which leaves one header and three blocks.
        pick(dialog, 3);
        assertEquals("25/02", dateButton.getText().toString());
        assertEquals(Arrays.asList("25/02, Sábado", "Acadêmicos da Lapa", "Bloco Tatuapé Folia",
                "Banda do Bixiga"), rows());

        // Choosing TODAS for the date puts back the ESCOLHA A DATA prompt, while a chosen date
        // shows its dd/MM label.
        pick(tap(dateButton), 0);
        assertEquals("ESCOLHA A DATA", dateButton.getText().toString());
        assertEquals(16, list.getAdapter().getCount());
    }

    @Test
    public void arrowsStepThroughDatesWrappingThroughTodas() {
        TextView dateButton = (TextView) activity.findViewById(R.id.activity_main_select_date_button);
        View previous = activity.findViewById(R.id.activity_main_select_date_fab_left);
        View next = activity.findViewById(R.id.activity_main_select_date_fab_right);

        // From no date, previous wraps to the last date, 28/02, which has one header and three
        // blocks.
        previous.performClick();
        assertEquals("28/02", dateButton.getText().toString());
        assertEquals(4, list.getAdapter().getCount());

        // Next from the last date wraps to no date, with all rows, and not straight to the first
        // date.
        next.performClick();
        assertEquals("ESCOLHA A DATA", dateButton.getText().toString());
        assertEquals(16, list.getAdapter().getCount());

        // Position 2 is 19/02, so next moves to 25/02, and that date's header becomes the first
        // row.
        pick(tap(dateButton), 2);
        next.performClick();
        assertEquals("25/02", dateButton.getText().toString());
        assertEquals("25/02, Sábado", rowText(0, R.id.list_item_header));
    }

    @Test
    public void zoneDateAndNameNarrowOneAnotherDownToAnEmptyList() {
        TextView zoneButton = (TextView) activity.findViewById(R.id.activity_main_select_zone_button);
        TextView dateButton = (TextView) activity.findViewById(R.id.activity_main_select_date_button);
        EditText search = (EditText) activity.findViewById(R.id.activity_main_search_edit_text);

        // Zone 1 is zona norte and date 4 is 28/02, which together leave a single northern block.
        pick(tap(zoneButton), 1);
        pick(tap(dateButton), 4);
        assertEquals(Arrays.asList("28/02, Terça-feira", "Bloco do Sol da Freguesia"), rows());

        // The name filter applies on top of zone and date. Bloco do Sol Nascente is northern but
        // falls on 18/02, so nothing is left, and no header is kept for an empty date.
        search.setText("nascente");
        assertEquals(0, list.getAdapter().getCount());

        search.setText("");
        // Clearing the name keeps zone and date. Zone 3, centro, on 28/02 gives Bloco Luz da Sé,
        // and switching the date to 19/02 leaves no rows at all.
        pick(tap(zoneButton), 3);
        assertEquals(Arrays.asList("28/02, Terça-feira", "Bloco Luz da Sé"), rows());
        pick(tap(dateButton), 2);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void backAsksBeforeLeaving() {
        // Back opens a question dialog instead of closing the screen.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Deseja sair do aplicativo?", dialogTitle(dialog));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog delivers button clicks through a handler message, so the main looper must run
        // before the listener's effect can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a new row on each call, so its views are not the ones the list shows on screen.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String rowText(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** Each row as it reads: a header's text or a block's name. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Relies on block rows having no list_item_header view, so a non-null header marks a
            // date row.
            TextView header = (TextView) row(i).findViewById(R.id.list_item_header);
            rows.add(header != null ? header.getText().toString() : rowText(i, R.id.list_item_name));
        }
        return rows;
    }

    /**
     * Dispatches one MotionEvent straight to the view at a point in the view's own coordinates,
     * with no meta keys and with both down time and event time set to now.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Presses and releases inside the view, as onTouch reads a tap, and returns the dialog. */
    static AlertDialog tap(View view) {
        // Both events use the centre point, so the release lands inside the view's bounds, as a
        // real tap's release would.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2, view.getHeight() / 2);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2, view.getHeight() / 2);
        // Returns the latest dialog, which may be an earlier one, or null, if this tap opened
        // none.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String dialogTitle(Dialog dialog) {
        // Reads the appcompat alertTitle view because the dialogs are support AlertDialogs.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static List<String> items(AlertDialog dialog) {
        ListAdapter adapter = dialog.getListView().getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i).toString());
        return items;
    }

    /**
     * Static and package-visible so MapsActivityTest can reuse it along with tap. The shadow
     * clicks the item at that position, which triggers the dialog's item listener as a user's
     * choice would.
     */
    static void pick(AlertDialog dialog, int position) {
        shadowOf(dialog.getListView()).performItemClick(position);
    }
}
