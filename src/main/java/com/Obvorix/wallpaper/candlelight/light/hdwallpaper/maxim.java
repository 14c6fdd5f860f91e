/*
 * Shows a gallery of thumbnail drawables, decodes the selected full-size image off the main thread
 * into a large preview, and lets the user set it as wallpaper, save it to Downloads or share it.
 * Both lists of resource ids are indexed by the gallery's selected position, so the preview, set,
 * save and share paths all rely on them lining up. Settings strings are read once from the
 * "repositorythrill" preferences in onCreate. Each successful wallpaper set updates preference
 * counters and then opens railroad. AdMediation is started in onCreate, preloaded on later
 * resumes, and asked for an interstitial from the adapter's getView.
 */
package com.Obvorix.wallpaper.candlelight.light.hdwallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Preview activity for the wallpapers: a gallery of thumbnails and a
 * full-size preview of the selected one.
 */
public class maxim extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Thumbnail ids filled from R.array.cons by collectIds; its size is the gallery's item count.
     */
    private ArrayList<Integer> imageIds;
    /**
     * Full-size ids filled from R.array.watched and indexed by the selected gallery position, so
     * it needs at least as many entries as imageIds or a late position throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<Integer> wallpaperIds;
    /**
     * The preview decode in flight: onItemSelected cancels it before starting another,
     * onPostExecute clears it after installing a bitmap, and onDestroy cancels it.
     */
    private PreviewLoadTask loadTask;
    Activity active_activity;
    /**
     * While true, onItemSelected starts no preview decode.
     */
    boolean capped;
    /**
     * Bitmap currently shown in previewView, recycled when a newer decode replaces it.
     */
    private Bitmap previewBitmap;
    private ImageView previewView;
    private Gallery gallery;
    AppCompatActivity host;

    /**
     * onResume calls since onCreate; the first one follows onCreate directly, so ad preloading
     * runs only when the user comes back to this screen.
     */
    long resumeCount;
    /**
     * Interstitials shown from getView; zero selects the larger threshold of 32 calls, any later
     * count the threshold of 25.
     */
    long adCounter;
    /**
     * getView calls since the last interstitial or resume.
     */
    int swipeCount;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Preference strings read in onCreate, each defaulting to ""; resourceType is the resource
     * type name passed to getIdentifier.
     */
    String resourceType,truman, sanwariya, measuring, shoppy;
    String unemployed,postfix, mandated;
    /**
     * JPEG quality for Bitmap.compress, which expects 0 to 100.
     */
    int quality;
    /**
     * enter is appname with its spaces removed and starts every saved file name.
     */
    String appname, enter,town;

    /**
     * Writes the bitmap as JPEG at the stored quality into the public Downloads folder, or a
     * subfolder of it. It returns false when the file could not be written.
     */
    private boolean saveToDownloads(Bitmap bitmap,String filename, String foldername) {
        File img;
        String filePart = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // A null, empty or blank folder name writes straight into Downloads; onClick passes "", so
        // saved files land there.
        if ((foldername != null) && !foldername.equals("") && !foldername.trim().equals("")) {
            filePart = filePart + "/" + foldername;
        }
        File newdir = new File(filePart);
        try {
            // If the folder cannot be created, opening the stream below throws and the method
            // returns false.
            if (!newdir.exists()) {
                newdir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            img = new File(newdir, filename);
            // An existing file with the same name is deleted first, so saving the same wallpaper
            // again replaces it.
            if (img.exists()) {
                img.delete();
            }
            FileOutputStream out = new FileOutputStream(img);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decodes one full-size wallpaper by gallery position on a background thread and installs it
     * in the preview on the UI thread. The options object is kept as a field so cancelDecode can
     * stop a decode that is already running.
     */
    class PreviewLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        maxim activity;
        BitmapFactory.Options options = new BitmapFactory.Options();

        PreviewLoadTask(maxim wallpaperChooser) {
            this.activity = wallpaperChooser;
            // Full colour with no dithering at decode time; dithering is turned on for the
            // drawable in onPostExecute instead.
            this.options.inDither = false;
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to abort a decode using these options, and
         * cancel(true) interrupts the thread; a cancelled AsyncTask gets onCancelled instead of
         * onPostExecute.
         */
        void cancelDecode() {
            this.options.requestCancelDecode();
            super.cancel(true);
        }

        /**
         * integers[0] is the gallery position, mapped through wallpaperIds; an OutOfMemoryError
         * from a large image yields null, so the old preview stays.
         */
        protected Bitmap doInBackground(Integer... integers) {
            if (isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory.decodeResource(this.activity.getResources(), ((Integer) this.activity.wallpaperIds.get(integers[0])).intValue(), this.options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        protected void onPostExecute(Bitmap b) {
            // Null means the task was cancelled before it started, the decode was aborted, or
            // memory ran out.
            if (b == null) {
                return;
            }
            // mCancel is set by requestCancelDecode; a bitmap that finished after the cancel is
            // freed rather than shown.
            if (isCancelled() || this.options.mCancel) {
                b.recycle();
                return;
            }
            // Both steps run on the UI thread, so the view is not drawn between recycling the old
            // bitmap and setting the new one.
            if (this.activity.previewBitmap != null) {
                this.activity.previewBitmap.recycle();
            }
            ImageView view = this.activity.previewView;
            view.setImageBitmap(b);
            this.activity.previewBitmap = b;
            // Filtering and dithering are set on the drawable the view built for the bitmap,
            // smoothing it when scaled.
            Drawable drawable = view.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            view.postInvalidate();
            // A null loadTask tells onItemSelected and onDestroy that nothing needs cancelling.
            this.activity.loadTask = null;
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        adCounter = 0;
        host = maxim.this;
        // Ad mediation is loaded, initialised and started before any preference or view work.
        AdMediation.loadSettings(host);
        AdMediation.initialize(host);
        AdMediation.start(host,false);
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = getSharedPreferences("repositorythrill", 0);
        editor = prefs.edit();
        unemployed = "";
        postfix = prefs.getString("cards", unemployed);
        swipeCount = 0;
        resourceType = prefs.getString("priests", unemployed);
        truman = prefs.getString("ascertain", unemployed);
        sanwariya = prefs.getString("slice", unemployed);
        measuring = prefs.getString("broken", unemployed);
        shoppy = prefs.getString("kalicharan", unemployed);
        appname = prefs.getString("walkman", unemployed);
        enter = appname;
        enter = enter.replace(" ", "");
        mandated = prefs.getString("kathith", unemployed);
        // Quality comes from "promote", falling back to the value of "cards"; if the result is not
        // an integer string, for example "" when both are missing, parseInt throws and onCreate
        // fails.
        quality = Integer.parseInt(prefs.getString("promote", postfix));
        town = prefs.getString("plays", unemployed);
        editor  = prefs.edit();
        // Copies "ascertain" into "motion" and adds one to "tuhin" on each creation, for example 4
        // becomes 5; apply writes in the background.
        editor.putString("motion", truman);
        editor.putLong("tuhin", prefs.getLong("tuhin",0) + 1);
        editor.apply();
        prefs = getSharedPreferences("repositorythrill", 0);

        // 24 is only the starting capacity; the lists grow as needed.
        this.imageIds = new ArrayList(24);
        this.wallpaperIds = new ArrayList(24);
        setContentView(R.layout.jason);
        Resources resources = getResources();
        String packageName = getApplication().getPackageName();
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // watched fills wallpaperIds and cons fills imageIds. This must follow the resourceType
        // read above and come before the adapter is set, since getCount reads imageIds.
        collectIds(resources, packageName, R.array.watched, R.array.cons);
        this.gallery = (Gallery) findViewById(R.id.macy);
        this.gallery.setAdapter(new ImageAdapter(this));
        this.gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, onItemSelected fires once the fling settles, not for each item
        // passing by, so one decode starts instead of many.
        this.gallery.setCallbackDuringFling(false);
        findViewById(R.id.king).setOnClickListener(this);
        findViewById(R.id.owls).setOnClickListener(this);
        findViewById(R.id.picture).setOnClickListener(this);
        this.previewView = (ImageView) findViewById(R.id.spends);
    }

    /**
     * When an item is selected, show the preview.
     */
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // Cancelling the unfinished decode first means only the latest selection reaches the
        // preview.
        if ((this.loadTask != null) && (this.loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
            this.loadTask.cancelDecode();
        }
        if (!this.capped) {
            this.loadTask = (PreviewLoadTask) new PreviewLoadTask(this).execute(position);
        }
    }

    /**
     * Collects the resource ids of the thumbnails and of the full-size wallpapers.
     */
    private void collectIds(Resources resources, String packageName, int previewsId, int imagesId) {
        int id;
        String[] images = resources.getStringArray(imagesId);
        for (String image : images) {
            // getIdentifier returns 0 for a name it cannot find; such names are skipped, so
            // positions after a skipped name shift against the string array.
            id = resources.getIdentifier(image, this.resourceType, packageName);
            if (id != 0) {
                this.imageIds.add(Integer.valueOf(id));
            }
        }

        String[] previews = resources.getStringArray(previewsId);
        for (String preview : previews) {
            id = resources.getIdentifier(preview, this.resourceType, packageName);
            if (id != 0) {
                this.wallpaperIds.add(Integer.valueOf(id));
            }
        }
    }

    /**
     * Handles the set-wallpaper, download and share buttons.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.king) {
            // From API 24 the dialog offers home, lock or both through setBitmap flags; older
            // versions set the wallpaper from the raw resource stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                showSetDialog();
            } else {
                int position = this.gallery.getSelectedItemPosition();
                try {
                    setWallpaper(getResources().openRawResource(((Integer) this.wallpaperIds.get(position)).intValue()));
                    // RESULT_OK is set only after the wallpaper call returns without an
                    // IOException.
                    setResult(RESULT_OK);
                } catch (IOException e) {
                    // On failure the method returns before the counters change and before railroad
                    // opens.
                    Log.e("charity", e.getMessage());
                    return;
                }
                // After a set, "your" and "amended" each go up by one and "abhinandana" takes the
                // value of "kidding", the same bookkeeping applyWallpaper does.
                editor  = prefs.edit();
                editor.putLong("your", prefs.getLong("your", 0) + 1);
                editor.putString("abhinandana", prefs.getString("kidding", unemployed));
                editor.putLong("amended", prefs.getLong("amended", 0) + 1);
                editor.apply();
                prefs = getSharedPreferences("repositorythrill", 0);
                Intent intent = new Intent(host, railroad.class);
                startActivity(intent);
            }
        } else if (id == R.id.owls) {
            int position = this.gallery.getSelectedItemPosition();
            int w_id = ((Integer) this.wallpaperIds.get(position)).intValue();
            String s1 = prefs.getString("gamers", unemployed);
            String s2 = prefs.getString("chris", unemployed);
            // The full-size bitmap is decoded on the UI thread before permissions are requested,
            // so it is ready inside the callback.
            final Bitmap bitmap = BitmapFactory.decodeStream(host.getResources().openRawResource(w_id));

            String[] images = getResources().getStringArray(R.array.watched);

            final String mystring = s2;

            // The name is enter, then the "gamers" value, the watched entry at this position, then
            // the "chris" value; for example "CandleLight" + "_" + "c01" + ".jpg" gives
            // "CandleLight_c01.jpg". The array entry matches the image only while no name before
            // it was skipped in collectIds.
            final String fileName = enter + s1 + images[position] + mystring;
            // Dexter asks for both storage permissions; the save runs only if all are granted, and
            // a refusal does nothing.
            Dexter.withContext(host)
                    .withPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                    if (multiplePermissionsReport.areAllPermissionsGranted()) {
                        if (!saveToDownloads(bitmap,fileName, "")) return;
                        // "abhinandana" records the "workshops" value followed by the file name,
                        // and only after a successful write.
                        host.getSharedPreferences("repositorythrill", 0).edit().putString("abhinandana", (prefs.getString("workshops", unemployed) + fileName)).apply();
                        Intent intent = new Intent(host, railroad.class);
                        host.startActivity(intent);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    // Continuing the request lets the system permission dialog appear without any
                    // explanation of its own.
                    permissionToken.continuePermissionRequest();
                }
            }).check();

        } else if (id == R.id.picture) {
            int position = this.gallery.getSelectedItemPosition();
            int w_id = ((Integer) this.wallpaperIds.get(position)).intValue();
            final Bitmap bitmap = BitmapFactory.decodeStream(host.getResources().openRawResource(w_id));
            Dexter.withContext(host)
                    .withPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                    if (multiplePermissionsReport.areAllPermissionsGranted()) {
                        // Sharing also writes the image, so it waits for the same two permissions.
                        shareImage(bitmap);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    permissionToken.continuePermissionRequest();
                }
            }).check();
        }
    }

    private void showSetDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.freely);
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        Button home_screen = dialog.findViewById(R.id.home_screen);
        ImageView close = dialog.findViewById(R.id.close);
        Button lock_screen = dialog.findViewById(R.id.lock_screen);
        Button home_and_lock_screen = dialog.findViewById(R.id.home_and_lock_screen);

        // Close only dismisses; each screen button applies the wallpaper first, then dismisses.
        close.setOnClickListener(view -> dialog.dismiss());

        home_and_lock_screen.setOnClickListener(view -> {
            applyWallpaper("home_and_lock");
            dialog.dismiss();
        });

        home_screen.setOnClickListener(view -> {
            applyWallpaper("home");
            dialog.dismiss();
        });

        lock_screen.setOnClickListener(view -> {
            applyWallpaper("lock");
            dialog.dismiss();
        });
    }

    /**
     * Every share inserts a new MediaStore image row titled "title", writes the JPEG into it, and
     * shares its content URI. A write failure is only printed, and no chooser opens.
     */
    private void shareImage(Bitmap bitmap) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Each share adds a new image row to the shared MediaStore collection.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        OutputStream outstream;
        try {
            outstream = getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outstream);
            outstream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
            return;
        }

        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image"));
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        // Resetting here makes the interstitial threshold count from zero after every return to
        // the screen.
        swipeCount = 0;
        if (resumeCount > 1) {

            SharedPreferences prefs = getSharedPreferences("repositorythrill", 0);
            prefs.getString("motion", "");


            RemoteConfig trend = null;
            Gson gson = new Gson();
            // "reduction" must hold Gson JSON for RemoteConfig. Its predicts11..13 are passed on to
            // AdMediation.
            String json = prefs.getString("reduction", "");
            // An empty or non-object "reduction" makes fromJson return null or throw, so the
            // preload below needs valid JSON stored there.
            trend = gson.fromJson(json, RemoteConfig.class);

            // Arguments alternate the stored strings "kathith", "plays" and "slice" with
            // predicts11 to predicts13.
            AdMediation.preload(host, mandated, trend.predicts11, town, trend.predicts12, sanwariya, trend.predicts13, false);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps an unfinished decode from installing a bitmap into views of a destroyed
        // activity.
        if ((this.loadTask != null) && (this.loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }

    /**
     * Sets the selected wallpaper on the given screen(s).
     *
     * @param s              "home", "lock" or "home_and_lock"
     */
    private void applyWallpaper(String s) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        int position = this.gallery.getSelectedItemPosition();
        int id = ((Integer) this.wallpaperIds.get(position)).intValue();
        // The full-size image is decoded again on the UI thread for every apply.
        Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(id));
        try {
            // Any string other than the three cases does nothing and opens nothing.
            switch (s) {
                case "home":
                    // A null crop uses the whole image, false turns off backup, and FLAG_SYSTEM
                    // targets the home screen.
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    editor  = prefs.edit();
                    editor.putLong("amended", prefs.getLong("amended", 0) + 1);
                    editor.putString("abhinandana", prefs.getString("kidding", unemployed));
                    editor.putLong("your", prefs.getLong("your", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("repositorythrill", 0);
                    Intent intent = new Intent(host, railroad.class);
                    startActivity(intent);
                    break;
                case "lock":
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
                    editor  = prefs.edit();
                    editor.putLong("amended", prefs.getLong("amended", 0) + 1);
                    editor.putString("abhinandana", prefs.getString("kidding", unemployed));
                    editor.putLong("your", prefs.getLong("your", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("repositorythrill", 0);
                    intent = new Intent(host, railroad.class);
                    startActivity(intent);
                    break;
                case "home_and_lock":
                    // Two calls set the same bitmap on the home screen and then the lock screen;
                    // if the first throws, the lock screen is left unchanged.
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
                    editor  = prefs.edit();
                    editor.putString("abhinandana", prefs.getString("kidding", unemployed));
                    editor.putLong("your", prefs.getLong("your", 0) + 1);
                    editor.putLong("amended", prefs.getLong("amended", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("repositorythrill", 0);
                    intent = new Intent(host, railroad.class);
                    startActivity(intent);
                    break;
            }
        } catch (IOException e) {
            // An IOException is shown as a toast, and the counters and railroad are skipped.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void onNothingSelected(AdapterView<?> av) {
    }

    /**
     * Adapter for our image files.
     */
    private class ImageAdapter extends BaseAdapter {
        maxim activity;
        private LayoutInflater inflater;

        ImageAdapter(maxim context) {
            this.activity = context;
            this.inflater = context.getLayoutInflater();
        }

        public int getCount() {
            // The gallery count follows imageIds, not wallpaperIds.
            return this.activity.imageIds.size();
        }

        public Object getItem(int position) {
            // The item is just the position; views look ids up directly.
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image;
            // Every getView call counts, including redraws of views already seen. With adCounter 0
            // the 33rd call shows an interstitial; after that the counter restarts and 26 more
            // calls show the next. activity is the enclosing instance, so swipeCount and
            // activity.swipeCount are the same field.
            swipeCount++;
            if ((adCounter == 0 && activity.swipeCount > 32) || (adCounter != 0 && activity.swipeCount > 25)) {

                SharedPreferences prefs = getSharedPreferences("repositorythrill", 0);

                Gson gson = new Gson();
                String json = prefs.getString("reduction", "");
                RemoteConfig trend = gson.fromJson(json, RemoteConfig.class);

                adCounter++;

                AdMediation.showInterstitial(host, mandated, trend.predicts11, town, trend.predicts12, sanwariya, trend.predicts13);
                activity.swipeCount = 0;
            }
            // Thumbnails come from imageIds, while the preview uses wallpaperIds at the same
            // position.
            int id = (Integer) activity.imageIds.get(position);
            if (convertView == null) {
                // The tabs layout must have an ImageView as its root, since the inflated view is
                // cast directly.
                image = (ImageView) inflater.inflate(R.layout.tabs, parent, false);
            } else {
                image = (ImageView) convertView;
            }
            image.setImageResource(id);
            Drawable drawable = image.getDrawable();
            if (drawable != null) {
                // Dithering smooths colour banding when thumbnails are scaled.
                drawable.setDither(true);
            } else {
                Log.e("endocrine", String.format("whistle", id, position));
            }
            return image;
        }
    }
}
