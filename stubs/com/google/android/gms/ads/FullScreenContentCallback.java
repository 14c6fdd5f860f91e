// Stand-in for the AdMob SDK: what a shown interstitial reports.
package com.google.android.gms.ads;

/**
 * AdMob's class also has onAdImpression, which this stub lacks.
 */
public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
