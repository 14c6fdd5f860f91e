/*
 * Drives the launcher activity maxim in Robolectric the way a user does: it selects wallpapers in
 * the gallery, sets them on each screen, downloads them and shares them. Each test then checks the
 * bitmaps, files, preference counters and started activities that result. Background decodes are
 * queued instead of run, so a test decides the order they run in. Each action is followed by
 * idling the main looper so that posted work has finished before the checks.
 */
package com.Obvorix.wallpaper.candlelight.light.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class maximTest {
    /**
     * Both storage permissions together: granted before a download or share, or denied together in
     * the permission result.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Decode tasks captured from the paused AsyncTask executor; they run only when a test calls
     * them.
     */
    private final List<Runnable> decodes = new ArrayList<>();
    private Application application;
    private maxim activity;
    private SharedPreferences prefs;

    @Before
    public void launch() {
        // Background decodes wait here until the test runs them.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        application = RuntimeEnvironment.getApplication();
        // The app's launch intent must resolve to maxim, so this also checks which activity is the
        // entry point.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(maxim.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume, and idling then drains the work those steps
        // posted.
        activity = Robolectric.buildActivity(maxim.class, launch).setup().get();
        idle();
        prefs = activity.getSharedPreferences("repositorythrill", 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Resolves the drawable id for a gallery position by looking up its name in the watched array,
     * so a decoded bitmap can be matched to that position.
     */
    private int wallpaper(int position) {
        String name = activity.getResources().getStringArray(R.array.watched)[position];
        return activity.getResources().getIdentifier(name, "drawable", BuildConfig.APPLICATION_ID);
    }

    /**
     * Changes the gallery selection and idles so the selection listener runs and queues a decode.
     */
    private void select(int position) {
        ((Gallery) activity.findViewById(R.id.macy)).setSelection(position);
        idle();
    }

    /**
     * Pops the oldest intent the activity started that no check has read yet, or gives null if
     * there is none.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void start() {
        // After launch, the priests preference holds the same resource type that wallpaper() looks
        // names up with.
        assertEquals("drawable", prefs.getString("priests", ""));
        Gallery gallery = activity.findViewById(R.id.macy);
        // The gallery shows one item per entry of the cons array.
        assertEquals(activity.getResources().getStringArray(R.array.cons).length, gallery.getAdapter().getCount());
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).getAdRequest());
        // What came up, for the README's start command.
        System.out.println("Started maxim: " + gallery.getAdapter().getCount() + " wallpapers in the gallery, buttons "
                + ((Button) activity.findViewById(R.id.king)).getText() + ", "
                + ((Button) activity.findViewById(R.id.owls)).getText() + ", "
                + ((Button) activity.findViewById(R.id.picture)).getText());
    }

    @Test
    public void browseShowsTheSelectedWallpaperAndDropsAStaleDecode() {
        ImageView preview = activity.findViewById(R.id.spends);
        // Drops the decodes queued at launch, so only the ones for positions 1 and 2 remain.
        decodes.clear();
        select(1);
        select(2);
        // Decodes end newest first; the older ones, cancelled, must not replace the newest.
        for (int i = decodes.size() - 1; i >= 0; i--) {
            decodes.get(i).run();
            idle();
        }
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // Robolectric records which resource a bitmap was decoded from, so this proves the preview
        // holds the wallpaper for position 2.
        assertEquals(wallpaper(2), shadowOf(shown).getCreatedFromResId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setWallpaperOnEachScreenThenOpensRailroad() {
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        select(1);
        int[] buttons = {R.id.home_screen, R.id.lock_screen, R.id.home_and_lock_screen};
        // Expected changes for each button as {home, lock}: home only, then lock only, then both.
        boolean[][] changes = {{true, false}, {false, true}, {true, true}};
        Bitmap home = null;
        Bitmap lock = null;
        // Each pass opens the dialog with the king button and picks one screen.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(R.id.king).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(buttons[i]).performClick();
            idle();
            Bitmap newHome = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
            Bitmap newLock = shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK);
            // Bitmaps are compared by reference, not by pixels: a screen counts as changed when
            // the shadow returns a different bitmap object than before.
            assertEquals(changes[i][0], newHome != home);
            assertEquals(changes[i][1], newLock != lock);
            home = newHome;
            lock = newLock;
            assertFalse(dialog.isShowing());
            assertEquals(railroad.class.getName(), nextStarted().getComponent().getClassName());
        }
        // Three sets bring both counters to 3, and abhinandana then holds the kidding string.
        assertEquals(3, prefs.getLong("your", 0));
        assertEquals(3, prefs.getLong("amended", 0));
        assertEquals(prefs.getString("kidding", null), prefs.getString("abhinandana", ""));

        // Opening the dialog a fourth time and closing it must neither start an activity nor raise
        // the counter.
        activity.findViewById(R.id.king).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Native graphics measure the words as a device does: each button shows its word on one line.
        for (int button : buttons) {
            assertEquals(1, ((Button) dialog.findViewById(button)).getLineCount());
        }
        dialog.findViewById(R.id.close).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
        assertEquals(3, prefs.getLong("your", 0));
    }

    /**
     * Rebuilds the path a download of the given position is written to, inside the public
     * Downloads folder. The name is the walkman prefix with spaces removed, then gamers, the
     * drawable name and chris.
     */
    private File download(int position) {
        String name = activity.getResources().getStringArray(R.array.watched)[position];
        String file = prefs.getString("walkman", "").replace(" ", "") + prefs.getString("gamers", "") + name + prefs.getString("chris", "");
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file);
    }

    private static boolean isJpeg(byte[] bytes) {
        // Checks for the JPEG start-of-image marker FF D8 followed by FF. Masking with 0xff turns
        // Java's signed bytes into 0 to 255 so the compare works. At least four bytes are
        // required.
        return bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 && (bytes[2] & 0xff) == 0xff;
    }

    @Test
    public void downloadWithPermissionSavesTheJpegAndOpensRailroad() throws Exception {
        // With the permissions already granted, the click saves the file at once instead of asking
        // for them.
        shadowOf(application).grantPermissions(STORAGE);
        select(1);
        activity.findViewById(R.id.owls).performClick();
        idle();
        File file = download(1);
        assertTrue(isJpeg(Files.readAllBytes(file.toPath())));
        // After a download, abhinandana holds the workshops prefix joined to the saved file name.
        assertEquals(prefs.getString("workshops", "") + file.getName(), prefs.getString("abhinandana", ""));
        assertEquals(railroad.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void downloadDeniedWritesNothing() {
        // Without granted permissions, the click starts Dexter's request activity instead of
        // saving.
        activity.findViewById(R.id.owls).performClick();
        idle();
        Intent request = nextStarted();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
        // Replays the request: the test builds that activity from the intent, takes its request
        // code and answers it with denials for both permissions.
        ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class, request).setup();
        idle();
        int requestCode = shadowOf(dexter.get()).getLastRequestedPermission().requestCode;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        dexter.get().onRequestPermissionsResult(requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        // Ending the Dexter activity completes the flow; nothing may be written and no further
        // activity may be started.
        dexter.pause().stop().destroy();
        idle();
        assertFalse(download(0).exists());
        assertNull(nextStarted());
    }

    @Test
    public void shareWritesTheJpegIntoMediaStoreAndOpensAChooser() {
        shadowOf(application).grantPermissions(STORAGE);
        // The first row the resolver inserts gets id 1.
        Uri row = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Bytes the activity writes to that row go into written, so the shared image can be
        // checked.
        shadowOf(activity.getContentResolver()).registerOutputStream(row, written);
        activity.findViewById(R.id.picture).performClick();
        idle();
        // The first insert must declare the image as JPEG.
        assertEquals("image/jpeg", shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(isJpeg(written.toByteArray()));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose stream is the inserted row.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(row, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
