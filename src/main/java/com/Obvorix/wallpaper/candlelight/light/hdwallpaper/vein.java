/*
 * Shows a list of eight tiles whose labels and target ids come from the "repositorythrill"
 * preferences, each image opening its id through this class's openStoreLink. onCreate caches the
 * URL prefixes, the "audition" package and the danta value in fields, and openStoreLink and
 * onDestroy read them afterwards. The danta value is written to the shared "motion" key on
 * creation and again on destruction, which railroad's onResume treats as a return from this
 * screen.
 */
package com.Obvorix.wallpaper.candlelight.light.hdwallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * A grid of tiles, each opening a stored id through openStoreLink. Every tile's second line shows
 * the same "xanax" text.
 */
public class vein extends AppCompatActivity {

    /**
     * Field copy of the preferences, read again by each tile's click listener.
     */
    SharedPreferences prefs;
    /**
     * Default for every getString call in this class, used when a key is missing.
     */
    String emptyDefault;
    String dantaValue;
    /**
     * Prefix for the explicit, package-targeted link; see openStoreLink.
     */
    String canceledPrefix;
    /**
     * Prefix for the fallback link used when no activity from the "audition" package resolves.
     */
    String allowablePrefix;
    String auditionPackage;

    /**
     * No per-resume work; all setup happens once in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Writes danta again on the way out, so railroad sees it on resume even if "motion" was
        // changed while this screen was open.
        getSharedPreferences("repositorythrill", 0).edit().putString("motion", dantaValue).apply();
        super.onDestroy();
    }

    /**
     * This works like railroad.openStoreLink, but the prefixes and "audition" package come from
     * fields set in onCreate, so it must only run after onCreate has filled them.
     */
    public void openStoreLink(Context context, String s) {
        // Relies on canceledPrefix and auditionPackage set in onCreate; before that they are null
        // and the URI string starts with "null".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(canceledPrefix + s));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resList = pm.queryIntentActivities(intent, 0);

        boolean didAuditionLaunch = false;
        for (ResolveInfo resInfo : resList) {
            if (!resInfo.activityInfo.applicationInfo.packageName.equals(auditionPackage)) {
                continue;
            }

            String packageName = resInfo.activityInfo.applicationInfo.packageName;
            String className = resInfo.activityInfo.name;

            ComponentName comp = new ComponentName(packageName, className);

            // Same flags as in railroad: the target opens in its own task, reusing an existing
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setComponent(comp);

            context.startActivity(intent);
            didAuditionLaunch = true;
            break;
        }

        if (!didAuditionLaunch) {
            // Reached when the query returns nothing or no resolver belongs to auditionPackage.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(allowablePrefix + s)));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Public with a single View parameter, so the signature fits a layout onClick handler; it
     * simply closes the screen.
     */
    public void exits(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.brisbane);
        // The exit button also just finishes; no state beyond "motion" is written.
        Button exits = (Button) findViewById(R.id.livesex);
        exits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Caches are filled before any listener is attached, since openStoreLink reads these
        // fields.
        prefs = getSharedPreferences("repositorythrill", 0);
        emptyDefault = "";
        auditionPackage = prefs.getString("audition", emptyDefault);
        dantaValue = prefs.getString("danta", emptyDefault);
        canceledPrefix = prefs.getString("canceled", emptyDefault);
        allowablePrefix = prefs.getString("allowable", emptyDefault);

        // "motion" is set to danta while this screen is open. When railroad resumes it then
        // finishes instead of re-running AdMediation.preload.
        getSharedPreferences("repositorythrill", 0).edit().putString("motion", dantaValue).apply();

        ((TextView) findViewById(R.id.shandar)).setText(prefs.getString("isdn", emptyDefault));
        ((TextView) findViewById(R.id.template)).setText(prefs.getString("inserted", emptyDefault));
        ((TextView) findViewById(R.id.servings)).setText(prefs.getString("xanax", emptyDefault));
        // First tile: its id is read from "hollow" at click time, not at creation, so a value
        // stored later is still used.
        ImageView icon = (ImageView) findViewById(R.id.pierce);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(vein.this, prefs.getString("hollow", emptyDefault));
            }
        });

        ((TextView) findViewById(R.id.portland)).setText(prefs.getString("bhairav", emptyDefault));
        ((TextView) findViewById(R.id.opera)).setText(prefs.getString("xanax", emptyDefault));
        // Second tile, same pattern with "faulty"; the icon variable is reused, and each listener
        // keeps its own key.
        icon = (ImageView) findViewById(R.id.nickel);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(vein.this, prefs.getString("faulty", emptyDefault));
            }
        });

        ((TextView) findViewById(R.id.threatens)).setText(prefs.getString("hipaa", emptyDefault));
        ((TextView) findViewById(R.id.light)).setText(prefs.getString("xanax", emptyDefault));
        // Third tile, opening the id stored under "tori".
        icon = (ImageView) findViewById(R.id.shaukat);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(vein.this, prefs.getString("tori", emptyDefault));
            }
        });

        ((TextView) findViewById(R.id.shining)).setText(prefs.getString("phase", emptyDefault));
        ((TextView) findViewById(R.id.sheds)).setText(prefs.getString("xanax", emptyDefault));
        // Fourth tile, opening the id stored under "soaps".
        icon = (ImageView) findViewById(R.id.hoping);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(vein.this, prefs.getString("soaps", emptyDefault));
            }
        });

        ((TextView) findViewById(R.id.samuel)).setText(prefs.getString("dancer", emptyDefault));
        ((TextView) findViewById(R.id.promotes)).setText(prefs.getString("xanax", emptyDefault));
        // Fifth tile, opening the id stored under "resist".
        icon = (ImageView) findViewById(R.id.friction);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(vein.this, prefs.getString("resist", emptyDefault));
            }
        });

        ((TextView) findViewById(R.id.zenith)).setText(prefs.getString("shakira", emptyDefault));
        ((TextView) findViewById(R.id.mutants)).setText(prefs.getString("xanax", emptyDefault));
        // Sixth tile, opening the id stored under "pick".
        icon = (ImageView) findViewById(R.id.mihir);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(vein.this, prefs.getString("pick", emptyDefault));
            }
        });

        ((TextView) findViewById(R.id.vrajanadan)).setText(prefs.getString("bird", emptyDefault));
        ((TextView) findViewById(R.id.unsure)).setText(prefs.getString("xanax", emptyDefault));
        // Seventh tile, opening the id stored under "estimation".
        icon = (ImageView) findViewById(R.id.decoder);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(vein.this, prefs.getString("estimation", emptyDefault));
            }
        });

        ((TextView) findViewById(R.id.consent)).setText(prefs.getString("pravar", emptyDefault));
        ((TextView) findViewById(R.id.softly)).setText(prefs.getString("xanax", emptyDefault));
        // Eighth and last tile, opening the id stored under "cultural".
        icon = (ImageView) findViewById(R.id.clarkson);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(vein.this, prefs.getString("cultural", emptyDefault));
            }
        });

        ((RelativeLayout) findViewById(R.id.mainLL)).setBackgroundColor(Color.rgb(0,0,0));
    }
}
