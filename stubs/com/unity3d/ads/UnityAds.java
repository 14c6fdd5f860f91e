// Stand-in for the Unity Ads SDK. Initialising succeeds for a numeric game id; a load succeeds
// only after a successful initialise; showing reports the start, then the completion. Every
// answer comes later on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    private static boolean initialized;

    public enum UnityAdsInitializationError {INVALID_ARGUMENT}

    public enum UnityAdsLoadError {INITIALIZE_FAILED}

    public enum UnityAdsShowCompletionState {COMPLETED}

    /**
     * Empty here, so onUnityAdsShowFailure is never called, even when nothing was loaded. The
     * SDK's enum has values such as NOT_INITIALIZED and NOT_READY.
     */
    public enum UnityAdsShowError {}

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        boolean valid = gameId != null && gameId.matches("\\d+");
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = valid;
            if (valid) {
                listener.onInitializationComplete();
            } else {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "Game id is not numeric: " + gameId);
            }
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initialized) {
                listener.onUnityAdsAdLoaded(placementId);
            } else {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Not initialized");
            }
        });
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onUnityAdsShowStart(placementId);
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }
}
