/*
 * Looks up the launcher activity through the package manager, starts it and checks that its grid
 * has one tile per activity_titles entry, printing the title and visible subtitle of each tile.
 */
package com.mivorio.dev230557.app223248;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the activity the manifest names MAIN/LAUNCHER and prints the tiles its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsOneTilePerTitle() throws Exception {
        // Restricting the query to this package keeps other apps' launchers out; get(0) throws if
        // none matches.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo;
        // Naming the class makes the intent explicit, matching the activity it starts.
        main.setClassName(info.packageName, info.name);
        // The class is only known at runtime, hence Class.forName and the unchecked cast; setup
        // drives the activity through to resumed and visible.
        Activity launcher = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(info.name), main).setup().get();

        GridView grid = (GridView) launcher.findViewById(R.id.gridview);
        String[] titles = launcher.getResources().getStringArray(R.array.activity_titles);
        assertEquals(titles.length, grid.getAdapter().getCount());
        System.out.println(launcher.getTitle());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build each tile fresh.
            View tile = grid.getAdapter().getView(i, null, grid);
            TextView title = (TextView) tile.findViewById(R.id.dashboard_title);
            TextView subtitle = (TextView) tile.findViewById(R.id.dashboard_subtitle);
            // The subtitle text is printed only while it is visible.
            System.out.println("[" + title.getText() + "] "
                    + (subtitle.getVisibility() == View.VISIBLE ? subtitle.getText() : ""));
        }
    }
}
