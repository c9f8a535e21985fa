/*
 * Stand-in for the ExoPlayer IMA extension class ImaAdsLoader (ExoPlayer 2.14.2), written from
 * the app's calls; it is not the real extension and talks to no ad server.
 */
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * An ads loader that serves no ads. When an {@link AdsMediaSource} starts it, it reports an ad
 * playback state with no ad groups, so the source publishes the content timeline unchanged and
 * the content plays without ad breaks.
 */
public final class ImaAdsLoader implements AdsLoader {

    public ImaAdsLoader(Context context, Uri adTagUri) {
    }

    @Override
    public void setPlayer(Player player) {
    }

    @Override
    public void release() {
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    /**
     * Reports at once that the ads for {@code adsId} have no ad groups, which lets the source
     * play its content straight through.
     */
    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
            AdViewProvider adViewProvider, EventListener eventListener) {
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
    }

    /** Nothing to stop: the only report was made when the source started. */
    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
    }

    /** Never called for this loader, which reports no ads to prepare. */
    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex,
            int adIndexInAdGroup) {
    }

    /** Never called for this loader, which reports no ads to prepare. */
    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex,
            int adIndexInAdGroup, IOException exception) {
    }
}
