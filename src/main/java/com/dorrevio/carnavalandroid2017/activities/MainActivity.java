/*
 * Shows a list of carnival blocks loaded from a bundled JSON file and lets the user narrow it by
 * zone, date and typed name, then opens a map screen for a tapped block. onCreate restores the
 * filter state from the launching intent, or falls back to the "TODAS" sentinel, and loads the
 * JSON once to derive the date and zone lists. Each filter change updates the shared fields
 * currentZone, currentDate, currentText or dateCounter, then calls updateList to build a filtered
 * JSON string, which updateListView turns into header-separated rows in the adapter. Selecting a
 * block sends the block and the current filter state onward and finishes this activity.
 */
package com.dorrevio.carnavalandroid2017.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.carnavalandroid2017.R;
import com.dorrevio.carnavalandroid2017.models.DataMapper;
import com.dorrevio.carnavalandroid2017.models.DateMapper;
import com.dorrevio.carnavalandroid2017.models.entities.Block;
import com.dorrevio.carnavalandroid2017.models.entities.BlockView;
import com.dorrevio.carnavalandroid2017.models.entities.FilterData;
import com.dorrevio.carnavalandroid2017.presenters.MainActivityPresenter;
import com.dorrevio.carnavalandroid2017.presenters.MainActivityPresenterImplementation;
import com.dorrevio.carnavalandroid2017.views.MainActivityView;
import com.dorrevio.carnavalandroid2017.views.adapters.BlocksListAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends AppCompatActivity implements MainActivityView,
        View.OnClickListener, View.OnTouchListener {

    /**
     * Intent extra key for the selected Block sent to MapsActivity.
     */
    public static final String BLOCK_EXTRA_NAME = "block";
    /**
     * Key used both to read incoming filter state in onCreate and to send it in onBlockSelected,
     * so a MainActivity started with this extra reopens with the same zone, date, text and date
     * index.
     */
    public static final String FILTER_DATA_EXTRA_NAME = "FILTER_DATA_EXTRA_NAME";

    /**
     * Static, and assigned in onCreate before initializeViews applies it to the header and
     * selector views; that order must be kept.
     */
    private static Typeface customFont;
    private static final String TAG = MainActivity.class.getSimpleName();

    private TextView selectDateButton;
    private TextView selectLocationTextView;

    private FloatingActionButton previousDateButton;
    private FloatingActionButton nextDateButton;

    private ListView blocksListView;
    private BlocksListAdapter adapter;

    private EditText searchBlocksEditText;

    /**
     * Current filter values; "TODAS" in currentZone or currentDate means no filter on that field,
     * and an empty currentText means no name filter. currentDate holds the raw date, converted
     * back by DateMapper.getOriginalDate, not the display form stored in datesList.
     */
    private String currentDate, currentZone, currentText;
    /**
     * Index into datesList of the shown date, shared by the arrow buttons and the date dialog so
     * both step from the same position.
     */
    private int dateCounter;

    private MainActivityPresenter mainActivityPresenter;

    /**
     * Full JSON text read once in onCreate, plus two variants built from it keyed by "date" and
     * "zone"; updateList always starts from one of these.
     */
    private String allBlocksJSONString, allBlocksSortedByDate, allBlocksSortedByZone;
    private ArrayList<String> datesList, zoneList;
    private ArrayList<Block> blocks;
    /**
     * Row list given to the adapter; holds header rows with id -1 interleaved with block rows.
     */
    private ArrayList<BlockView> blockViews;

    private FilterData filteredData;

    /**
     * Bounds captured on ACTION_DOWN; only their width and height are used on ACTION_UP to decide
     * whether the finger lifted inside the view.
     */
    private Rect rect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Filter state comes from the intent when one was sent; otherwise every filter starts
        // cleared.
        if(getIntent().hasExtra(FILTER_DATA_EXTRA_NAME)){

            filteredData = getIntent().getParcelableExtra(FILTER_DATA_EXTRA_NAME);

            currentZone = filteredData.getSelectedZone();
            currentDate = filteredData.getSelectedDate();
            currentText = filteredData.getTypedName();
            dateCounter = filteredData.getDateCount();

        } else {

            currentZone = "TODAS";
            currentDate = "TODAS";
            currentText = "";
            dateCounter = 0;

            // Built even with defaults because initializeViews reads the date, zone and text from
            // filteredData.
            filteredData = new FilterData(currentText, currentZone, currentDate, dateCounter);
        }

        customFont = Typeface.createFromAsset(getAssets(), "Gill Sans MT.ttf");
        this.mainActivityPresenter = new MainActivityPresenterImplementation(this);

        // Every derived string and list below depends on this text, so it must be read first.
        allBlocksJSONString = DataMapper.readJsonFile(this);
        allBlocksSortedByDate = DataMapper.getAllBlocksByTagJObject(allBlocksJSONString, "date");
        allBlocksSortedByZone = DataMapper.getAllBlocksByTagJObject(allBlocksJSONString, "zone");

        datesList = DataMapper.getListItemsOfTag(allBlocksJSONString, "date");

        // Sorting runs on the raw date strings before formatting, so the dialog order follows the
        // raw values rather than the display text.
        Collections.sort(datesList);

        datesList = DateMapper.getFormatedDateList(datesList);
        zoneList = DataMapper.getListItemsOfTag(allBlocksJSONString, "zone");

        blocks = DataMapper.getAllBlocks(allBlocksJSONString);
        blockViews = DataMapper.getAllBlockViews(blocks);

        // Initial rows are built before initializeViews because the adapter is created from
        // blockViews there.
        blockViews = getBlocksListWithHeaders(blockViews);

        this.initializeViews();

    }

    public void initializeViews() {

        TextView toolbarTextView = (TextView) findViewById(R.id.activity_maps_header_text);
        toolbarTextView.setTypeface(customFont);

        selectDateButton = (TextView) findViewById(R.id.activity_main_select_date_button);
        selectDateButton.setTypeface(customFont);

        // A restored date is stored raw, so it is formatted for display; the sentinel shows a
        // prompt instead.
        if(filteredData.getSelectedDate().equals("TODAS")) {
            selectDateButton.setText("ESCOLHA A DATA");
        } else {
            selectDateButton.setText(DateMapper.getFormatedDate(filteredData.getSelectedDate()));
        }

        selectDateButton.setOnTouchListener(this);

        selectLocationTextView = (TextView) findViewById(R.id.activity_main_select_zone_button);
        selectLocationTextView.setTypeface(customFont);

        // The "TODAS" prompt text is long, so it gets size 9; a zone abbreviation such as "ZN"
        // gets size 20.
        if(currentZone.equals("TODAS")) {
            selectLocationTextView.setTextSize(9);
        } else {
            selectLocationTextView.setTextSize(20);
        }

        selectLocationTextView.setText(getAbreviation(filteredData.getSelectedZone()));

        selectLocationTextView.setOnTouchListener(this);

        previousDateButton = (FloatingActionButton) findViewById(R.id.activity_main_select_date_fab_left);
        previousDateButton.setOnClickListener(this);

        nextDateButton = (FloatingActionButton) findViewById(R.id.activity_main_select_date_fab_right);
        nextDateButton.setOnClickListener(this);

        searchBlocksEditText = (EditText) findViewById(R.id.activity_main_search_edit_text);

        // Text is restored before the watcher is attached below, so this setText does not trigger
        // filtering; the updateListView call at the end of this method applies it instead.
        searchBlocksEditText.setText(filteredData.getTypedName());

        // Puts the cursor after the restored text, e.g. a 5-character name places it at position
        // 5.
        if(filteredData.getTypedName().length() > 0) {
            searchBlocksEditText.setSelection(filteredData.getTypedName().length());
        }

        searchBlocksEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Trimmed and lower-cased, so " Bloco " and "bloco" filter the same way; each
                // keystroke rebuilds the whole list.
                currentText = charSequence.toString().trim().toLowerCase();

                updateListView(updateList());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        blocksListView = (ListView) findViewById(R.id.activity_main_list_view_blocks);
        adapter = new BlocksListAdapter(MainActivity.this, blockViews);
        blocksListView.setAdapter(adapter);


        blocksListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Stays an empty Block if no entry in blocks has a matching id, and that empty
                // Block is still passed on.
                Block selectedBlock = new Block();

                // Header rows have id -1 and are not selectable
                if(blockViews.get(i).getId() != -1) {

                    // Matches by id against the full blocks list rather than by position, since
                    // position i also counts header rows.
                    for (Block block : blocks) {

                        if (block.getId() == blockViews.get(i).getId()) {

                            selectedBlock = block;
                            break;
                        }
                    }

                    onBlockSelected(selectedBlock);
                }
            }
        });

        // Applies the restored filters to the list; without it a restored zone, date or text would
        // still show the unfiltered rows.
        updateListView(updateList());
    }

    private void onBlockSelected(Block selectedBlock) {

        Intent startMapsActivityIntent = new Intent(MainActivity.this, MapsActivity.class);

        Log.e("OOOOOOO", "aaa: " + selectedBlock.showAllData());

        startMapsActivityIntent.putExtra(BLOCK_EXTRA_NAME, selectedBlock);
        // The current filter state travels with the block, so a MainActivity later started with
        // this extra can restore it in onCreate.
        startMapsActivityIntent.putExtra(FILTER_DATA_EXTRA_NAME, new FilterData(currentText, currentZone, currentDate, dateCounter));
        startActivity(startMapsActivityIntent);
        // finish closes this screen and its fields are lost; the extra above carries the filter
        // state instead.
        finish();
    }

    /**
     * Walks the blocks in the given order and inserts one header row before each run of equal
     * dates. For dates A, A, B the result is header A, block, block, header B, block, with counter
     * 3 and size 5. A date that reappears after a different one gets a second header, so grouping
     * depends on the input order.
     */
    private ArrayList<BlockView> getBlocksListWithHeaders(ArrayList<BlockView> blocksList) {

        ArrayList<BlockView> blockViewsWithHeader = new ArrayList<>();

        // Starting empty gives the first block a header unless its own date is the empty string.
        String lastDate = "";
        int counter = 0;

        for (BlockView block : blocksList) {

            // Insert a date header whenever the date changes
            if(!lastDate.equals(block.getDate())) {

                lastDate = block.getDate();

                // The header row uses id -1, which the click listener checks to ignore taps; the
                // formatted date and weekday fill its text fields.
                blockViewsWithHeader.add(new BlockView(-1, "header",
                            DateMapper.getFormatedDate(lastDate),
                            "header", "header", "header", block.getDateWeek()));
            }

                blockViewsWithHeader.add(block);
                counter++;
        }

        Log.e("LOUCURA: ", "counter = " + counter + " - lenght: " + blockViewsWithHeader.size());

        return blockViewsWithHeader;
    }

    @Override
    public void renderBlocksList() {
    }

    @Override
    public void goToMapsActivity() {
    }

    @Override
    public void onClick(View v) {

        // The arrow buttons step the date backward or forward through datesList.
        if(v.getId() == R.id.activity_main_select_date_fab_left) {

            onPreviousButtonClicked();

        } else if(v.getId() == R.id.activity_main_select_date_fab_right) {

            onNextButtonClicked();

        }
    }

    /**
     * Handles press feedback and click detection for the date and zone selectors by hand.
     * Returning true on ACTION_DOWN consumes the gesture, so the matching ACTION_UP reaches this
     * listener. Other actions, such as ACTION_MOVE, fall through and return false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if(v.getId() == R.id.activity_main_select_date_button ||
                v.getId() == R.id.activity_main_select_date_cardview) {

            if(event.getAction() == MotionEvent.ACTION_DOWN) {

                rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

                try {
                    CardView selectDateButton = (CardView) this.findViewById(R.id.activity_main_select_date_cardview);

                    // Lowering the elevation while pressed gives visual feedback; it is raised
                    // back to 12 on release.
                    if (selectDateButton != null) selectDateButton.setCardElevation(2);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            } else if(event.getAction() == MotionEvent.ACTION_UP) {

                try {
                    CardView selectDateButton = (CardView) this.findViewById(R.id.activity_main_select_date_cardview);

                    if (selectDateButton != null) selectDateButton.setCardElevation(12);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only count the click if the finger was released inside the view
                if((int) event.getX() < (rect.right - rect.left)
                        && (int) event.getY() < Math.abs(rect.bottom - rect.top)
                            && (int) event.getX() > 0 && (int) event.getY() > 0) {

                    onDateButtonClicked();
                }

                return true;

            }
        }

        if(v.getId() == R.id.activity_main_select_zone_button ||
                v.getId() == R.id.activity_main_select_zone_cardview) {

            // Same press and release handling as the date selector, but it opens the zone dialog.
            if(event.getAction() == MotionEvent.ACTION_DOWN) {

                rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                Log.e("RECT DIMEN TASK: ", "LEFT: " + v.getLeft() + " , TOP: " + v.getTop() + " , RIGHT: " + v.getRight() + " , BOTTOM: " + v.getBottom());

                try {
                    CardView selectZoneButton = (CardView) this.findViewById(R.id.activity_main_select_zone_cardview);

                    if (selectZoneButton != null) selectZoneButton.setCardElevation(2);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            } else if(event.getAction() == MotionEvent.ACTION_UP) {

                try {
                    CardView selectZoneButton = (CardView) this.findViewById(R.id.activity_main_select_zone_cardview);

                    if (selectZoneButton != null) selectZoneButton.setCardElevation(12);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("CLICK POSITION TASK: ", "X: " + event.getX() +" , Y: " +  event.getY());

                // Event coordinates are relative to the view, so comparing them with its width and
                // height tests whether the release point lies inside it. For a 200 by 60 view, a
                // release at x 150, y 30 opens the dialog; x 210 or y -5 does not.
                if((int) event.getX() < (rect.right - rect.left)
                        && (int) event.getY() < Math.abs(rect.bottom - rect.top)
                        && (int) event.getX() > 0 && (int) event.getY() > 0) {

                    onZoneButtonClicked();
                }

                return true;

            }
        }

        return false;
    }

    /**
     * Lists zoneList in a dialog. Picking the zone that is already active does nothing; otherwise
     * the zone label and the list are updated.
     */
    private void onZoneButtonClicked() {

        String[] zoneListArray = zoneList.toArray(new String[zoneList.size()]);

        AlertDialog zoneDialog = new AlertDialog.Builder(this)
                .setTitle("ZONAS")
                .setItems(zoneListArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        if(!currentZone.equals(zoneList.get(which))) {

                            currentZone = zoneList.get(which);

                            Log.e("maconha", MainActivity.this.currentZone);

                            if(currentZone.equals("TODAS")) {

                                selectLocationTextView.setTextSize(9);

                            } else {

                                selectLocationTextView.setTextSize(20);
                            }

                            // For example "centro" becomes "C"; any name that getAbreviation does
                            // not know falls back to the prompt text.
                            selectLocationTextView.setText(getAbreviation(currentZone));

                            updateListView(updateList());
                        }
                    }
                })
                .create();

        zoneDialog.show();
    }

    /**
     * Lists the display-form dates. Picking one converts it back to the raw form for filtering and
     * moves dateCounter to the picked index, so the arrows continue from there.
     */
    private void onDateButtonClicked() {

        String[] datesListArray = datesList.toArray(new String[datesList.size()]);

        AlertDialog dateDialog = new AlertDialog.Builder(this)
                .setTitle("DATAS")
                .setItems(datesListArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        if(!currentDate.equals(datesList.get(which))) {

                            String newDate;

                            if (!datesList.get(which).equals("TODAS")) {

                                currentDate = DateMapper.getOriginalDate(datesList.get(which));
                                dateCounter = which;
                                newDate = datesList.get(which);

                            } else {

                                currentDate = "TODAS";
                                dateCounter = which;
                                // The sentinel clears the date filter, and the button shows the
                                // prompt instead of "TODAS".
                                newDate = "ESCOLHA A DATA";
                            }

                            selectDateButton.setText(newDate);

                            updateListView(updateList());
                        }
                    }
                })
                .create();

        dateDialog.show();
    }

    /**
     * Wraps around: with five dates and dateCounter 0, stepping back gives -1, which becomes 4.
     */
    private void onPreviousButtonClicked() {

        dateCounter--;

        if(dateCounter < 0) dateCounter = datesList.size() - 1;

        String newDate;

        if(!datesList.get(dateCounter).equals("TODAS")) {

            currentDate = DateMapper.getOriginalDate(datesList.get(dateCounter));
            newDate = datesList.get(dateCounter);

        } else {

            currentDate = datesList.get(dateCounter);
            newDate = "ESCOLHA A DATA";
        }

        selectDateButton.setText(newDate);

        updateListView(updateList());
    }

    /**
     * Wraps around: with five dates and dateCounter 4, stepping forward gives 5, which becomes 0.
     */
    private void onNextButtonClicked() {

        dateCounter++;

        if(dateCounter >= datesList.size()) dateCounter = 0;

        String newDate;

        if(!datesList.get(dateCounter).equals("TODAS")) {

            currentDate = DateMapper.getOriginalDate(datesList.get(dateCounter));
            newDate = datesList.get(dateCounter);

        } else {

            // The sentinel is kept as-is because it is not a formatted date.
            currentDate = datesList.get(dateCounter);
            newDate = "ESCOLHA A DATA";
        }

        selectDateButton.setText(newDate);

        updateListView(updateList());
    }

    /**
     * Runs the same zone and date steps as updateList, but always applies the name step, even when
     * the text is empty.
     */
    private String getListSortedByName(String currentText) {

        String JSON = allBlocksJSONString;

        if(!currentZone.equals("TODAS")) JSON = DataMapper.getBlocksBySpecificTagJArray(allBlocksSortedByZone, currentZone);

        if(!currentDate.equals("TODAS")) {

            JSON = DataMapper.getAllBlocksByTagJObject(JSON, "date");
            JSON = DataMapper.getBlocksBySpecificTagJArray(JSON, currentDate);
        }

        return DataMapper.getBlocksWithName(JSON, currentText);
    }

    /**
     * Builds the filtered JSON in a fixed order: zone first, from the zone-keyed string, then
     * date, then name. The date step re-keys whatever the zone step returned by "date" before
     * selecting currentDate. With every filter at its default, the full JSON string is returned
     * unchanged.
     */
    private String updateList() {

        String JSON = allBlocksJSONString;

        if(!currentZone.equals("TODAS")) JSON = DataMapper.getBlocksBySpecificTagJArray(allBlocksSortedByZone, currentZone);

        if(!currentDate.equals("TODAS")) {

            JSON = DataMapper.getAllBlocksByTagJObject(JSON, "date");
            JSON = DataMapper.getBlocksBySpecificTagJArray(JSON, currentDate);
        }

        // Empty text skips the name step, so a cleared search box shows every block that passes
        // the zone and date steps.
        if(!currentText.equals("")) {

            JSON = DataMapper.getBlocksWithName(JSON, currentText);
        }

        return JSON;
    }

    /**
     * Rebuilds Block and BlockView objects from the filtered JSON, adds date headers, and replaces
     * the adapter contents in place rather than creating a new adapter.
     */
    private void updateListView(String JSON) {

        ArrayList<Block> newBlocks = DataMapper.getAllBlocks(JSON);
        ArrayList<BlockView> blocksList = DataMapper.getAllBlockViews(newBlocks);

        blocksList = getBlocksListWithHeaders(blocksList);

        adapter.clear();
        adapter.addAll(blocksList);
    }

    @Override
    public void onBackPressed() {

        // Back asks for confirmation; "Sair" finishes the activity, and "Cancel" has no listener,
        // so it only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Deseja sair do aplicativo?")
                .setPositiveButton("Sair", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();

        dialog.show();
    }

    /**
     * Maps a zone name to its short label. Matching is exact and case-sensitive, so "Zona Sul"
     * falls to the default prompt text, just like "TODAS".
     */
    private String getAbreviation(String zone) {

        String abreviation;

        switch (zone) {

            case "TODAS" : abreviation = "Escolha uma região";
                break;
            case "zona norte" : abreviation = "ZN";
                break;
            case "zona sul" : abreviation = "ZS";
                break;
            case "zona leste" : abreviation = "ZL";
                break;
            case "zona oeste" : abreviation = "ZO";
                break;
            case "centro" : abreviation = "C";
                break;
            default : abreviation = "Escolha uma região";
                break;
        }

        return abreviation;
    }
}
