/*
 * Sets up ExoPlayer playback for a URL shown in a PlayerView. Each play or playFrom call releases
 * any earlier player and builds a new one. It then infers the stream type from the URL to build a
 * DASH, SmoothStreaming, HLS or progressive source, and wraps that source in an ads source bound
 * to a single IMA ads loader. The helper is also the MediaSourceFactory that the ads source uses
 * for ad media, so ad URIs pass through the same buildMediaSource. A listener on each new player
 * shows a progress bar only while buffering, and controller visibility reaches the caller's
 * VisibilityListener as a boolean.
 */
package app.download.ui;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;

import mx.weldatec.R;

/**
 * A Helper Class for assisting the video playback process.
 */
@SuppressWarnings({"SpellCheckingInspection", "unused", "ConstantConditions"})
public class VideoPlayerHelper implements MediaSourceFactory, PlayerControlView.VisibilityListener {

    ///////////////////////////////   Fields ////////////////////////////

    public final DataSource.Factory httpDataSourceFactory;
    // Created once per helper and handed each new player in play or playFrom, so it outlives the
    // players it serves.
    public final ImaAdsLoader adsLoader;
    // Null until the first play or playFrom; each later call releases and replaces it.
    public SimpleExoPlayer player;
    // Start offset in milliseconds that only playFrom reads; it stays 0 unless the caller sets it
    // before calling.
    public long resumePosition;

    // The ads loader and the HTTP factory are built once per helper, so all media sources reuse the
    // same HTTP factory and user agent.
    public VideoPlayerHelper(final Context context) {
        adsLoader = new ImaAdsLoader(context, Uri.parse(""));

        // Source
        httpDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)));
    }

    /////////////////////////////// Public Methods ////////////////////////


    @Override
    public void onVisibilityChange(final int x) {
        // Only logs the raw int; the listener that actually informs callers is the one installed
        // on the player view in play.
        Log.d("onVisibilityChange", x + "");
    }

    // Content types offered to the wrapping source; the values must stay within those
    // buildMediaSource accepts, since smooth streaming is left out here.
    @Override
    public int[] getSupportedTypes() {
        // DASH, HLS and other streams
        return new int[]{C.TYPE_DASH, C.TYPE_HLS, C.TYPE_OTHER};
    }

    @Override
    public MediaSource createMediaSource(final Uri uri) {
        // Ad and content URIs both go through buildMediaSource, so they get the same type
        // inference and data source.
        return buildMediaSource(uri);
    }

    @Override
    public MediaSource createMediaSource(final MediaItem mediaItem) {
        // Only the item's URI is used; any MIME type, DRM or ad settings carried by the MediaItem
        // are ignored.
        return buildMediaSource(mediaItem.playbackProperties.uri);
    }

    // Media sources are built with the defaults above, so these settings are not taken.
    @Override
    public MediaSourceFactory setDrmSessionManagerProvider(DrmSessionManagerProvider provider) {
        return this;
    }

    @Override
    public MediaSourceFactory setDrmSessionManager(DrmSessionManager drmSessionManager) {
        return this;
    }

    @Override
    public MediaSourceFactory setDrmHttpDataSourceFactory(HttpDataSource.Factory factory) {
        return this;
    }

    @Override
    public MediaSourceFactory setDrmUserAgent(String userAgent) {
        return this;
    }

    @Override
    public MediaSourceFactory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
        return this;
    }

    // The type comes from the URI alone, so a URL whose extension is not recognised falls to
    // C.TYPE_OTHER rather than failing.
    public final MediaSource buildMediaSource(final Uri uri) {


        // inferContentType looks at the URI's file extension, so ".../clip.m3u8" gives C.TYPE_HLS,
        // ".../manifest.mpd" gives C.TYPE_DASH and ".../clip.mp4" gives C.TYPE_OTHER.
        int type = Util.inferContentType(uri);

        switch (type) {
            case C.TYPE_DASH:
                // Every streaming branch shares httpDataSourceFactory, so all requests carry the
                // same user agent.
                return new DashMediaSource.Factory(httpDataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(httpDataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(httpDataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                // Progressive files use the default extractors, and the loader is asked whether to
                // keep loading after each 1024 * 1024 = 1,048,576 bytes read.
                return new ProgressiveMediaSource.Factory(httpDataSourceFactory, new DefaultExtractorsFactory())
                        .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
                        .setContinueLoadingCheckIntervalBytes(1024 * 1024)
                        .createMediaSource(uri);
            // Any other type (RTSP) is a programming error, not a bad URL, so it is thrown
            // rather than returned as null.
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    // Order matters here: the old player is released, the new one is bound to the ads loader and
    // view, the position is set, and only then is the source prepared. startPosition is in
    // milliseconds, and startAutoPlay decides whether playback begins at once or waits paused.
    public void play(Context context,
                     PlayerView exoPlayerView,
                     final ProgressBar progressBar,
                     String URL,
                     boolean startAutoPlay,
                     long startPosition,
                     final VisibilityListener visibilityListener) {

        // Releasing first frees the previous player's decoders and network loads before the
        // replacement takes over the same view and ads loader.
        if (player != null)
            player.release();

        player = new SimpleExoPlayer.Builder(context).build();
        // The ads loader is given the new player before the ads source is prepared, so ads are
        // tracked against the instance that will play them.
        adsLoader.setPlayer(player);

        exoPlayerView.setPlayer(player);
        // Each call replaces the view's controller listener, so only the latest visibilityListener
        // is told; View.VISIBLE maps to true and any other state to false.
        exoPlayerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(final int x) {
                visibilityListener.onVisibilityChanged(x == View.VISIBLE);
                Log.d("onVisibilityChange", x + "");
            }
        });

        Uri uri = Uri.parse(URL);
        MediaSource mediaSource = buildMediaSource(uri);

        // The content URI doubles as the ads id, this helper builds any ad media through
        // createMediaSource, and the player view supplies the ad overlay.
        AdsMediaSource newSource = new AdsMediaSource(mediaSource, new DataSpec(Uri.EMPTY), uri, VideoPlayerHelper.this, adsLoader, exoPlayerView);
        // Seeks before preparing, so playback starts at startPosition in the current window instead
        // of at zero.
        player.seekTo(player.getCurrentWindowIndex(), startPosition);
        // Both reset flags are false, so prepare keeps the position set by seekTo above; passing
        // true for resetPosition would restart from zero.
        player.prepare(newSource, false, false);
        // With startAutoPlay false, the player is prepared and buffers at startPosition but stays
        // paused.
        player.setPlayWhenReady(startAutoPlay);

        // Only the loading, player-state and error callbacks do anything; the rest are empty
        // overrides.
        Player.EventListener listener = new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(final int playbackState) {

            }

            @Override
            public void onPlaybackParametersChanged(final PlaybackParameters playbackParameters) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onLoadingChanged(final boolean isLoading) {
                Log.d("MediaCodecInfo", "onLoadingChanged: " + isLoading);
            }

            @Override
            public void onPlayerStateChanged(final boolean playWhenReady, final int playState) {
                // Logs playWhenReady under an "onLoadingChanged" label, so log lines from several
                // callbacks share one label.
                Log.d("MediaCodecInfo", "onLoadingChanged: " + playWhenReady);
                // The progress bar is shown only while buffering and hidden in every other state.
                progressBar.setVisibility(playState == Player.STATE_BUFFERING ? View.VISIBLE : View.INVISIBLE);

            }

            @Override
            public void onShuffleModeEnabledChanged(final boolean p0) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPositionDiscontinuity(final int reason) {
            }

            @Override
            public void onPlayerError(final ExoPlaybackException error) {

                // Errors are only logged; nothing is retried and the caller is not told.
                Log.d("MediaCodecInfo", "onLoadingChanged: " + error);
            }
        };
        // Each new player gets its own fresh listener, and the released player's listener goes
        // away with it.
        player.addListener(listener);



    }
    // Works like play, but the start position comes from the resumePosition field instead of a
    // parameter, and it logs at error level.
    public void playFrom(Context context,
                     PlayerView exoPlayerView,
                     final ProgressBar progressBar,
                     String URL,
                     boolean startAutoPlay,
                     final VisibilityListener visibilityListener) {

        if (player != null)
            player.release();





        DefaultBandwidthMeter DEFAULT_BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(context).setSlidingWindowMaxWeight(2000).setClock(Clock.DEFAULT).setResetOnNetworkTypeChange(false).build();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(
                10000,
                25000,
                25000,
                0.75F,
                0.75F,
                Clock.DEFAULT);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
        DrmSessionManager drmSessionManager = null;
        drmSessionManager = DrmSessionManager.DUMMY;
        player = new SimpleExoPlayer.Builder(context).build();
        adsLoader.setPlayer(player);

        exoPlayerView.setPlayer(player);
        exoPlayerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(final int x) {
                visibilityListener.onVisibilityChanged(x == View.VISIBLE);
                Log.e("onVisibilityChange", x + "");
            }
        });

        Uri uri = Uri.parse(URL);
        MediaSource mediaSource = buildMediaSource(uri);

        AdsMediaSource newSource = new AdsMediaSource(mediaSource, new DataSpec(Uri.EMPTY), uri, VideoPlayerHelper.this, adsLoader, exoPlayerView);
        // Reads resumePosition at call time, so the field must be set before playFrom to resume
        // anywhere but zero.
        player.seekTo(player.getCurrentWindowIndex(), resumePosition);
        player.prepare(newSource, false, false);
        player.setPlayWhenReady(startAutoPlay);

        Player.EventListener listener = new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(final int playbackState) {

            }

            @Override
            public void onPlaybackParametersChanged(final PlaybackParameters playbackParameters) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onLoadingChanged(final boolean isLoading) {
                Log.e("MediaCodecInfo", "onLoadingChanged: " + isLoading);
            }

            @Override
            public void onPlayerStateChanged(final boolean playWhenReady, final int playState) {
                Log.e("MediaCodecInfo", "onLoadingChanged: " + playWhenReady);
                progressBar.setVisibility(playState == Player.STATE_BUFFERING ? View.VISIBLE : View.INVISIBLE);

            }

            @Override
            public void onShuffleModeEnabledChanged(final boolean p0) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPositionDiscontinuity(final int reason) {
            }

            @Override
            public void onPlayerError(final ExoPlaybackException error) {

                Log.e("MediaCodecInfo", "onLoadingChanged: " + error);
            }
        };
        player.addListener(listener);

    }

    // Lets callers react to the playback controls showing or hiding without handling View
    // visibility constants.
    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }
}
