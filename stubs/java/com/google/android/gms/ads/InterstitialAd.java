/*
 * Stand-in for the Google Mobile Ads SDK class InterstitialAd, written from the app's calls; it
 * is not the real SDK. No request is ever filled, so no ad is ever shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A full-screen ad that never fills. Each load stays in progress until its no-fill failure is
 * delivered on the main looper; the ad is never loaded, so {@link #show()} never shows anything.
 */
public final class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private int pendingLoads;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Returns whether a load has started and its failure has not been delivered yet. */
    public boolean isLoading() {
        return pendingLoads > 0;
    }

    /** Always false: no request is ever filled. */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Starts a request that is never filled. {@link #isLoading()} is true until the no-fill
     * failure is delivered on the main looper to whichever listener is set by then.
     */
    public void loadAd(AdRequest request) {
        pendingLoads++;
        mainHandler.post(this::deliverNoFill);
    }

    /** Shows nothing, because no ad is ever loaded. */
    public void show() {
        Log.w(TAG, "Not showing ad unit " + adUnitId + ": no ad has been loaded.");
    }

    private void deliverNoFill() {
        pendingLoads--;
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}
