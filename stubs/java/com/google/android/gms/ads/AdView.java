/*
 * Stand-in for the Google Mobile Ads SDK class AdView, written from the app's calls; it is not
 * the real SDK. No request is ever filled, so no ad is ever shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner view that never fills: every load fails with {@link AdRequest#ERROR_CODE_NO_FILL},
 * delivered on the main looper, and the view stays empty.
 */
public class AdView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Requests a banner. The request is never filled: a no-fill failure is posted to the main
     * looper and goes to whichever listener is set when it is delivered, so a listener set just
     * after this call still hears it.
     */
    public void loadAd(AdRequest request) {
        mainHandler.post(this::deliverNoFill);
    }

    private void deliverNoFill() {
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}
