/*
 * Drives maxim under Robolectric to check how AdMediation picks, spaces, loads and counts
 * interstitials across slots, and when a published remote config replaces the cached one. Each
 * test starts from a set-up maxim and reads slot keys, network names and the database path back
 * from its prefs through key(). Ad loads, shows and database reads are followed by idle() so
 * pending main-looper work finishes before counts are checked. Show counts are read per day and
 * slot key, and the database node is cleared after every test so a published config can't reach
 * the next one.
 */
package com.Obvorix.wallpaper.candlelight.light.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdMediationTest {
    /**
     * Kept so returningToMaximPreloadsTheNextAd can drive the lifecycle of this same activity.
     */
    private ActivityController<maxim> controller;
    private maxim activity;
    private SharedPreferences prefs;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(maxim.class).setup();
        activity = controller.get();
        // Lets the startup work queued by setup() finish before any test reads prefs or counts.
        idle();
        prefs = activity.getSharedPreferences("repositorythrill", 0);
    }

    @After
    public void clearDatabase() {
        // Leaves the path empty, so the next launch finds no node and publishes the packaged
        // defaults.
        config().setValue(null);
    }

    private DatabaseReference config() {
        // The path is the two pref values joined; a missing one comes back null and Java joins it
        // as the text "null".
        return FirebaseDatabase.getInstance().getReference(key("distances") + key("bids"));
    }

    private void relaunch() {
        // A new maxim shares the same prefs file and AdMediation's static fields, so it starts
        // from whatever the earlier one cached.
        Robolectric.buildActivity(maxim.class).setup();
        idle();
    }

    private RemoteConfig cached() {
        return new Gson().fromJson(prefs.getString("reduction", ""), RemoteConfig.class);
    }

    /** Publishes the cached config with ads switched off, under the given timestamp. */
    private void publishAdsOff(long chemist) {
        ConfigNode node = new ConfigNode();
        node.chemist = chemist;
        // Needs a cached config already in prefs; the edit touches only this parsed copy until a
        // relaunch takes it up.
        node.dheeran = cached();
        node.dheeran.iraqis = 0;
        config().setValue(node);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String today() {
        // Turns yyyy-mm-dd in the default time zone into yyyymmdd, the day part of the count keys.
        return new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
    }

    private String key(String name) {
        return prefs.getString(name, null);
    }

    /** A slot config: up to 20 shows and 3 clicks a day, the given spacing, network and unit. */
    private String slot(long skipFirst, long everyNth, String network, String unitId) {
        // For slot(2, 3, "menu", "u") this gives "20,0,3,2,3,100," plus the value stored under
        // "menu", then ",u"; pass the pref name, not the network value.
        return "20,0,3," + skipFirst + "," + everyNth + ",100," + key(network) + "," + unitId;
    }

    private void swipe(int views) {
        Gallery gallery = activity.findViewById(R.id.macy);
        SpinnerAdapter adapter = gallery.getAdapter();
        for (int i = 0; i < views; i++) {
            // Positions wrap with the modulo, so any number of views works; idling after each lets
            // a show it triggers finish first.
            adapter.getView(i % adapter.getCount(), null, gallery);
            idle();
        }
    }

    @Test
    public void galleryViewsShowAnInterstitialAndCountIt() {
        // From zero, 32 views pass without an ad and the 33rd shows one.
        activity.swipeCount = 0;
        swipe(32);
        assertEquals(0, AdMediation.todayShowCount(activity, key("kathith")));
        swipe(1);
        assertEquals(1, AdMediation.todayShowCount(activity, key("kathith")));
        // The same show is counted under the motels key as well.
        assertEquals(1, AdMediation.todayShowCount(activity, key("motels")));
        assertEquals(key("kathith"), AdMediation.lastShownKey());
        // Then every 26th view.
        swipe(25);
        assertEquals(1, AdMediation.todayShowCount(activity, key("kathith")));
        swipe(1);
        assertEquals(2, AdMediation.todayShowCount(activity, key("kathith")));
    }

    @Test
    public void returningToMaximPreloadsTheNextAd() {
        // Set to 32 so the next view is the 33rd, which shows.
        activity.swipeCount = 32;
        swipe(1);
        // A full leave-and-return trip; the resume is what should start loading the next ad.
        controller.pause().stop().restart().start().resume();
        idle();
        activity.swipeCount = 32;
        Gallery gallery = activity.findViewById(R.id.macy);
        // Without idling: only an ad that is already loaded shows at once.
        gallery.getAdapter().getView(0, null, gallery);
        assertEquals(2, AdMediation.todayShowCount(activity, key("kathith")));
    }

    @Test
    public void aSlotAtItsShowOrClickCapIsPassedOver() {
        // Slot one has had all its shows today, slot two all its clicks: the third slot shows.
        prefs.edit().putLong("dividends" + today() + key("kathith"), new kaashinaath(key("dent11")).maxShows)
                .putLong("parenting" + today() + key("plays"), new kaashinaath(key("dent12")).maxClicks).apply();
        activity.swipeCount = 32;
        swipe(1);
        assertEquals(1, AdMediation.todayShowCount(activity, key("slice")));
        assertEquals(key("slice"), AdMediation.lastShownKey());
    }

    @Test
    public void aFailedLoadUsesTheSlotUpForTheDayAndLoadsTheNext() {
        String[] badSlots = {slot(0, 1, "menu", "not-a-unit"), slot(0, 1, "mainly", "not-a-placement")};
        for (String bad : badSlots) {
            // Both rounds share one day and one prefs file, so hash-suffixed keys keep their
            // counts apart.
            String first = "first" + bad.hashCode();
            String second = "second" + bad.hashCode();
            String good = slot(0, 1, "mainly", "1000_2000");
            // Arguments run as key and config for three slots in order; the third has an empty
            // config.
            AdMediation.preload(activity, first, bad, second, good, "third", "", false);
            idle();
            // 9999 lies far above the 20-show cap slot() writes, so the failed slot stays passed
            // over today.
            assertEquals(9999, AdMediation.todayShowCount(activity, first));
            AdMediation.showInterstitial(activity, first, bad, second, good, "third", "");
            idle();
            // With the first slot used up, the second shows in its place.
            assertEquals(1, AdMediation.todayShowCount(activity, second));
        }
    }

    @Test
    public void stakeSkipsTheFirstRequestsThenLetsEveryNthThrough() {
        // Skips the first two requests, then lets every third through.
        String config = slot(2, 3, "menu", "ca-app-pub-1/2");
        String shown = "";
        for (int request = 1; request <= 9; request++) {
            // The "none" slots have empty configs, so only this slot can show.
            AdMediation.showInterstitial(activity, "spaced", config, "none", "", "none", "");
            idle();
            shown += AdMediation.todayShowCount(activity, "spaced");
        }
        // Requests 1 and 2 are skipped, then requests 3, 6 and 9 show, giving counts
        // 0,0,1,1,1,2,2,2,3.
        assertEquals("001112223", shown);
        // A slot whose drawn spacing has reached its group count never shows.
        prefs.edit().putLong("elainefull", 100).apply();
        for (int request = 1; request <= 3; request++) {
            AdMediation.showInterstitial(activity, "full", slot(0, 1, "menu", "ca-app-pub-1/2"), "none", "", "none", "");
            idle();
        }
        assertEquals(0, AdMediation.todayShowCount(activity, "full"));
    }

    @Test
    public void eachNetworkLoadsAndShowsThroughItsSdk() {
        // Pref names of the three networks, each with a unit id in the form its loader takes.
        String[][] slots = {{"menu", "ca-app-pub-1/2"}, {"mainly", "1000_2000"}, {"ranajay", "1000#placement"}};
        for (String[] slot : slots) {
            String slotKey = "shown" + slot[0];
            AdMediation.showInterstitial(activity, slotKey, slot(0, 1, slot[0], slot[1]), "none", "", "none", "");
            idle();
            // The message names the network whose slot failed.
            assertEquals(slot[0], 1, AdMediation.todayShowCount(activity, slotKey));
            assertEquals(slotKey, AdMediation.lastShownKey());
        }
    }

    @Test
    public void aShownUnityAdIsSpentAndANewOneIsLoaded() {
        String unity = slot(0, 1, "ranajay", "1000#placement");
        AdMediation.showInterstitial(activity, "again", unity, "none", "", "none", "");
        idle();
        // Called before idling, while the replacement load is still pending.
        AdMediation.showInterstitial(activity, "again", unity, "none", "", "none", "");
        // Still 1: the ad already shown isn't reused, and the new one arrives only after idle().
        assertEquals(1, AdMediation.todayShowCount(activity, "again"));
        idle();
        assertEquals(2, AdMediation.todayShowCount(activity, "again"));
    }

    @Test
    public void aSlotThatCannotStartALoadLeavesTheNextLoadFree() {
        // A Unity unit without a "#" separator, and a network value that isn't read from prefs.
        String[] unloadable = {slot(0, 1, "ranajay", "1000placement"), "20,0,3,0,1,100,othernetwork,unit"};
        for (String bad : unloadable) {
            AdMediation.showInterstitial(activity, "unloadable", bad, "none", "", "none", "");
            idle();
            // A fresh key per round, so the count checked belongs only to this show.
            String next = "next" + bad.hashCode();
            AdMediation.showInterstitial(activity, next, slot(0, 1, "menu", "ca-app-pub-1/2"), "none", "", "none", "");
            idle();
            // The show proves the failed start left no load in progress to block this one.
            assertEquals(bad, 1, AdMediation.todayShowCount(activity, next));
        }
    }

    @Test
    public void aNewerRemoteConfigReplacesTheCacheAndIsReloaded() {
        // "listserv" holds the timestamp of the cached config.
        long cachedTimestamp = prefs.getLong("listserv", 0);
        // One above the cached timestamp, so the relaunch takes the published node.
        publishAdsOff(cachedTimestamp + 1);
        relaunch();
        assertEquals(cachedTimestamp + 1, prefs.getLong("listserv", 0));
        assertEquals(0, cached().iraqis);
        // adsEnabled is static and follows the config just reloaded.
        assertFalse(AdMediation.adsEnabled);
    }

    @Test
    public void remoteConfigRules() {
        // An empty path gets the packaged defaults, stamped with the default timestamp.
        config().setValue(null);
        relaunch();
        ConfigNode published = published();
        // The default timestamp is kept as text under "promote" and parsed for comparison.
        assertEquals(Long.parseLong(key("promote")), published.chemist);
        assertEquals(key("dent11"), published.dheeran.predicts11);

        // The same timestamp keeps the cache.
        long cachedTimestamp = prefs.getLong("listserv", 0);
        // An equal timestamp with ads off, to show equality doesn't replace the cache.
        publishAdsOff(cachedTimestamp);
        relaunch();
        // iraqis keeps the packaged default rather than the published 0.
        assertEquals(Long.parseLong(key("basel")), cached().iraqis);

        // With no network the cache stays in effect.
        publishAdsOff(cachedTimestamp + 1);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the relaunch see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        relaunch();
        assertEquals(cachedTimestamp, prefs.getLong("listserv", 0));
        assertEquals(Long.parseLong(key("basel")), cached().iraqis);
        // adsEnabled still reflects the cached config.
        assertTrue(AdMediation.adsEnabled);
    }

    private ConfigNode published() {
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals.
        ConfigNode[] node = new ConfigNode[1];
        config().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                node[0] = snapshot.getValue(ConfigNode.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling delivers the callback; if none arrives, node[0] stays null and null is returned.
        idle();
        return node[0];
    }
}
