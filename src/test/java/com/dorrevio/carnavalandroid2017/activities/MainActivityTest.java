package com.dorrevio.carnavalandroid2017.activities;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.carnavalandroid2017.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ListView list;

    @Before
    public void startMainScreen() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.activity_main_list_view_blocks);
    }

    @Test
    public void listsShippedBlocksUnderDateHeaders() {
        assertEquals(16, list.getAdapter().getCount());
        assertEquals("18/02, Sábado", rowText(0, R.id.list_item_header));
        assertEquals("Bloco do Sol Nascente", rowText(1, R.id.list_item_name));
        assertEquals("ZN", rowText(1, R.id.list_item_zone));
        View rowBackground = row(1).findViewById(R.id.list_item_inner_layout);
        assertEquals(activity.getResources().getColor(R.color.north_color),
                ((ColorDrawable) rowBackground.getBackground()).getColor());
        assertEquals("A confirmar", rowText(6, R.id.list_item_time));
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String rowText(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }
}
