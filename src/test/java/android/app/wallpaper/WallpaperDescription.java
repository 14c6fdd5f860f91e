/*
 * Exists only on the test classpath, with one method that reports no crop hints.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which SDK 35 lacks, so
 * WallpaperManager can't load under it. This empty one lets it load; SDK 35 code never makes one.
 */
public final class WallpaperDescription {
    /**
     * Returns a new empty array on each call, so any crop lookup finds nothing.
     */
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
