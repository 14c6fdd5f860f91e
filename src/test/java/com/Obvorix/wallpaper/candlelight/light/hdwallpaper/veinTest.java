/*
 * Tests vein, the list of other apps, reached as a user does: a set made with the counter at two
 * makes railroad open in list mode, and its button starts vein. The test checks that each of the
 * eight tiles shows its app name and the shared xanax text from preferences. It then checks that a
 * tile opens its page in the store app when one resolves, and on the web otherwise. Finally it
 * checks that motion equals danta before and after the screen ends.
 */
package com.Obvorix.wallpaper.candlelight.light.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class veinTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tilesShowTheirAppsAndOpenTheirStorePages() {
        // Two wallpapers were set before: setting a third one leads to the list of other apps.
        maxim wallpapers = Robolectric.buildActivity(maxim.class).setup().get();
        idle();
        SharedPreferences prefs = wallpapers.getSharedPreferences("repositorythrill", 0);
        prefs.edit().putLong("set_or_save_count", 2).apply();
        wallpapers.findViewById(R.id.king).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_screen).performClick();
        idle();
        railroad after = Robolectric.buildActivity(railroad.class, shadowOf(wallpapers).getNextStartedActivity()).setup().get();
        after.findViewById(R.id.centrally).performClick();
        ActivityController<vein> controller = Robolectric.buildActivity(vein.class, shadowOf(after).getNextStartedActivity()).setup();
        vein screen = controller.get();
        // motion already equals danta when vein opens.
        assertEquals(prefs.getString("danta", null), prefs.getString("motion", ""));

        // Each pair is a tile's name view and its second text view, listed in the same order as
        // names.
        int[][] tiles = {{R.id.template, R.id.servings}, {R.id.portland, R.id.opera}, {R.id.threatens, R.id.light},
                {R.id.shining, R.id.sheds}, {R.id.samuel, R.id.promotes}, {R.id.zenith, R.id.mutants},
                {R.id.vrajanadan, R.id.unsure}, {R.id.consent, R.id.softly}};
        String[] names = {"inserted", "bhairav", "hipaa", "phase", "dancer", "shakira", "bird", "pravar"};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(prefs.getString(names[i], null), ((TextView) screen.findViewById(tiles[i][0])).getText().toString());
            assertEquals(prefs.getString("xanax", null), ((TextView) screen.findViewById(tiles[i][1])).getText().toString());
        }

        // The store app opens the first tile's page; no app resolves the second one's, so the web page opens.
        String store = prefs.getString("audition", null);
        // The first tile's page: the canceled prefix plus hollow.
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getString("canceled", null) + prefs.getString("hollow", null)));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.name = "StoreActivity";
        storeApp.activityInfo.applicationInfo = new ApplicationInfo();
        storeApp.activityInfo.applicationInfo.packageName = store;
        // Only this exact intent resolves to the fake store app, so the other tiles find no
        // handler.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(page, storeApp);
        screen.findViewById(R.id.pierce).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(page.getData(), opened.getData());
        // Because a store app resolves, the opened intent is pinned to that app's component.
        assertEquals(new ComponentName(store, "StoreActivity"), opened.getComponent());
        screen.findViewById(R.id.nickel).performClick();
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse(prefs.getString("allowable", null) + prefs.getString("faulty", null)), opened.getData());
        // When nothing resolves, the second tile's page opens as a plain view of the allowable
        // link plus faulty, with no component.
        assertNull(opened.getComponent());

        screen.findViewById(R.id.livesex).performClick();
        assertTrue(screen.isFinishing());
        // After the screen is destroyed, motion still equals danta.
        controller.pause().stop().destroy();
        assertEquals(prefs.getString("danta", null), prefs.getString("motion", ""));
    }
}
