/*
 * Tests railroad, the screen maxim opens after a wallpaper is set. Each test reaches it as a user
 * does, through a set on the home screen, so the app's launch counter advances by one with every
 * reach. What the third text and the centrally button offer depends on that count and on today's
 * ad shows. Expected texts and links come from the preferences maxim stores, read with key().
 */
package com.Obvorix.wallpaper.candlelight.light.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class railroadTest {
    private maxim wallpapers;
    private SharedPreferences prefs;
    private ActivityController<railroad> controller;

    @Before
    public void launch() {
        // Launching maxim first lets it write the preferences that key() reads.
        wallpapers = Robolectric.buildActivity(maxim.class).setup().get();
        idle();
        prefs = wallpapers.getSharedPreferences("repositorythrill", 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives null for a missing name, so an unset key fails a comparison instead of matching an
     * empty text.
     */
    private String key(String name) {
        return prefs.getString(name, null);
    }

    private Intent nextStarted() {
        return shadowOf(wallpapers).getNextStartedActivity();
    }

    /** Sets a wallpaper on the home screen and opens the screen that follows, as a user does. */
    private railroad reach() {
        wallpapers.findViewById(R.id.king).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_screen).performClick();
        idle();
        // The screen is built from the intent maxim actually started, not from a fresh one.
        controller = Robolectric.buildActivity(railroad.class, nextStarted()).setup();
        idle();
        return controller.get();
    }

    private static String text(railroad screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(railroad screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(railroad screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** Leaves the screen for another and comes back to it. */
    private void comeBack() {
        // Runs the lifecycle calls Android makes when another activity covers the screen and the
        // user then returns.
        controller.pause().stop().restart().start().resume();
        idle();
    }

    @Test
    public void reviewModeAfterTheFirstSetFallsBackToTheStoreLink() {
        railroad screen = reach();
        assertEquals(key("core"), text(screen, R.id.salarjung));
        assertEquals(key("kidding"), text(screen, R.id.benz));
        assertEquals(key("vault"), text(screen, R.id.cumulative));
        assertTrue(shown(screen, R.id.kamran));

        // In review mode the button records one filed review, shows a toast and opens the store
        // link made from allowable and the application id.
        click(screen, R.id.centrally);
        assertEquals(1, prefs.getLong("filed", 0));
        assertNotNull(ShadowToast.getLatestToast());
        Intent store = nextStarted();
        assertEquals(Uri.parse(key("allowable") + BuildConfig.APPLICATION_ID), store.getData());
        // Only the store page is started.
        assertNull(nextStarted());
        // Afterwards the first button reads BACK and closes the screen, and the review views are
        // hidden.
        assertEquals("BACK", text(screen, R.id.partnering));
        assertFalse(shown(screen, R.id.kamran));
        assertFalse(shown(screen, R.id.centrally));
        click(screen, R.id.partnering);
        assertTrue(screen.isFinishing());
    }

    private static String today() {
        // Gives today as yyyymmdd in the default time zone: java.sql.Date prints yyyy-mm-dd and
        // the dashes are removed, matching the keys of the daily show counters.
        return new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
    }

    @Test
    public void linkAndListModesFollowTheLaunchCounter() {
        // The first reach is finished only to advance the counter.
        reach().finish();
        // Second launch: the developer page, by name or by number.
        railroad screen = reach();
        assertEquals(key("perth"), text(screen, R.id.cumulative));
        click(screen, R.id.centrally);
        assertEquals(Uri.parse(key("wetlands") + key("hedge")), nextStarted().getData());
        // A numeric hedge value switches the link from the wetlands form to the pride form.
        prefs.edit().putString("hedge", "12345").apply();
        click(screen, R.id.centrally);
        assertEquals(Uri.parse(key("pride") + "12345"), nextStarted().getData());
        // Back from the page it opened, the screen closes.
        comeBack();
        assertTrue(screen.isFinishing());

        // Third launch: the list of other apps.
        screen = reach();
        assertEquals(key("subsidy"), text(screen, R.id.cumulative));
        click(screen, R.id.centrally);
        assertEquals(vein.class.getName(), nextStarted().getComponent().getClassName());

        // Once an ad was shown today, launches alternate link and list: the fourth is a list.
        prefs.edit().putLong("dividends" + today() + key("motels"), 1).apply();
        assertEquals(key("subsidy"), text(reach(), R.id.cumulative));
    }

    @Test
    public void withAdsOffAndNoReviewFiledReviewModeHidesTheFirstButton() {
        reach().finish();
        // The flag is static, so the next railroad created reads it.
        AdMediation.adsEnabled = false;
        railroad screen = reach();
        assertEquals(key("vault"), text(screen, R.id.cumulative));
        assertFalse(shown(screen, R.id.partnering));
    }

    @Test
    public void firstButtonShowsAnAdElseCloses() {
        railroad screen = reach();
        click(screen, R.id.partnering);
        // One show is counted for the embedded slot today, and the screen stays open.
        assertEquals(1, AdMediation.todayShowCount(screen, key("embedded")));
        assertFalse(screen.isFinishing());

        // With every slot at its daily cap there is no ad, and the screen closes.
        String[][] slots = {{"embedded", "dent21"}, {"threesome", "dent22"}, {"minh", "dent23"}};
        for (String[] slot : slots) {
            // Sets each slot's count for today to the maxShows parsed from its dent config line,
            // which is its daily cap.
            prefs.edit().putLong("dividends" + today() + key(slot[0]), new kaashinaath(key(slot[1])).maxShows).apply();
        }
        screen = reach();
        click(screen, R.id.partnering);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitClosesAndAPlainReturnKeepsTheScreen() {
        railroad screen = reach();
        comeBack();
        // Returning from another screen alone keeps railroad open; only the situated button closes
        // it.
        assertFalse(screen.isFinishing());
        click(screen, R.id.situated);
        assertTrue(screen.isFinishing());
    }
}
