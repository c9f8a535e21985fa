/*
 * Stand-in for the Google Mobile Ads SDK class AdListener, written from the app's calls; it is
 * not the real SDK.
 */
package com.google.android.gms.ads;

/**
 * Receives ad lifecycle callbacks. Every callback does nothing unless a subclass overrides it.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
