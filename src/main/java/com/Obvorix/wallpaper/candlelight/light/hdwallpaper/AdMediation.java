/*
 * Chooses, loads and shows full-screen interstitials from AdMob, Audience Network or Unity, and
 * keeps daily show and click counts and a versioned config in one preferences file. The expected
 * order is loadSettings, then start, then preload or showInterstitial calls. start runs
 * initialize, caches either the packaged defaults or a newer remote config, and preloads through
 * loadConfig. Selection takes the first of up to three slots that has a unit id and is under its
 * daily show and click caps, and hands it to startLoad. SDK callbacks set the flags that isReady
 * reads, and showInterstitial either shows a ready ad or starts a load that shows on arrival.
 */
package com.Obvorix.wallpaper.candlelight.light.hdwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * Ad mediation across AdMob, Audience Network and Unity, held entirely in static fields, so one
 * loaded ad and one set of flags are shared by every caller. Every setting is read from the
 * preferences file "repositorythrill", which loadSettings fills from the raw resource.
 */
public class AdMediation {

    /**
     * Assigned only in start, and only when a connection is available. pushConfig and
     * fetchRemoteConfig call getReference on it, and both run only from a listener that start
     * registers after this assignment.
     */
    private static FirebaseDatabase database;
    /**
     * Holds the chemist value that start's listener reads. It is null until that callback runs,
     * and it is set to defaultValue when the remote node has none.
     */
    private static Long remoteValue;
    /**
     * showing blocks repeated showAd calls and loading blocks overlapping startLoad calls, and SDK
     * callbacks clear both. autoShow copies the flag of the last startLoad call.
     * interstitialLoaded and unityAdLoaded are set by the AdMob and Unity load callbacks, read by
     * isReady, and reset to false by every startLoad. debugMode turns on error toasts.
     */
    private static boolean debugMode, showing, autoShow, loading, interstitialLoaded, unityAdLoaded, unityReady;
    /**
     * Public switch that preload and showInterstitial check first. When it is false, they return
     * false without selecting a slot. initialize sets it to true and loadConfig draws it again.
     */
    public static boolean adsEnabled;
    private static SharedPreferences prefs;
    /**
     * hostActivity is set by start and used by the database callbacks, which run later. adActivity
     * is overwritten by isReady, startLoad and showInterstitial, and the SDK callbacks use it for
     * preferences and shows. loadActivity is set only by startLoad and is the context passed to
     * the SDK load calls. isReady treats null as nothing loaded.
     */
    private static Activity hostActivity,  adActivity, loadActivity;
    /**
     * Holds the AdMob ad from the last successful load. startLoad, a failed load and the shown
     * callback set it to null, and showAd calls show on it only when it is non-null.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    /**
     * A new one is created by each Audience Network startLoad, and isReady asks it whether its ad
     * has loaded. Errors, clicks, dismissal and a new startLoad set it to null.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static AdRequest adRequest;
    /**
     * admobNetwork, facebookNetwork and unityNetwork are names read from preferences in
     * initialize. Every slot's network is compared with them using equals, so a slot naming none
     * of them is never loaded or shown. emptyValue is the default for string lookups and
     * cardsValue is the default for numeric ones.
     */
    private static String cardsValue, admobNetwork, facebookNetwork, unityNetwork, emptyValue, dateSeparator;
    /**
     * selectedKey is the slot key chosen by showInterstitial. sessionKey is the key of the slot
     * whose ad is loading or loaded, and it is used for the show counters and for the 9999 mark
     * after a failed load. lastAdKey is the key of the last showAd call, and the click counters
     * use it.
     */
    private static String selectedKey, sessionKey, lastAdKey;
    /**
     * currentNetwork and adUnitId identify the ad that startLoad last requested, and isReady must
     * match both. unityGameId and unityPlacementId are the two halves of a Unity unit id.
     */
    private static String currentNetwork, adUnitId, unityGameId = "";
    private static String unityPlacementId = "";
    /**
     * defaultValue is parsed from the "promote" entry in initialize and serves as the timestamp of
     * the packaged defaults, both in the cache and when they are published.
     */
    private static long defaultValue, minInterval;
    /**
     * applicationContext is set by startLoad for its own toasts. appContext is set only in
     * showInterstitial before showAd, and isReady and showAd use it for their error toasts.
     */
    private static Context applicationContext, appContext;
    /**
     * Holds the slot config passed to the last startLoad. When autoShow is set, the load callbacks
     * read its skipFirst, everyNth, groupCount and network, so a later startLoad changes what an
     * older callback sees.
     */
    private static kaashinaath currentConfig;
    /**
     * attemptLimit is parsed in initialize from the "attempting" entry, falling back to cardsValue
     * when that entry is missing.
     */
    private static int initCount, attemptLimit;
    /**
     * Holds the "listserv" timestamp of the cached config. start compares the remote chemist value
     * against it.
     */
    private static Long cachedTimestamp;
    private static Activity lastActivity;
    /**
     * Holds the slot config chosen by the last showInterstitial, or by the last preload that found
     * an eligible slot.
     */
    private static kaashinaath selectedConfig;
    /**
     * Set by start. loadConfig passes it to preload as the autoShow argument, so it decides
     * whether the startup preload shows its ad as soon as the ad arrives.
     */
    private static boolean showErrors;
    /**
     * Created only by a Unity startLoad whose unit id splits into exactly two parts. isReady
     * treats null as no Unity ad, and showAd passes it to UnityAds.show.
     */
    private static IUnityAdsShowListener unityShowListener;
    /**
     * Text read from the "brennan" entry and appended to several error log messages.
     */
    private static String errorSuffix;
    /**
     * These six fields hold the slot keys and config strings from the last preload call, with null
     * strings replaced by empty ones. The AdMob and Audience Network failure callbacks pass them
     * to preload again, so that rerun checks the same slots in the same order.
     */
    private static String primaryKey;
    private static String secondaryKey;
    private static String tertiaryKey;
    private static String primaryFallbackKey;
    private static String secondaryFallbackKey;
    private static String tertiaryFallbackKey;

    /**
     * Returns the key passed to the most recent showAd call. It is set before the show is
     * attempted, so the ad may not have been shown.
     */
    public static String lastShownKey() {
        return lastAdKey;
    }

    /**
     * XORs each character of a with the matching character of the repeated key and writes each
     * result as two lowercase hex digits. For example, 'a' (0x61) XOR 'b' (0x62) is 0x03, written
     * as "03". The fixed width only holds when every XOR result is below 0x100, so both strings
     * must stay in the 0..255 character range. Otherwise decodeXor would misread the pairs.
     */
    private static String xorHex(String a, String key) {
        // The key is stretched first so that key.charAt(i) exists for every index of a. Key
        // characters past a.length() are ignored.
        key = makeKeyLongerOrEqual(a.length(), key);
        String tmp = "";
        for (int i = 0; i < a.length(); i++) {
            int k = (int) key.charAt(i);
            int l = (int) a.charAt(i);
            int kl = k ^ l;
            String v = Integer.toHexString(kl);
            // A single hex digit is padded with a leading zero so that every character takes
            // exactly two digits.
            if (v.length() < 2) {
                v = "0" + v;
            }
            // The first pair replaces the empty start value and every later pair is appended. For
            // example, a 3-character input whose XOR values stay below 0x100 gives 6 hex digits.
            if (i == 0) {
                tmp = v;
            } else {
                tmp = tmp + v;
            }
        }
        return tmp; // hex
    }

    /**
     * Rebuilds the runtime switches from the cached JSON under "reduction" and then preloads
     * through preload. This runs at startup and again whenever a newer remote copy has been
     * stored.
     */
    private static void loadConfig(Activity activity) {

        // Mode 0 is MODE_PRIVATE. Every method opens this same file by name, so settings, counters
        // and the cached config all live together.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("repositorythrill", 0);
        Gson gson = new Gson();

        // When called from start, "reduction" already holds JSON, because start writes the
        // defaults when nothing is cached. fetchRemoteConfig writes new JSON just before it calls
        // here. Gson maps the JSON fields onto RemoteConfig by name.
        RemoteConfig config = gson.fromJson(sharedPreferences.getString("reduction", emptyValue), RemoteConfig.class);
        Random random = new Random();
        // randomPercent is uniform over 1..100, so adsEnabled is true with a probability of iraqis
        // percent. For example, iraqis = 30 enables ads for about 30% of calls. A value of 0
        // always disables them and 100 or more always enables them.
        int randomPercent = random.nextInt(100) + 1;
        if (randomPercent > config.iraqis) {
            adsEnabled = false;
        } else {
            adsEnabled = true;
        }

        String gracefulValue = sharedPreferences.getString("graceful", emptyValue);
        // Debug toasts are shown only when the config's leap value equals the stored "graceful"
        // value.
        if (config.leap.equals(gracefulValue)) {
            debugMode = true;
        } else {
            debugMode = false;
        }

        // The three slot keys come from fixed entries. preload stores them again, and the failure
        // callbacks reuse those stored copies.
        primaryKey = sharedPreferences.getString("kathith", emptyValue);
        secondaryKey = sharedPreferences.getString("slice", emptyValue);
        tertiaryKey = sharedPreferences.getString("plays", emptyValue);

        // The slots are passed in this order: "kathith" with predicts11 first, "plays" with
        // predicts12 second, and "slice" with predicts13 third. Each predicts string is the config
        // string that preload turns into a kaashinaath for that slot.
        preload(activity, primaryKey, config.predicts11, tertiaryKey, config.predicts12, secondaryKey, config.predicts13, showErrors);
    }

    /**
     * The inverse of xorHex. It reads two hex digits at a time and XORs each byte with the key
     * character at index i/2. The hex length must be even, or substring(i, i + 2) throws on the
     * last odd digit.
     */
    private static String decodeXor(String hex, String key) {
        // hex, key
        StringBuilder result = new StringBuilder();
        // The key needs one character per byte, which is half the hex length. For example, "03"
        // with key "b" reads byte 0x03 and XORs it with 0x62, giving 0x61, which is 'a'. This
        // reverses the xorHex example.
        key = makeKeyLongerOrEqual(hex.length() / 2, key);
        int i = 0;
        while (i < hex.length()) {
            // Integer.parseInt throws NumberFormatException on a non-hex pair. loadSettings
            // catches only IOException, so that exception reaches its caller.
            int code = Integer.parseInt(hex.substring(i, i + 2), 16);
            int k = (int) key.charAt(i / 2);
            char ch = (char) (code ^ k);
            String newChar = Character.toString(ch);
            result.append(newChar);
            i += 2;
        }
        return result.toString();
    }

    /**
     * Doubles the key until it is at least targetLength long. For example, a 3-character key with
     * a target of 10 grows to 6 and then 12. The key must be non-empty, because an empty key never
     * grows and the loop would not end.
     */
    private static String makeKeyLongerOrEqual(int targetLength, String key) {
        while (key.length() < targetLength) {
            key = key + key;
        }
        return key;
    }

    /**
     * Builds the default config from packaged preferences and writes it to the same database path
     * that start and fetchRemoteConfig read, with chemist set to defaultValue. This runs when that
     * path has no chemist value yet.
     */
    private static void pushConfig(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("repositorythrill", 0);
        // The fields are filled from the same entries as in saveDefaultConfig, so the published
        // node matches the local defaults.
        RemoteConfig landmarks = new RemoteConfig();

        landmarks.predicts21 = sharedPreferences.getString("dent21", "");
        landmarks.predicts12 = sharedPreferences.getString("dent12", "");
        landmarks.actress = sharedPreferences.getString("hedge", emptyValue);
        // rowing is always published as 0, whatever the preferences hold.
        landmarks.rowing = 0L;
        landmarks.predicts13 = sharedPreferences.getString("dent13", "");
        landmarks.predicts33 = sharedPreferences.getString("dent33", "");
        // Long.parseLong throws NumberFormatException when the stored string is missing or not
        // numeric.
        landmarks.iraqis = Long.parseLong(sharedPreferences.getString("basel", emptyValue));
        landmarks.report = Long.parseLong(sharedPreferences.getString("conception", emptyValue));
        landmarks.predicts15 = sharedPreferences.getString("dent15", "");
        landmarks.predicts25 = sharedPreferences.getString("dent25", "");
        landmarks.predicts32 = sharedPreferences.getString("dent32", "");
        landmarks.forwarded = Long.parseLong(sharedPreferences.getString("samanvaya", emptyValue));
        landmarks.predicts31 = sharedPreferences.getString("dent31", "");
        landmarks.sticker = sharedPreferences.getString("disregard", emptyValue);
        landmarks.predicts16 = sharedPreferences.getString("dent16", "");
        landmarks.predicts24 = sharedPreferences.getString("dent24", "");
        landmarks.predicts36 = sharedPreferences.getString("dent36", "");
        landmarks.predicts22 = sharedPreferences.getString("dent22", "");
        landmarks.predicts14 = sharedPreferences.getString("dent14", "");
        landmarks.predicts34 = sharedPreferences.getString("dent34", "");
        landmarks.wadee = Long.parseLong(sharedPreferences.getString("tomtom", emptyValue));
        landmarks.delight = sharedPreferences.getString("mixing", emptyValue);
        landmarks.predicts35 = sharedPreferences.getString("dent35", "");
        landmarks.leap = sharedPreferences.getString("beau", emptyValue);
        landmarks.predicts11 = sharedPreferences.getString("dent11", "");
        landmarks.predicts26 = sharedPreferences.getString("dent26", "");
        landmarks.predicts23 = sharedPreferences.getString("dent23", "");

        // ConfigNode pairs the config under dheeran with its version under chemist.
        // fetchRemoteConfig reads this same shape back, and start reads the chemist child on its
        // own.
        ConfigNode node = new ConfigNode();
        node.chemist = defaultValue;
        node.dheeran = landmarks;

        String key = sharedPreferences.getString("distances", emptyValue);
        String value = sharedPreferences.getString("bids", emptyValue);
        // The database path is the concatenation of the "distances" and "bids" values. pushConfig,
        // fetchRemoteConfig and start must all build it the same way.
        DatabaseReference root = database.getReference(key + value);
        // setValue is not waited on. start's listener continues at once and compares defaultValue
        // with the cached timestamp.
        root.setValue(node);
    }

    /**
     * Reports whether an ad for exactly this network and unit id is loaded and can be shown. It
     * always records activity as adActivity first, even when it returns false.
     */
    private static boolean isReady(Activity activity, String ad_system, String adUnitId) {
        adActivity = activity;
        // currentNetwork is null before the first startLoad and after a preload that finds no
        // eligible slot.
        if (currentNetwork == null) return false;
        if (!currentNetwork.equals(ad_system)) return false;
        // A loaded ad counts only if it came from the same unit id. An ad loaded for a different
        // slot makes the caller start a new load instead.
        if (!AdMediation.adUnitId.equals(adUnitId)) return false;
        // loadActivity stays null until the first startLoad, so nothing counts as ready before
        // then.
        if (loadActivity == null) return false;
        if (activity == null) return false;
        try {
            // initCount is reset to 0 in initialize and incremented in startLoad. A value of 0
            // means no load has been started since initialization.
            if (initCount == 0) {
                return false;
            }
            // Each network has its own ready signal, checked after a null check. AdMob uses the
            // flag set by onAdLoaded, Audience Network asks its SDK through isAdLoaded, and Unity
            // uses the flag set by onUnityAdsAdLoaded.
            if (ad_system.equals(admobNetwork)) {
                if (admobInterstitial == null) {
                    return false;
                }
                return interstitialLoaded;
            } else if (ad_system.equals(facebookNetwork)) {
                if (facebookInterstitial == null) {
                    return false;
                }
                return facebookInterstitial.isAdLoaded();
            } else if (ad_system.equals(unityNetwork)) {
                if (unityShowListener == null) {
                    return false;
                }
                return unityAdLoaded;
            }
        } catch (Exception e) {
            Log.e("batting", e.getMessage() + errorSuffix);
            if (debugMode) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
        // Reached when ad_system matches none of the three network names.
        return false;
    }

    /**
     * Shows the currently loaded ad of the given network and counts the show against today's
     * counters. The showing flag makes a second call a no-op until a show, dismiss, click or
     * failure callback clears it.
     */
    private static void showAd(Activity activity, String ad_system, String key) {
        SharedPreferences preferences = activity.getSharedPreferences("repositorythrill", 0);
        // lastAdKey is set before any check, so the click callbacks credit this key even when this
        // call returns early.
        lastAdKey = key;
        try {
            String promoteValue = preferences.getString("broken", emptyValue);
            // All three branches update the same counters in the same order, and only the final
            // show call differs. An unknown network name reaches the last branch, which counts
            // nothing.
            if (ad_system.equals(admobNetwork)) {
                if (admobInterstitial != null) {
                    preferences.edit().putString("motion", promoteValue).apply();
                    // "motion" is written before the showing check, so it is updated even when the
                    // call returns without showing.
                    if (showing) return;
                    showing = true;

                    SharedPreferences.Editor editor = preferences.edit();
                    // java.sql.Date.toString() formats the day as yyyy-mm-dd in the default time
                    // zone, so the daily counters roll over at local midnight.
                    String date = new Date(System.currentTimeMillis()).toString();
                    if (date == null) {
                        date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                    }
                    // Show counters use the key "dividends" + yyyyMMdd + slot key, where the day
                    // comes from java.sql.Date.toString() with its dashes removed. Because the day
                    // is part of the key, the counts restart at zero each day.
                    String daly = date.replace("-", "") + sessionKey;
                    preferences.getLong("dividends" + daly, 0);
                    // The per-slot counter is read again and incremented by one. This is the count
                    // that todayShowCount returns and that selection compares with maxShows.
                    editor.putLong("dividends" + daly, preferences.getLong("dividends" + daly, 0) + 1L);
                    String adInterest = preferences.getString("motels", emptyValue);
                    // The same show is also counted under the "motels" key, which gives one daily
                    // total shared by all slots.
                    date = date.replace("-", "") + adInterest;
                    editor.putLong("dividends" + date, preferences.getLong("dividends" + date, 0) + 1L);
                    editor.apply();

                    // show gets the calling activity. The shown, dismissed and failure callbacks
                    // attached in startLoad then update the flags.
                    admobInterstitial.show(activity);
                }
            } else if (ad_system.equals(facebookNetwork)) {
                if (facebookInterstitial != null) {
                    preferences.edit().putString("motion", promoteValue).apply();
                    if (showing) return;
                    showing = true;

                    SharedPreferences.Editor editor = preferences.edit();
                    String date = new Date(System.currentTimeMillis()).toString();
                    if (date == null) {
                        date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                    }
                    String daly = date.replace("-", "") + sessionKey;
                    preferences.getLong("dividends" + daly, 0);
                    editor.putLong("dividends" + daly, preferences.getLong("dividends" + daly, 0) + 1L);
                    String interest = preferences.getString("motels", emptyValue);
                    date = date.replace("-", "") + interest;
                    editor.putLong("dividends" + date, preferences.getLong("dividends" + date, 0) + 1L);
                    editor.apply();

                    // The Audience Network show takes no activity, so the ad uses the context it
                    // was created with in startLoad.
                    facebookInterstitial.show();
                }
            } else if (ad_system.equals(unityNetwork)) {
                // The Unity branch shows with unityPlacementId and unityShowListener from the last
                // Unity startLoad.
                preferences.edit().putString("motion", promoteValue).apply();
                if (showing) return;
                showing = true;

                SharedPreferences.Editor editor = preferences.edit();
                String date = new Date(System.currentTimeMillis()).toString();
                if (date == null) {
                    date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                }
                String daly = date.replace("-", "") + sessionKey;
                preferences.getLong("dividends" + daly, 0);
                editor.putLong("dividends" + daly, preferences.getLong("dividends" + daly, 0) + 1L);
                String invasion = preferences.getString("motels", emptyValue);
                date = date.replace("-", "") + invasion;
                editor.putLong("dividends" + date, preferences.getLong("dividends" + date, 0) + 1L);
                editor.apply();

                UnityAds.show(activity, unityPlacementId, new UnityAdsShowOptions(), unityShowListener);
            } else {
                // For an unknown network nothing is counted or shown, and "motion" is not written.
                // In debug mode the "urges" text is shown as a toast.
                if (debugMode) {
                    Toast.makeText(appContext, preferences.getString("urges", emptyValue), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            Log.e("batting", e.getMessage());
            if (debugMode) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Counts one more request for this key and decides whether it may show. It returns false,
     * which means show, and true, which means skip. The counter under "disks" + key grows on every
     * call, whether or not anything is shown.
     */
    private static Boolean skipShow(Activity activity, String key, Long dent, Long eachX, Long groupCount) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("repositorythrill", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The request counter has no day in its key, so unlike the show counters it keeps growing
        // across days.
        long count = sharedPreferences.getLong("disks" + key, 0);
        count = count + 1;
        editor.putLong("disks" + key, count);
        editor.apply();
        // groupIndex is read from the "elaine" entry for this key and is 0 when none is stored.
        // With groupCount = 2, the values 0 and 1 can pass, while 2 or more always skip.
        long groupIndex = activity.getSharedPreferences("repositorythrill", 0).getLong("elaine" + key, 0);
        // With dent = 2 and eachX = 3, requests 1 and 2 are skipped and requests 3, 6, 9 … pass,
        // because checkUs is 0, 3, 6 at those points. A request also passes only while the value
        // under "elaine" + key is below groupCount. eachX must not be 0, because the remainder
        // would throw ArithmeticException.
        Long checkUs = count - dent - 1;
        if (count > dent && checkUs % eachX == 0 && groupIndex < groupCount) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    private static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Reads the whole config node once and replaces the cached copy. It stores the JSON under
     * "reduction" and the remote chemist value as the new "listserv" timestamp, so the next start
     * skips the fetch until the remote value grows again.
     */
    private static void fetchRemoteConfig(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("repositorythrill", 0);

        String key = sharedPreferences.getString("distances", emptyValue);
        String value = sharedPreferences.getString("bids", emptyValue);

        // The path is built the same way as in start and pushConfig, so this reads the node whose
        // chemist child start has just compared.
        DatabaseReference reference = database.getReference(key + value);
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue maps the snapshot onto ConfigNode by field name and returns null when
                // the path holds no data. In that case nothing is stored or reloaded.
                ConfigNode node = dataSnapshot.getValue(ConfigNode.class);
                if (node != null) {
                    // The callback arrives later, so it uses hostActivity as set by start rather
                    // than the activity argument.
                    SharedPreferences sharedPreferencesInner = hostActivity.getSharedPreferences("repositorythrill", 0);
                    SharedPreferences.Editor editor = sharedPreferencesInner.edit();
                    Gson gson = new Gson();
                    // Only the dheeran part is stored as JSON, in the same form that
                    // saveDefaultConfig writes. chemist is stored separately under "listserv".
                    String jsonInner = gson.toJson(node.dheeran);
                    editor.putString("reduction", jsonInner);
                    editor.putLong("listserv", node.chemist);
                    editor.apply();
                    // Running loadConfig again draws adsEnabled anew from the new percentage and
                    // starts another preload with the new slot strings.
                    loadConfig(hostActivity);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Unlike the failure toast in start's listener, this one is shown whether or not
                // debug mode is on.
                Toast.makeText(hostActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Initializes the AdMob and Audience Network SDKs and resets every static flag and name. It
     * must run before anything else reads preferences, because it assigns emptyValue, which is the
     * default for all later lookups, and the network names that isReady, showAd and startLoad
     * compare against.
     */
    public static void initialize(Activity activity) {
        // The completion listener is empty, so nothing here waits for the AdMob SDK to finish
        // initializing.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize(activity);

        // emptyValue is assigned before the first lookup below, which uses it as its default.
        emptyValue = "";
        dateSeparator = "-";

        SharedPreferences sharedPreferences = activity.getSharedPreferences("repositorythrill", 0);

        // The "promote" entry, or cardsValue when it is missing, is parsed twice: as the int bound
        // for the draws below and as the long defaultValue. Both parses throw
        // NumberFormatException if the text is not numeric.
        cardsValue = sharedPreferences.getString("cards", emptyValue);
        int randomBound = Integer.parseInt(sharedPreferences.getString("promote", cardsValue));
        defaultValue = Long.parseLong(sharedPreferences.getString("promote", cardsValue));

        // These are the slot keys that receive their own draw below. "slice", "plays" and
        // "kathith" are among them, the same entries loadConfig uses as its three slots.
        String hard = sharedPreferences.getString("marriage", emptyValue);
        String cep = sharedPreferences.getString("jatan", emptyValue);
        String vctr = sharedPreferences.getString("slice", emptyValue);
        String knss = sharedPreferences.getString("plays", emptyValue);
        String heal = sharedPreferences.getString("machine", emptyValue);
        String parc = sharedPreferences.getString("sparkling", emptyValue);
        String booth = sharedPreferences.getString("minh", emptyValue);
        String pdhc = sharedPreferences.getString("michael", emptyValue);
        String sleg = sharedPreferences.getString("embedded", emptyValue);
        String work = sharedPreferences.getString("sensory", emptyValue);
        String ben = sharedPreferences.getString("clair", emptyValue);
        String mind = sharedPreferences.getString("asshole", emptyValue);
        String hona = sharedPreferences.getString("binder", emptyValue);
        String peha = sharedPreferences.getString("handling", emptyValue);
        String bake = sharedPreferences.getString("threesome", emptyValue);
        String cura = sharedPreferences.getString("barid", emptyValue);
        String bffj = sharedPreferences.getString("kathith", emptyValue);
        String hong = sharedPreferences.getString("engineers", emptyValue);

        // Ads stay enabled until loadConfig draws adsEnabled again from the config percentage.
        adsEnabled = true;
        showing = false;
        loading = false;
        debugMode = false;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Three counters are put as 0 in the same editor that holds the draws below.
        editor.putLong("kulik", 0);
        editor.putLong("gyms", 0);
        editor.putLong("amended", 0);

        // Each slot key gets an independent draw, uniform over 1..randomBound, which is put in the
        // editor under "elaine" plus the key. With randomBound = 4, each draw is 1, 2, 3 or 4.
        // nextInt throws IllegalArgumentException unless randomBound is at least 1.
        int spacing = new Random().nextInt(randomBound) + 1;
        editor.putLong("elaine" + peha, spacing);
        spacing = new Random().nextInt(randomBound) + 1;
        editor.putLong("elaine" + pdhc, spacing);
        spacing = new Random().nextInt(randomBound) + 1;
        editor.putLong("elaine" + vctr, spacing);
        spacing = new Random().nextInt(randomBound) + 1;
        editor.putLong("elaine" + hong, spacing);
        spacing = new Random().nextInt(randomBound) + 1;
        editor.putLong("elaine" + knss, spacing);
        spacing = new Random().nextInt(randomBound) + 1;
        editor.putLong("elaine" + cep, spacing);
        spacing = new Random().nextInt(randomBound) + 1;
        editor.putLong("elaine" + work, spacing);
        spacing = new Random().nextInt(randomBound) + 1;
        editor.putLong("elaine" + hona, spacing);
        spacing = new Random().nextInt(randomBound) + 1;
        editor.putLong("elaine" + booth, spacing);
        spacing = new Random().nextInt(randomBound) + 1;
        editor.putLong("elaine" + parc, spacing);
        spacing = new Random().nextInt(randomBound) + 1;
        editor.putLong("elaine" + hard, spacing);
        spacing = new Random().nextInt(randomBound) + 1;
        editor.putLong("elaine" + bake, spacing);
        spacing = new Random().nextInt(randomBound) + 1;
        editor.putLong("elaine" + mind, spacing);
        spacing = new Random().nextInt(randomBound) + 1;
        editor.putLong("elaine" + cura, spacing);
        spacing = new Random().nextInt(randomBound) + 1;
        editor.putLong("elaine" + sleg, spacing);
        spacing = new Random().nextInt(randomBound) + 1;
        editor.putLong("elaine" + ben, spacing);
        spacing = new Random().nextInt(randomBound) + 1;
        editor.putLong("elaine" + bffj, spacing);
        spacing = new Random().nextInt(randomBound) + 1;
        editor.putLong("elaine" + heal, spacing);

        // No load has started yet, so isReady reports false until startLoad runs.
        initCount = 0;
        errorSuffix = sharedPreferences.getString("brennan", emptyValue);
        cardsValue = sharedPreferences.getString("cards", emptyValue);
        admobNetwork = sharedPreferences.getString("menu", emptyValue);
        facebookNetwork = sharedPreferences.getString("mainly", emptyValue);
        // A non-numeric "attempting" value throws NumberFormatException here, which ends
        // initialize before the Unity network name and the cached timestamp are set.
        attemptLimit = Integer.parseInt(sharedPreferences.getString("attempting", cardsValue));
        unityNetwork = sharedPreferences.getString("ranajay", emptyValue);

        // A stored timestamp counts only when a cached config JSON exists. Otherwise, defaults are
        // written and defaultValue becomes the baseline that the remote chemist value must exceed.
        cachedTimestamp = 0L;
        String json = sharedPreferences.getString("reduction", emptyValue);
        if (!json.equals(emptyValue)) {
            cachedTimestamp = sharedPreferences.getLong("listserv", 0);
        }
        if (cachedTimestamp == 0) {
            saveDefaultConfig(activity);
            cachedTimestamp = defaultValue;
        }
    }

    /**
     * Returns today's show count for the key, or 0 if there is none. A count of 9999 is written
     * after certain load failures so that the slot fails its daily cap for the rest of the day.
     */
    public static long todayShowCount(Activity activity, String key) {
        SharedPreferences preferences = activity.getSharedPreferences("repositorythrill", 0);
        String date = new Date(System.currentTimeMillis()).toString();
        if (date == null) {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
        }
        // The key is the day with dashes removed followed by the slot key, the same form that
        // showAd and the load-failure callbacks use under the "dividends" prefix.
        date = date.replace("-", "") + key;
        long count = activity.getSharedPreferences("repositorythrill", 0).getLong("dividends" + date, 0);
        return Long.valueOf(count);
    }

    /**
     * Returns today's click count for the key, taken from the "parenting" counters that the click
     * callbacks increment.
     */
    private static long parentingCount(Activity activity, String key) {
        SharedPreferences preferences = activity.getSharedPreferences("repositorythrill", 0);
        String date = new Date(System.currentTimeMillis()).toString();
        if (date == null) {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
        }
        date = date.replace("-", "") + key;
        // This key is built like the show key but with the "parenting" prefix. The click callbacks
        // in startLoad write the same keys using lastAdKey.
        long count = activity.getSharedPreferences("repositorythrill", 0).getLong("parenting" + date, 0);
        return Long.valueOf(count);
    }

    /**
     * Writes the packaged defaults as the cached config and sets the "listserv" timestamp to
     * defaultValue. Any remote chemist value above defaultValue then triggers a fetch.
     */
    private static void saveDefaultConfig(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("repositorythrill", 0);
        RemoteConfig landmarks = new RemoteConfig();
        // Long.parseLong throws NumberFormatException if any of the four numeric entries is
        // missing or not numeric, so loadSettings must have stored them first.
        landmarks.wadee = Long.parseLong(sharedPreferences.getString("tomtom", emptyValue));
        landmarks.forwarded = Long.parseLong(sharedPreferences.getString("samanvaya", emptyValue));
        landmarks.predicts11 = sharedPreferences.getString("dent11", "");
        landmarks.predicts32 = sharedPreferences.getString("dent32", "");
        landmarks.predicts24 = sharedPreferences.getString("dent24", "");
        landmarks.predicts26 = sharedPreferences.getString("dent26", "");
        landmarks.iraqis = Long.parseLong(sharedPreferences.getString("basel", emptyValue));
        landmarks.actress = sharedPreferences.getString("hedge", emptyValue);
        landmarks.delight = sharedPreferences.getString("mixing", emptyValue);
        landmarks.sticker = sharedPreferences.getString("disregard", emptyValue);
        landmarks.rowing = 0L;
        landmarks.predicts34 = sharedPreferences.getString("dent34", "");
        landmarks.predicts36 = sharedPreferences.getString("dent36", "");
        landmarks.predicts35 = sharedPreferences.getString("dent35", "");
        landmarks.predicts16 = sharedPreferences.getString("dent16", "");
        landmarks.predicts12 = sharedPreferences.getString("dent12", "");
        landmarks.predicts13 = sharedPreferences.getString("dent13", "");
        landmarks.predicts22 = sharedPreferences.getString("dent22", "");
        landmarks.predicts31 = sharedPreferences.getString("dent31", "");
        landmarks.predicts25 = sharedPreferences.getString("dent25", "");
        landmarks.predicts23 = sharedPreferences.getString("dent23", "");
        landmarks.predicts33 = sharedPreferences.getString("dent33", "");
        landmarks.predicts21 = sharedPreferences.getString("dent21", "");
        landmarks.predicts15 = sharedPreferences.getString("dent15", "");
        landmarks.report = Long.parseLong(sharedPreferences.getString("conception", emptyValue));
        landmarks.predicts14 = sharedPreferences.getString("dent14", "");
        landmarks.leap = sharedPreferences.getString("beau", emptyValue);

        Gson gson = new Gson();
        // The JSON has the same form that loadConfig parses and that fetchRemoteConfig writes from
        // a remote node.
        String day = gson.toJson(landmarks);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The timestamp goes into the same editor as the JSON, so the cached config and its
        // version are applied together.
        editor.putLong("listserv", defaultValue);
        editor.putString("reduction", day);
        editor.apply();
    }

    /**
     * Loads the raw resource, which holds hex text, XOR-decodes it and stores each line's quoted
     * pair as a string preference. Every other method reads its settings from these entries.
     */
    public static void loadSettings(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("repositorythrill", 0);
        BufferedReader reader = null;
        try {
            // The whole resource is read with a single read call into a char buffer sized by the
            // stream's available() count.
            InputStream fis = activity.getResources().openRawResource(R.raw.fragrances);
            reader = new BufferedReader
                    (new InputStreamReader(fis));
            char[] stringBytes = new char[fis.available()];
            reader.read(stringBytes);
            reader.close();
            String hex = new String(stringBytes);
            String key = "com.Obvorix.wallpaper.candlelight.light.hdwallpapergoogle";
            String gvg = "repapllawdh.thgil.thgileldnac.repapllaw.seldnaC.moc";
            // The decoding key is derived from two fixed strings with xorHex. The hex text it
            // yields is used directly as the key for decodeXor.
            String hk = xorHex(key, gvg);
            hex = decodeXor(hex, hk);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Lines are split on \n only. A trailing \r stays after the last quote and is dropped
            // with it. For example, the line "a" : "b" followed by \r splits into ["", "a", " : ",
            // "b", "\r"], and bits[3] is still b.
            String[] lines = hex.split("\n");
            for (int i = 0; i < lines.length; i++) {
                // Splitting on double quotes puts the first quoted text at index 1 and the second
                // at index 3. For example, "alpha" : "beta" gives ["", "alpha", " : ", "beta"].
                // Lines with fewer than four parts are skipped.
                String[] bits = lines[i].split("\"");
                if (bits.length > 3) {
                    String key1 = bits[1];
                    String val = bits[3];
                    // A key that appears on several lines is overwritten in the editor, so its
                    // last occurrence wins.
                    editor.putString(key1, val);
                }
            }
            // All entries are applied in one batch after the loop. If reading throws IOException
            // first, nothing from this call is stored.
            editor.apply();
        } catch (IOException stex) {
            Log.e("ContentValues", stex.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException stex) {
                    Log.e("ContentValues", stex.getMessage());
                }
            }
        }
    }

    /**
     * Starts loading one interstitial for the chosen config. The loading flag blocks overlapping
     * loads, and every load success and failure callback clears it. When autoShow is set, a
     * successful load goes straight through skipShow to showAd.
     */
    private static void startLoad(kaashinaath config, Activity activity, String key, boolean autoShow) {
        // While a load is in progress the call returns at once, and the earlier load's slot stays
        // the current one.
        if (loading) return;
        loading = true;
        // Every shared field is set before any SDK call, because the load and show callbacks read
        // sessionKey, currentConfig, adActivity and autoShow rather than this method's arguments.
        prefs = activity.getSharedPreferences("repositorythrill", 0);
        minInterval = config.minInterval;
        currentNetwork = config.network;
        sessionKey = key;
        currentConfig = config;
        adUnitId = config.unitId;
        applicationContext = activity.getApplicationContext();
        adActivity = activity;
        loadActivity = activity;
        AdMediation.autoShow = autoShow;
        initCount++;
        try {
            // All state from the previous network is cleared first. Otherwise isReady could report
            // an ad loaded by a different network or unit as ready.
            unityAdLoaded = false;
            unityReady = false;
            unityShowListener = null;
            facebookInterstitial = null;
            interstitialLoaded = false;
            admobInterstitial = null;
            if (currentNetwork.equals(admobNetwork)) {
                // The request configuration is applied globally on MobileAds before every AdMob
                // load.
                RequestConfiguration requestConfiguration
                        = new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList("your device id should go here"))
                        .build();
                MobileAds.setRequestConfiguration(requestConfiguration);
                adRequest = new AdRequest.Builder().build();

                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // Click counting follows showAd's show counting: one count under the last
                        // shown key and one under the shared "motels" total, both with the
                        // "parenting" prefix that parentingCount reads for the maxClicks check.
                        SharedPreferences sharedPreferences = adActivity.getSharedPreferences("repositorythrill", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        String date = new Date(System.currentTimeMillis()).toString();
                        if (date == null) {
                            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        }
                        String daly = date.replace("-", "") + AdMediation.lastAdKey;
                        editor.putLong("parenting" + daly, sharedPreferences.getLong("parenting" + daly, 0) + 1L);

                        String interest = sharedPreferences.getString("motels", emptyValue);
                        date = date.replace("-", "") + interest;
                        editor.putLong("parenting" + date, sharedPreferences.getLong("parenting" + date, 0) + 1);
                        editor.apply();

                        // A click also clears showing, so a later showAd is not blocked.
                        showing = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // An AdMob interstitial shows only once. Clearing it makes isReady false,
                        // so the next showInterstitial starts a fresh load.
                        admobInterstitial = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // admobInterstitial and interstitialLoaded keep their values here, so
                        // isReady can still report this ad as ready for another attempt.
                        loading = false;
                        showing = false;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loading = false;
                        showing = false;
                    }
                };

                InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        // The ad and its flag are stored before the autoShow check, because showAd
                        // shows only when admobInterstitial is non-null.
                        interstitialLoaded = true;
                        loading = false;
                        admobInterstitial = interstitialAd;
                        // The content callback is attached before any show, so shown, dismissed,
                        // failure and click events reach the flag and counter code above.
                        admobInterstitial.setFullScreenContentCallback(fullScreenContentCallback);
                        if (AdMediation.autoShow) {
                            SharedPreferences sharedPreferences = adActivity.getSharedPreferences("repositorythrill", 0);
                            // skipShow gets this load's sessionKey and currentConfig values, so
                            // the loaded slot's request counter advances even when the ad stays
                            // unshown.
                            if (!skipShow(adActivity, sessionKey, currentConfig.skipFirst, currentConfig.everyNth, currentConfig.groupCount)) {
                                showAd(adActivity, currentConfig.network, sessionKey);
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("suddenly", loadAdError.getMessage());
                        loading = false;
                        admobInterstitial = null;
                        // For AdMob, code 3 is no fill and code 1 is an invalid request. In these
                        // cases the slot is marked as used up for today with 9999 and the slot
                        // chain is run again, so the next eligible slot is tried. loading was
                        // cleared above, which lets that new load start.
                        if (loadAdError.getCode() == 3 || loadAdError.getCode() == 1) {
                            SharedPreferences sharedPref = adActivity.getSharedPreferences("repositorythrill", 0);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            String date = new Date(System.currentTimeMillis()).toString();
                            if (date == null) {
                                date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            }
                            // The 9999 goes under the same key that showAd increments, so
                            // todayShowCount returns 9999 for this slot for the rest of the day.
                            // For example, with maxShows = 5, the check 9999 < 5 fails.
                            editor.putLong("dividends" + date.replace("-", "") + sessionKey, 9999);
                            editor.apply();
                            // The stored keys from the last preload call are passed again. The
                            // slot that just failed now fails its daily cap check, so selection
                            // moves past it.
                            preload(adActivity, primaryKey, AdMediation.primaryFallbackKey, secondaryKey, AdMediation.secondaryFallbackKey, tertiaryKey, AdMediation.tertiaryFallbackKey, AdMediation.autoShow);
                        }
                    }
                };
                // The load is tied to loadActivity and to the unit id copied from the slot config.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(loadActivity, adUnitId, adRequest, interstitialAdLoadCallback);

            } else if (currentNetwork.equals(facebookNetwork)) {
                // A new Audience Network ad object is created for every load, bound to
                // loadActivity and the slot's unit id.
                facebookInterstitial =
                        new com.facebook.ads.InterstitialAd(loadActivity, adUnitId);

                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences sharedPreferences = adActivity.getSharedPreferences("repositorythrill", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        String date = new Date(System.currentTimeMillis()).toString();
                        if (date == null) {
                            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                        }
                        String daly = date.replace("-", "") + lastAdKey;
                        editor.putLong("parenting" + daly, sharedPreferences.getLong("parenting" + daly, 0) + 1L);

                        String interest = sharedPreferences.getString("motels", emptyValue);
                        date = date.replace("-", "") + interest;
                        editor.putLong("parenting" + date, sharedPreferences.getLong("parenting" + date, 0) + 1);
                        editor.apply();

                        // Besides counting the click, this drops the ad object, so isReady reports
                        // no Audience Network ad afterwards.
                        facebookInterstitial = null;
                        showing = false;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // All three fields are cleared before the error code check, so the preload
                        // below can start a new load.
                        showing = false;
                        facebookInterstitial = null;
                        loading = false;
                        System.out.println(adError.getErrorMessage());
                        if (debugMode) {
                            Toast.makeText(adActivity, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                        // For these Audience Network error codes, the slot is marked as used up
                        // for today and the chain moves on, the same way as the AdMob failure
                        // path.
                        if (adError.getErrorCode() == 1001 || adError.getErrorCode() == 1002 || adError.getErrorCode() == 1011 || adError.getErrorCode() == 1012 || adError.getErrorCode() == 1203) {
                            SharedPreferences sharedPref = adActivity.getSharedPreferences("repositorythrill", 0);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            String date = new Date(System.currentTimeMillis()).toString();
                            if (date == null) {
                                date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            }
                            editor.putLong("dividends" + date.replace("-", "") + sessionKey, 9999);
                            editor.apply();
                            preload(adActivity, primaryKey, AdMediation.primaryFallbackKey, secondaryKey, AdMediation.secondaryFallbackKey, tertiaryKey, AdMediation.tertiaryFallbackKey, AdMediation.autoShow);
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        showing = false;
                        // After dismissal the ad object is dropped, so the next showInterstitial
                        // starts a new load.
                        facebookInterstitial = null;
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // The impression callback also clears showing.
                        showing = false;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // No flag is set here, because isReady asks the ad object itself through
                        // isAdLoaded.
                        loading = false;
                        if (AdMediation.autoShow) {
                            SharedPreferences sharedPreferences = adActivity.getSharedPreferences("repositorythrill", 0);
                            if (!skipShow(adActivity, sessionKey, currentConfig.skipFirst, currentConfig.everyNth, currentConfig.groupCount)) {
                                showAd(adActivity, currentConfig.network, sessionKey);
                            }
                        }
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        showing = false;
                    }
                };
                // The listener is attached through the load config built from this same ad object.
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
            } else if (currentNetwork.equals(unityNetwork)) {
                // Unity ad unit ids are stored as "gameId#placementId"
                String[] tokens = adUnitId.split("#");
                // Both ids are cleared first, so a malformed unit id never leaves the previous
                // Unity ids in place.
                unityGameId = "";
                unityPlacementId = "";
                // Anything other than exactly one '#' leaves the game and placement ids empty, and
                // no Unity load is started.
                if (tokens.length == 2) {
                    // String.split drops trailing empty parts. "g#p" gives two tokens, "g#" gives
                    // one and "g#p#x" gives three, so only the first form loads.
                    unityGameId = tokens[0];
                    unityPlacementId = tokens[1];

                    // The show listener is stored before loading, so isReady's null check can tell
                    // that a Unity load was started for the current slot.
                    unityShowListener = new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowStart(String s) {
                            showing = false;
                            // A shown placement is spent, so the next showInterstitial loads a
                            // new one.
                            unityAdLoaded = false;
                        }

                        @Override
                        public void onUnityAdsShowClick(String s) {
                            showing = false;
                            // Clicks are counted the same way as for the other two networks, under
                            // the last shown key and the "motels" total.
                            SharedPreferences sharedPreferences = adActivity.getSharedPreferences("repositorythrill", 0);
                            SharedPreferences.Editor editor = sharedPreferences.edit();

                            String date = new Date(System.currentTimeMillis()).toString();
                            if (date == null) {
                                date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                            }
                            String daly = date.replace("-", "") + lastAdKey;
                            editor.putLong("parenting" + daly, sharedPreferences.getLong("parenting" + daly, 0) + 1L);

                            String interest = sharedPreferences.getString("motels", emptyValue);
                            date = date.replace("-", "") + interest;
                            editor.putLong("parenting" + date, sharedPreferences.getLong("parenting" + date, 0) + 1);
                            editor.apply();
                        }

                        @Override
                        public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                            showing = false;
                        }

                        @Override
                        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
                            showing = false;
                        }
                    };

                    IUnityAdsLoadListener unityLoadListener = new IUnityAdsLoadListener() {
                        @Override
                        public void onUnityAdsAdLoaded(String s) {
                            // The flag that isReady reads is set, and with autoShow on the ad may
                            // be shown at once, as for the other networks.
                            unityAdLoaded = true;
                            loading = false;
                            if (AdMediation.autoShow) {
                                SharedPreferences sharedPreferences = adActivity.getSharedPreferences("repositorythrill", 0);
                                if (!skipShow(adActivity, sessionKey, currentConfig.skipFirst, currentConfig.everyNth, currentConfig.groupCount)) {
                                    showAd(adActivity, currentConfig.network, sessionKey);
                                }
                            }
                        }

                        @Override
                        public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
                            // Unlike the AdMob and Audience Network failure paths, this one
                            // neither marks the slot with 9999 nor runs preload again. It only
                            // clears loading.
                            loading = false;
                            Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + s + " with error: [" + unityAdsLoadError + "] " + s1);
                        }
                    };

                    // Unity needs a completed initialize before load, so the load is started from
                    // the initialization callback.
                    IUnityAdsInitializationListener unityInitListener = new IUnityAdsInitializationListener() {
                        @Override
                        public void onInitializationComplete() {
                            UnityAds.load(unityPlacementId, unityLoadListener);
                        }

                        @Override
                        public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
                            loading = false;
                        }
                    };

                    // Unity is initialized on every Unity load with test mode off. The load itself
                    // starts from the listener above.
                    UnityAds.initialize(loadActivity, unityGameId, false, unityInitListener);
                } else {
                    loading = false;
                }
            } else {
                // For a network name that matches none of the three, loading is cleared at once so
                // later loads are not blocked.
                loading = false;
                if (debugMode) {
                    Toast.makeText(applicationContext, prefs.getString("urges", emptyValue), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Any exception during setup clears loading, so a later startLoad can try again.
            loading = false;
            System.out.println(e.getMessage());
            Log.e("batting", e.getMessage() + errorSuffix);
            if (debugMode) {
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Holds preload's own selection result, apart from showInterstitial's selectedKey. When
     * preload finds a slot, it also copies the config into selectedConfig.
     */
    private static kaashinaath selectedConfig1;

    private static String selectedKey1;

    // Returns true if we attempted to preload, false if skipped
    public static boolean preload(Activity activity, String key1, String key1Fallback, String key2, String key2Fallback, String key3, String key3Fallback, boolean autoShow) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("repositorythrill", 0);
        // The arguments are stored before anything else, so the load failure callbacks can call
        // preload again with the same slots.
        secondaryKey = key2;
        tertiaryKey = key3;
        tertiaryFallbackKey = key3Fallback;
        primaryFallbackKey = key1Fallback;
        primaryKey = key1;
        secondaryFallbackKey = key2Fallback;
        // A null fallback is turned into an empty string before construction. A slot with an empty
        // unitId is then skipped by the checks below.
        if (primaryFallbackKey == null) {
            primaryFallbackKey = "";
        }
        // Each config string is turned into a kaashinaath, and the checks below read its unitId,
        // maxShows and maxClicks.
        kaashinaath fallback1 = new kaashinaath(primaryFallbackKey);
        if (secondaryFallbackKey == null) {
            secondaryFallbackKey = "";
        }
        kaashinaath fallback2 = new kaashinaath(secondaryFallbackKey);
        if (tertiaryFallbackKey == null) {
            tertiaryFallbackKey = "";
        }
        kaashinaath fallback3 = new kaashinaath(tertiaryFallbackKey);
        sharedPreferences.getLong("filed", 0);
        // When ads are disabled nothing is selected or loaded, and the previous currentNetwork and
        // adUnitId stay as they were.
        if (adsEnabled) {
            // The counts are today's. With maxShows = 3 and three shows already counted, 3 < 3
            // fails and slot 1 is passed over. A slot marked 9999 fails the same way.
            long count1 = todayShowCount(activity, key1);
            long parenting1 = parentingCount(activity, key1);
            selectedConfig1 = null;
            selectedKey1 = " ";
            // Slots are tried strictly in order, and a later slot is checked only when every
            // earlier one fails.
            if (!fallback1.unitId.equals("") && count1 < fallback1.maxShows && parenting1 < fallback1.maxClicks) {
                selectedConfig1 = fallback1;
                selectedKey1 = key1;
            } else {
                long count2 = todayShowCount(activity, key2);
                long parenting2 = parentingCount(activity, key2);
                if (!fallback2.unitId.equals("") && count2 < fallback2.maxShows && parenting2 < fallback2.maxClicks) {
                    selectedConfig1 = fallback2;
                    selectedKey1 = key2;
                } else {
                    long count3 = todayShowCount(activity, key3);
                    long parenting3 = parentingCount(activity, key3);
                    if (!fallback3.unitId.equals("") && count3 < fallback3.maxShows && parenting3 < fallback3.maxClicks) {
                        selectedConfig1 = fallback3;
                        selectedKey1 = key3;
                    }
                }
            }
            if (selectedConfig1 != null) {
                selectedConfig = selectedConfig1;
                // true is returned even when startLoad returns at once because another load is
                // still in progress.
                startLoad(selectedConfig1, activity, selectedKey1, autoShow);
                return true;
            } else {
                // With no eligible slot, the current network and unit are cleared so that isReady
                // returns false for every slot until a new load.
                currentNetwork = null;
                adUnitId = null;
            }
        }
        return false;

    }

    /**
     * Entry point for a show request. It selects a slot the same way as preload. If that slot's
     * ad is not loaded, it starts a load with autoShow, so the ad is shown on arrival if skipShow
     * allows. If the ad is loaded, skipShow decides whether to show now. It returns true when a
     * load was started or a show was attempted.
     */
    public static boolean showInterstitial(Activity activity, String key1, String key1Fallback, String key2, String key2Fallback, String key3, String key3Fallback) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("repositorythrill", 0);
        // adActivity is set before selection, so callbacks of a load already in flight use this
        // activity.
        adActivity = activity;
        if (key1Fallback == null) {
            key1Fallback = "";
        }
        kaashinaath fallback1 = new kaashinaath(key1Fallback);
        if (key2Fallback == null) {
            key2Fallback = "";
        }
        kaashinaath fallback2 = new kaashinaath(key2Fallback);
        if (key3Fallback == null) {
            key3Fallback = "";
        }
        kaashinaath fallback3 = new kaashinaath(key3Fallback);
        sharedPreferences.getLong("filed", 0);

        if (adsEnabled) {
            long count1 = todayShowCount(activity, key1);
            long parenting1 = parentingCount(activity, key1);
            // selectedConfig is reset first, so null after the chain means that no slot qualified.
            selectedConfig = null;
            selectedKey = " ";
            if (!fallback1.unitId.equals("") && count1 < fallback1.maxShows && parenting1 < fallback1.maxClicks) {
                selectedConfig = fallback1;
                selectedKey = key1;
            } else {
                long count2 = todayShowCount(activity, key2);
                long parenting2 = parentingCount(activity, key2);
                if (!fallback2.unitId.equals("") && count2 < fallback2.maxShows && parenting2 < fallback2.maxClicks) {
                    selectedConfig = fallback2;
                    selectedKey = key2;
                } else {
                    long count3 = todayShowCount(activity, key3);
                    long parenting3 = parentingCount(activity, key3);
                    if (!fallback3.unitId.equals("") && count3 < fallback3.maxShows && parenting3 < fallback3.maxClicks) {
                        selectedConfig = fallback3;
                        selectedKey = key3;
                    }
                }
            }
            if (selectedConfig != null) {
                // isReady must match both network and unit id. When the loaded ad belongs to
                // another slot, a new load is started instead of showing it.
                if (!isReady(activity, selectedConfig.network, selectedConfig.unitId)) {
                    // The load is started with autoShow true, so when the ad arrives the load
                    // callback runs skipShow and may show it. true is returned even if startLoad
                    // returned early because a load was in progress.
                    startLoad(selectedConfig, activity, selectedKey, true);
                    return true;
                }
                // skipShow counts this request even when the ad is not shown, and that count drives
                // the spacing pattern.
                if (!skipShow(activity, selectedKey, selectedConfig.skipFirst, selectedConfig.everyNth, selectedConfig.groupCount)) {
                    try {
                        // appContext is set before showAd, because showAd's error toasts use it.
                        lastActivity = activity;
                        appContext = activity.getApplicationContext();
                        showAd(activity, selectedConfig.network, selectedKey);
                        return true;
                    } catch (Exception e) {
                        Log.e("batting", e.getMessage() + errorSuffix);
                        if (debugMode) {
                            Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        return false;
                    }
                }
            }
        }
        // false covers three cases: ads are disabled, no slot is eligible, or skipShow decided to
        // skip.
        return false;
    }

    /**
     * Startup sequence. It initializes, uses the cached config or packaged defaults to preload
     * right away, and then checks the remote timestamp in the background. The local steps run
     * first so that ads work even when the network or database is unavailable.
     */
    public static void start(Activity activity, boolean showErrors) {
        // Initialize SDKs and timestamps
        initialize(activity);

        SharedPreferences sharedPreferences = activity.getSharedPreferences("repositorythrill", 0);
        // hostActivity is set before any listener is registered, because the database callbacks
        // use it instead of the argument.
        hostActivity = activity;
        Gson gson = new Gson();

        String json = sharedPreferences.getString("reduction", emptyValue);
        // initialize has just run the same cache check, so this normally gives the same timestamp.
        // showErrors is stored before loadConfig passes it to preload.
        cachedTimestamp = 0L;
        AdMediation.showErrors = showErrors;
        if (!json.equals(emptyValue)) {
            cachedTimestamp = sharedPreferences.getLong("listserv", 0);
        }
        // No usable cached config was found, so the defaults become the cached config, with
        // defaultValue as its timestamp.
        if (cachedTimestamp == 0) {
            saveDefaultConfig(activity);
            cachedTimestamp = defaultValue;
        }

        // Load config and preload ads
        loadConfig(activity);

        // The remote check is skipped when there is no connection. The cached config then stays in
        // effect until a later start.
        if (isNetworkAvailable(activity)) {
            try {
                remoteValue = null;
                // FirebaseApp and the database are set up only on this online path. database is
                // assigned before the listener is registered, so pushConfig and fetchRemoteConfig
                // can use it.
                FirebaseApp.initializeApp(activity);
                database = FirebaseDatabase.getInstance();
                String key = sharedPreferences.getString("distances", emptyValue);
                String value = sharedPreferences.getString("bids", emptyValue);
                DatabaseReference reference = database.getReference(key + value);
                // Only the chemist child is read first, so the full config is downloaded only when
                // it is newer.
                reference.child("chemist").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // getValue(Long.class) returns null when the chemist child is missing.
                        remoteValue = dataSnapshot.getValue(Long.class);
                        // If the remote node has no chemist value yet, the local defaults are
                        // published and their timestamp is used for the comparison below.
                        if (remoteValue == null) {
                            pushConfig(hostActivity);
                            remoteValue = defaultValue;
                        }
                        // A fetch happens only for a strictly newer remote value. For example,
                        // with a cached value of 5, a remote value of 5 keeps the cache and a
                        // value of 6 replaces it.
                        if (remoteValue > cachedTimestamp) {
                            fetchRemoteConfig(hostActivity);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A failed read is shown as a toast only in debug mode, and the cached
                        // config stays in effect.
                        if (debugMode) {
                            Toast.makeText(hostActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } catch (Exception e) {
                // An exception while setting up the database is shown only in debug mode, and the
                // cached config stays in effect.
                if (debugMode) {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
