/*
 * Every callback writes one debug line under the "onAdLoaded" tag that AdManager also uses, so all
 * ad events can be filtered together; nothing else happens.
 */
package app.ads;

import android.util.Log;

/**
 * Logs AdMob lifecycle callbacks only; onAdFailedToLoad(int) receives the load failure code.
 */
public final class AdMobLogListener extends com.google.android.gms.ads.AdListener {
    @Override
    public void onAdFailedToLoad(int i) {
        Log.d("onAdLoaded", "Google onAdFailedToLoad: "+i);
    }

    @Override
    public void onAdLoaded() {
        Log.d("onAdLoaded", "Google onAdLoaded: ");

    }

    @Override
    public void onAdClosed() {
        Log.d("onAdLoaded", "Google onAdClosed: ");

    }

    @Override
    public void onAdOpened() {
        Log.d("onAdLoaded", "Google onAdOpened: ");

    }



}
