/*
 * Stand-in for Google's mobile ads SDK, which no registry here serves: only the members the app
 * calls. No ad is fetched or served.
 */
package com.google.android.gms.ads;

/** Told of each step of a full-screen ad. */
public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
