package app.ads;

import android.util.Log;

/**
 * Logs AdMob lifecycle callbacks only; a(int) receives the load failure code.
 */
public final class AdMobLogListener extends e.c.b.b.a.a_2 {
    @Override
    public void a(int i) {
        Log.d("onAdLoaded", "Google onAdFailedToLoad: "+i);
    }

    @Override
    public void d() {
        Log.d("onAdLoaded", "Google onAdLoaded: ");

    }

    @Override
    public void a() {
        Log.d("onAdLoaded", "Google onAdClosed: ");

    }

    @Override
    public void e() {
        Log.d("onAdLoaded", "Google onAdOpened: ");

    }



}
