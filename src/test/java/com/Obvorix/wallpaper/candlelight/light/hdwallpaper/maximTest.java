package com.Obvorix.wallpaper.candlelight.light.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.Gallery;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class maximTest {

    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(maxim.class.getName(), launch.getComponent().getClassName());
        maxim activity = Robolectric.buildActivity(maxim.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = activity.getSharedPreferences("repositorythrill", 0);
        assertEquals("drawable", prefs.getString("priests", ""));
        Gallery gallery = activity.findViewById(R.id.macy);
        String[] thumbnails = activity.getResources().getStringArray(R.array.cons);
        assertEquals(thumbnails.length, gallery.getAdapter().getCount());
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).getAdRequest());
        // What came up, for the README's start command.
        System.out.println("Started " + launch.getComponent().getShortClassName() + ": "
                + gallery.getAdapter().getCount() + " wallpapers in the gallery, buttons "
                + ((Button) activity.findViewById(R.id.king)).getText() + ", "
                + ((Button) activity.findViewById(R.id.owls)).getText() + ", "
                + ((Button) activity.findViewById(R.id.picture)).getText());
    }
}
