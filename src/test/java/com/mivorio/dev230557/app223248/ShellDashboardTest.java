/*
 * Tests the launcher grid and shell features under Robolectric. launch finds the MAIN/LAUNCHER
 * activity through the package manager and builds it by class name, so the tests follow the
 * manifest rather than a fixed class. tap clicks a grid tile and returns the intent it started, or
 * null. The tests cover icon loading and subtitle visibility, where each tile leads, the mail
 * intent and its fallback toast, the first-start dialog flag in default preferences, and the
 * settings and home menu items.
 */
package com.mivorio.dev230557.app223248;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The launcher, its tiles, the e-mail tile, the common menu and the startup dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShellDashboardTest {

    /** Starts the activity the manifest names MAIN/LAUNCHER. */
    @SuppressWarnings("unchecked")
    static Activity launch() throws Exception {
        // setPackage limits the query to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match, so only one launcher entry is ever used.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        main.setClassName(RuntimeEnvironment.getApplication(), name);
        // The cast is unchecked because the resolved class is known only at run time.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), main).setup().get();
    }

    /** Taps tile {@code position} and returns the intent it started. */
    static Intent tap(Activity launcher, int position) {
        GridView grid = (GridView) launcher.findViewById(R.id.gridview);
        // The same index serves as the child view, the position and the id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "w1200dp") // over 1000 px wide: the layout's 2 columns become 3
    public void tilesGetTheirIconsOffTheMainThreadAndEmptySubtitlesAreHidden() throws Exception {
        Activity launcher = launch();
        GridView grid = (GridView) launcher.findViewById(R.id.gridview);
        String[] subtitles = launcher.getResources().getStringArray(R.array.activity_subtitles);
        // A 1200dp-wide screen gives three columns.
        assertEquals(3, grid.getNumColumns());
        // Icons load off the main thread, so the loop sleeps and idles up to 500 times (about five
        // seconds) until every tile has a drawable.
        for (int wait = 0; wait < 500 && !allIconsSet(grid); wait++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(allIconsSet(grid));
        for (int i = 0; i < grid.getChildCount(); i++) {
            View subtitle = grid.getChildAt(i).findViewById(R.id.dashboard_subtitle);
            // Tile i pairs with subtitle i, and an empty subtitle hides its view with GONE.
            assertEquals(subtitles[i].isEmpty() ? View.GONE : View.VISIBLE, subtitle.getVisibility());
        }
    }

    private static boolean allIconsSet(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.dashboard_thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // Also requires a child for every adapter item, so a partly laid-out grid does not count
        // as done.
        return grid.getChildCount() == grid.getAdapter().getCount();
    }

    @Test
    public void eachTileOpensItsSectionAndTheMailTileAMailApp() throws Exception {
        Activity launcher = launch();
        Class<?>[] screens = { Radio13023.class, Rss29022.class, Website104587.class,
                Website105586.class, Facebook21975.class };
        for (int i = 0; i < screens.length; i++) {
            // The tiles map in order to these screens, and the tile after them is mail.
            assertEquals(screens[i].getName(), tap(launcher, i).getComponent().getClassName());
        }
        Intent mail = tap(launcher, screens.length);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The @ is percent-encoded in the mailto URI, while EXTRA_EMAIL carries the address
        // unencoded.
        assertEquals(Uri.parse("mailto:contact%40example.com"), mail.getData());
        assertEquals("contact@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(launcher.getString(R.string.Email5680_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(launcher.getString(R.string.Email5680_text), mail.getStringExtra(Intent.EXTRA_TEXT));
        // The icon array has one entry per tile: five screens plus mail.
        assertEquals(screens.length + 1, launcher.getResources().getStringArray(R.array.activity_icons).length);
    }

    @Test
    public void withoutAMailAppTheUserIsTold() throws Exception {
        Activity launcher = launch();
        // checkActivities makes starting an unresolvable intent fail, so with no mail app nothing
        // starts and a toast appears instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(tap(launcher, DashboardSection.EMAIL.ordinal()));
        assertEquals(launcher.getString(R.string.no_email_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startupDialogShowsOnTheFirstStartOnly() throws Exception {
        Activity launcher = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains(launcher.getString(R.string.app_name)));
        dialog.dismiss();
        // Reset so that, if the second launch shows no dialog, getLatestDialog returns null.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        // The shown flag stored in default preferences is what keeps the dialog from appearing
        // again.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(launcher)
                .getBoolean(StartupHelper.PREF_STARTUP_DIALOG_SHOWN, false));
    }

    @Test
    public void commonMenuOpensSettingsAndHomeCloses() throws Exception {
        Activity launcher = launch();
        assertTrue(shadowOf(launcher).clickMenuItem(R.id.settings));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // Opening settings leaves the launcher running, while the home item finishes it.
        assertFalse(launcher.isFinishing());
        shadowOf(launcher).clickMenuItem(android.R.id.home);
        assertTrue(launcher.isFinishing());
    }
}
