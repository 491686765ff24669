/*
 * Robolectric test that launches whichever activity the manifest marks as launcher, then prints
 * each list row's texts to standard output. It asserts nothing, so it passes whenever the launch
 * and the row building don't throw.
 */
package com.dorrevio.carnavalandroid2017;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, through the manifest's launcher intent, with Robolectric as the
 * host, and prints the rows its main screen lists. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Returns null when no activity declares the launcher intent filter, and the next line
        // then throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the list's adapter is
        // already filled when it is read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.activity_main_list_view_blocks);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            // Passing null as convertView asks the adapter for a newly built row rather than a
            // reused one.
            appendTexts(list.getAdapter().getView(i, null, list), row);
            System.out.println(row.toString().trim());
        }
    }

    /**
     * Walks depth-first in child order and appends each TextView's text plus three spaces, so a
     * row prints its labels in layout order. EditText and Button are TextViews too, so their text
     * is also printed.
     */
    private static void appendTexts(View view, StringBuilder row) {
        if (view instanceof TextView) {
            row.append(((TextView) view).getText()).append("   ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
