/*
 * Logs Facebook banner events under the shared "onAdLoaded" debug tag and keeps no state. onError
 * drops the AdError details, so failure reasons are not logged.
 */
package app.ads;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class FacebookBannerListener implements AdListener {
    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d("onAdLoaded", "Banner Facebook onError: ");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("onAdLoaded", "Banner Facebook onAdLoaded: ");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("onAdLoaded", "Banner Facebook onAdClicked: ");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("onAdLoaded", "Banner Facebook onLoggingImpression: ");

    }



}
