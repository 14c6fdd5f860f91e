/*
 * Runs a one-shot exit-style screen whose behaviour is driven entirely by values in the
 * "repositorythrill" preferences. Each creation increments a persisted launch counter and picks
 * one of three modes (review, link or list), and that mode decides the prompt text and what the
 * second button does. An ad configuration stored as JSON is parsed with Gson into RemoteConfig,
 * and its predicts21–23 values go, with stored strings, to AdMediation.preload and
 * AdMediation.showInterstitial. The "motion" key is state shared with other screens: this class
 * writes it on create, destroy and button taps, and onResume reads it to choose between finishing
 * and preloading again.
 */
package com.Obvorix.wallpaper.candlelight.light.hdwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public class railroad extends AppCompatActivity {

    /**
     * These seven strings are read once in onCreate; danta, broken and stella are compared against
     * "motion" in onResume, while embedded, threesome and minh are passed to AdMediation.
     */
    String threesomeValue;
    String kalicharanValue;
    String stellaValue;
    String minhValue;
    String dantaValue;
    String brokenValue;
    String embeddedValue;
    /**
     * Preference key handed to AdMediation.todayShowCount when the mode is chosen.
     */
    String dayTotalKey;
    /**
     * Counts onResume calls since onCreate; the first resume is skipped so only returns from
     * another screen are checked.
     */
    long resumeCount;
    Activity activity;
    /**
     * Read from "filed" and persisted as filed + 1 when the review button is used; any nonzero
     * value removes review from the mode cycle.
     */
    long filedCount;
    long launchCount;
    boolean reviewMode, openLinkMode, openListMode;
    /**
     * Set once the review flow has been started, after which the first button only closes the
     * screen.
     */
    boolean doneReview = false;
    SharedPreferences prefs;

    /**
     * Builds a VIEW intent from the "canceled" prefix plus s, asks the package manager which
     * activities can handle it, and launches the first match from the package stored under
     * "audition" explicitly; if the resolver list is empty or nothing matches, it opens the
     * "allowable" prefix plus s instead.
     */
    public void openStoreLink(Context context, String s) {
        SharedPreferences prefs1 = getSharedPreferences("repositorythrill", 0);
        String string1 = prefs1.getString("canceled", "");
        String string2 = prefs1.getString("allowable", "");
        String mAuditionPackage = prefs1.getString("audition", "");
        boolean mDidAuditionLaunch = false;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(string1 + s));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resList = pm.queryIntentActivities(intent, 0);

        for (ResolveInfo resInfo : resList) {
            if (!resInfo.activityInfo.applicationInfo.packageName.equals(mAuditionPackage)) {
                continue;
            }

            String packageName = resInfo.activityInfo.applicationInfo.packageName;
            String className = resInfo.activityInfo.name;

            ComponentName comp = new ComponentName(packageName, className);

            // NEW_TASK lets the launch work from a non-activity context, and the other two flags
            // bring the target's existing task forward rather than stacking a new copy on it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setComponent(comp);

            context.startActivity(intent);
            mDidAuditionLaunch = true;
            break;
        }

        if (!mDidAuditionLaunch) {
            // No component is set here, so the system picks the handler for this URI.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(string2 + s)));
        }
    }

    /**
     * Runs asynchronously: requestReviewFlow must succeed before launchReviewFlow can be given its
     * ReviewInfo; on failure the same id s is opened through openStoreLink after the error toast.
     */
    private void requestReview(String s) {
        // In-app review API.
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // method to show in-app reviews.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo
                // object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            } else {
                // If the review request fails, show an error toast message.
                Toast.makeText(activity, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                openStoreLink(activity, s);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        resumeCount = 0;
        prefs = getSharedPreferences("repositorythrill", 0);
        threesomeValue = prefs.getString("threesome", "");
        filedCount = prefs.getLong("filed", 0);
        kalicharanValue = prefs.getString("kalicharan", "");
        dayTotalKey = prefs.getString("motels", "");
        stellaValue = prefs.getString("stella", "");
        dantaValue = prefs.getString("danta", "");
        minhValue = prefs.getString("minh", "");
        brokenValue = prefs.getString("broken", "");
        embeddedValue = prefs.getString("embedded", "");
        launchCount = prefs.getLong("set_or_save_count", 0);

        // The counter is incremented and saved before the mode is chosen, so the first launch ever
        // uses count 1 and selects review when the review cycle applies.
        launchCount = launchCount + 1;
        prefs.edit().putLong("set_or_save_count", launchCount).apply();
        // Resets "motion" to the kalicharan value so a marker left by an earlier visit does not
        // make onResume finish this new instance.
        getSharedPreferences("repositorythrill", 0).edit().putString("motion", kalicharanValue).apply();
        setContentView(R.layout.contested);
        Button button1 = (Button) findViewById(R.id.partnering);
        RatingBar ratingBar = findViewById(R.id.kamran);
        // Hidden by default; only review mode shows it again below.
        ratingBar.setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.salarjung);
        tv.setText(prefs.getString("core", ""));
        tv = (TextView) findViewById(R.id.benz);
        tv.setText(prefs.getString("abhinandana", ""));
        reviewMode = false;
        openLinkMode = false;
        openListMode = false;

        // Exactly one mode is set per launch. When AdMediation.todayShowCount returns 0 and no
        // review has been recorded, launches cycle review, link, list: count 1 gives review, 2
        // link, 3 list, 4 review again. Otherwise odd counts give link and even counts give list.
        if (AdMediation.todayShowCount(this, dayTotalKey) == 0) {
            if (filedCount == 0) {
                if (launchCount % 3 == 1) {
                    reviewMode = true;
                }
                if (launchCount % 3 == 2) {
                    openLinkMode = true;
                }
                if (launchCount % 3 == 0) {
                    openListMode = true;
                }
            } else {
                if (launchCount % 2 == 1) {
                    openLinkMode = true;
                } else {
                    openListMode = true;
                }
            }
        } else {
            if (launchCount % 2 == 1) {
                openLinkMode = true;
            } else {
                openListMode = true;
            }
        }

        // When AdMediation.adsEnabled is false and nothing is filed yet, review mode replaces
        // whatever the counter chose, and the first button is hidden.
        if (!AdMediation.adsEnabled) {
            if (filedCount == 0) {
                reviewMode = true;
                openListMode = false;
                openLinkMode = false;
                button1.setVisibility(View.GONE);
            }
        }

        // In review mode after the third launch the first button is hidden, e.g. launch 4 leaves
        // only the second and exit buttons, while launch 1 keeps all three.
        if (reviewMode) {
            ratingBar.setVisibility(View.VISIBLE);
            if (launchCount > 3) {
                button1.setVisibility(View.GONE);
            }
        }

        final TextView prompt = findViewById(R.id.cumulative);
        // Only one mode flag is true at this point, so exactly one of these three prompt texts is
        // applied.
        if (openLinkMode) {
            prompt.setText(prefs.getString("perth", ""));
        }

        if (openListMode) {
            prompt.setText(prefs.getString("subsidy", ""));
        }

        if (reviewMode) {
            prompt.setText(prefs.getString("vault", ""));
        }

        // Ads are preloaded as soon as the screen is built, using the ad configuration stored
        // under "reduction".
        String comeJson = prefs.getString("reduction", "");
        RemoteConfig configData = (new Gson()).fromJson(comeJson, RemoteConfig.class);
        AdMediation.preload(activity, embeddedValue, configData.predicts21, threesomeValue, configData.predicts22, minhValue, configData.predicts23, false);

        Button exits = (Button) findViewById(R.id.situated);
        exits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // The first button either closes the screen or tries an interstitial, depending on whether
        // the review flow has already run.
        button1.setText(prefs.getString("mitul", ""));
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doneReview) {
                    activity.finish();
                    return;
                }

                // This local prefs shadows the field, and the JSON is re-read on every tap so the
                // latest stored configuration is used.
                SharedPreferences prefs = getSharedPreferences("repositorythrill", 0);
                String comeJson = prefs.getString("reduction", "");
                RemoteConfig configData = (new Gson()).fromJson(comeJson, RemoteConfig.class);
                // The screen closes only when AdMediation.showInterstitial returns false.
                if (!AdMediation.showInterstitial(activity, embeddedValue, configData.predicts21, threesomeValue, configData.predicts22, minhValue, configData.predicts23)) {
                    activity.finish();
                }
            }
        });

        Button button2 = (Button) findViewById(R.id.centrally);
        button2.setText(prefs.getString("features", ""));
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Link mode marks "motion" with stella before leaving, so the next onResume sees a
                // return and finishes this screen.
                if (openLinkMode) {
                    getSharedPreferences("repositorythrill", 0).edit().putString("motion", stellaValue).apply();
                    String linkPref = prefs.getString("hedge", "");
                    openLink(linkPref);
                }

                if (openListMode) {
                    // List mode opens vein, which writes the danta value to "motion" itself.
                    activity.startActivity(new Intent(activity, vein.class));
                }

                if (reviewMode) {
                    getSharedPreferences("repositorythrill", 0).edit().putString("motion", stellaValue).apply();
                    // Persisting filed + 1 means later launches use the link/list alternation and
                    // skip the forced-review rule.
                    getSharedPreferences("repositorythrill", 0).edit().putLong("filed", filedCount + 1).apply();
                    String packageName = getPackageName();
                    // The in-app review flow is used from API 21 on; older devices go straight to
                    // the link through openStoreLink.
                    if (Build.VERSION.SDK_INT >= 21) {
                        requestReview(packageName);
                    } else {
                        openStoreLink(activity, packageName);
                    }

                    // After the review hand-off the screen collapses to a single "BACK" button;
                    // doneReview makes that button finish the activity.
                    button1.setVisibility(View.VISIBLE);
                    button1.setText("BACK");
                    button1.setBackgroundResource(R.drawable.saturdays);
                    ratingBar.setVisibility(View.GONE);
                    prompt.setVisibility(View.GONE);
                    button2.setVisibility(View.GONE);
                    doneReview = true;
                }
            }
        });
    }

    /**
     * Chooses the URL prefix by the shape of id: an all-digit id such as "12345" gets the "pride"
     * prefix, and any other id such as "abc.def" keeps the "wetlands" prefix.
     */
    private void openLink(String id) {
        String google = "";
        String pride = "";
        SharedPreferences prefs = getSharedPreferences("repositorythrill", MODE_PRIVATE);
        google = prefs.getString("wetlands", google);
        pride = prefs.getString("pride", pride);
        String url = google + id;
        if( TextUtils.isDigitsOnly(id)) {
            url = pride + id;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Writes kalicharan back so a stella marker written by this screen does not outlive it.
        getSharedPreferences("repositorythrill", 0).edit().putString("motion", kalicharanValue).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount = resumeCount + 1;
        // The first resume follows onCreate directly and is ignored; e.g. create (count 1), leave
        // via link and return (count 2) triggers the check below.
        if (resumeCount > 1) {
            SharedPreferences prefs = getSharedPreferences("repositorythrill", 0);
            String comeString = prefs.getString("motion", "");
            // When "motion" holds the danta, broken or stella value, the user is returning from a
            // screen this activity opened, and the activity finishes. Any other value re-runs
            // AdMediation.preload instead.
            boolean comeback = (!comeString.equals(dantaValue)
                    && !comeString.equals(brokenValue)
                    && !comeString.equals(stellaValue));

            if (comeback) {
                String comeJson = prefs.getString("reduction", "");
                RemoteConfig configData = (new Gson()).fromJson(comeJson, RemoteConfig.class);
                AdMediation.preload(activity, embeddedValue, configData.predicts21, threesomeValue, configData.predicts22, minhValue, configData.predicts23, false);
            }

            // If we clicked on the promotional button, finish
            if (!comeback) {
                finish();
            }
        }
    }
}
