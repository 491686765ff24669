/*
 * Turns a list of BlockView entries into list rows of two kinds: entries with id -1 become date
 * headers showing date and weekday, while all others become block rows showing time, name, zone
 * abbreviation and district over a zone-coloured background. The constructor loads the custom font
 * and five zone drawables once, and getView uses them for every row. getBlockColor and
 * getAbreviation both switch on the same five zone strings to pick the background and the short
 * label. Every call to getView inflates a fresh row, and convertView is not used.
 */
package com.dorrevio.carnavalandroid2017.views.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevio.carnavalandroid2017.R;
import com.dorrevio.carnavalandroid2017.models.entities.BlockView;

import java.util.ArrayList;

public class BlocksListAdapter extends ArrayAdapter<BlockView> {

    public static final String TAG = BlocksListAdapter.class.getSimpleName();

    private final Context context;
    /**
     * getView indexes rows through this reference by position.
     */
    private final ArrayList<BlockView> blocksList;

    /**
     * Static, so all adapter instances share one Typeface, and each new adapter reloads it from
     * assets, replacing the previous one.
     */
    private static Typeface customFont;

    /**
     * Loaded in the constructor and reused for every row of the matching zone; getBlockColor
     * chooses among these five.
     */
    private Drawable NORTH_COLOR;
    private Drawable SOUTH_COLOR;
    private Drawable EAST_COLOR;
    private Drawable WEST_COLOR;
    private Drawable CENTER_COLOR;


    public BlocksListAdapter(Context context, ArrayList<BlockView> blocksList) {
        // A layout resource of 0 is passed because getView inflates its own two layouts and never
        // relies on the superclass's row view.
        super(context, 0, blocksList);
        customFont = Typeface.createFromAsset(context.getAssets(), "Gill Sans MT.ttf");
        this.context = context;
        this.blocksList = blocksList;

        Log.e("LOUCURA: ", "Numero de Blocos = " + blocksList.size());

        NORTH_COLOR = context.getResources().getDrawable(R.drawable.blocks_list_item_north);
        SOUTH_COLOR = context.getResources().getDrawable(R.drawable.blocks_list_item_south);
        EAST_COLOR = context.getResources().getDrawable(R.drawable.blocks_list_item_east);
        WEST_COLOR = context.getResources().getDrawable(R.drawable.blocks_list_item_west);
        CENTER_COLOR = context.getResources().getDrawable(R.drawable.blocks_list_item_center);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView;
        BlockView blockView = blocksList.get(position);
        int id = blockView.getId();
        // an id of -1 marks a date header row
        if(id == -1){
            Log.d(TAG, "getView: " + id);
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating anew on every call means a recycled header view can never be handed back
            // for an item row, or the reverse, at the cost of no view reuse.
            rowView = inflater.inflate(R.layout.blocks_list_view_header, parent, false);
            TextView headerTextView = (TextView) rowView.findViewById(R.id.list_item_header);
            // Header text is the date, a comma, then the weekday, e.g. date "12/02" and weekday
            // "Sunday" give "12/02, Sunday".
            headerTextView.setText(blocksList.get(position).getDate()
                    + ", " + blocksList.get(position).getDateWeek());
            headerTextView.setTypeface(customFont);
        }
        else {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // inflate the layout for each list row
            rowView = inflater.inflate(R.layout.blocks_list_view_item, parent, false);

            LinearLayout customItemLayout = (LinearLayout) rowView
                    .findViewById(R.id.list_item_inner_layout);
            // The background follows the zone string; unknown zones get the north drawable.
            customItemLayout.setBackground(getBlockColor(blockView.getZone()));


            TextView timeTextView = (TextView) rowView.findViewById(R.id.list_item_time);
            String blockTime = blockView.getTime();
            // Only an exact, case-sensitive "A confirmar" shrinks the text to 12sp; other rows
            // keep the layout's size since each row is freshly inflated, and a null time would
            // throw here.
            if(blockTime.equals("A confirmar"))
                timeTextView.setTextSize(12);
            timeTextView.setText(blockTime);
            timeTextView.setTypeface(customFont);

            TextView titleTextView = (TextView) rowView.findViewById(R.id.list_item_name);
            titleTextView.setText(blockView.getName());
            titleTextView.setTypeface(customFont);

            TextView zoneTextView = (TextView) rowView.findViewById(R.id.list_item_zone);
            // Shows the short zone label, e.g. "zona leste" gives "ZL" and any unlisted zone gives
            // "SP".
            zoneTextView.setText(getAbreviation(blockView.getZone()));
            zoneTextView.setTypeface(customFont);

            TextView districtTextView = (TextView) rowView.findViewById(R.id.list_item_district);
            districtTextView.setText(blockView.getDistrict());
            districtTextView.setTypeface(customFont);
        }

        return rowView;
    }
    
    /**
     * Matches the five exact lowercase zone strings; any other value, including a different
     * capitalisation, yields the north drawable, and a null zone throws when the switch evaluates
     * it.
     */
    private Drawable getBlockColor(String zone){
        Drawable blockColor;

        switch (zone) {
            case "zona norte":  blockColor = NORTH_COLOR;
            break;
            case "zona sul":    blockColor = SOUTH_COLOR;
                break;
            case "zona leste":  blockColor = EAST_COLOR;
                break;
            case "zona oeste":  blockColor = WEST_COLOR;
                break;
            case "centro":      blockColor = CENTER_COLOR;
                break;
            default:            blockColor = NORTH_COLOR;
                break;
        }
        return blockColor;
    }

    /**
     * Uses the same five zone strings as getBlockColor, so a new zone must be added to both; e.g.
     * "centro" becomes "C", anything unmatched "SP", and null throws.
     */
    private String getAbreviation(String zone){
        String abreviation;

        switch (zone) {
            case "zona norte":  abreviation = "ZN";
                break;
            case "zona sul":    abreviation = "ZS";
                break;
            case "zona leste":  abreviation = "ZL";
                break;
            case "zona oeste":  abreviation = "ZO";
                break;
            case "centro":      abreviation = "C";
                break;
            default:            abreviation = "SP";
                break;
        }
        return abreviation;
    }
}
