package app.download.ui;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import d.u.w;

import e.c.b.a.e1.a0;
import e.c.b.a.e1.h0;
import e.c.b.a.e1.x;
import e.c.b.a.i1.r;
import e.c.b.a.i1.u;
import e.c.b.a.j1.c0;
import e.c.b.a.k0;
import e.c.b.a.m0;
import e.c.b.a.t0;
import e.c.b.a.u0;
import e.c.b.a.v;

import mx.weldatec.R;

/**
 * A Helper Class for assisting the video playback process.
 */
@SuppressWarnings({"SpellCheckingInspection", "unused", "ConstantConditions"})
public class VideoPlayerHelper implements e.c.b.a.e1.j0.h_2.d_2, e.c.b.a.h1.e_2.c_2 {

    ///////////////////////////////   Fields ////////////////////////////

    public final e.c.b.a.i1.k.a_2 httpDataSourceFactory;
    // Shared with every player built by play or playFrom; each call rebinds it to the new player
    // before the source is attached.
    public final e.c.b.a.z0.a.a_2 cacheDataSourceFactory;
    public t0 player;
    public long resumePosition;

    // Both factories are built once per helper, so all media sources reuse the same HTTP factory
    // and user agent.
    public VideoPlayerHelper(final Context context) {
        cacheDataSourceFactory = new e.c.b.a.z0.a.a_2(context, Uri.parse(""));

        // Source
        httpDataSourceFactory = new r(context, c0.a(context, context.getString(R.string.app_name)));
    }

    /////////////////////////////// Public Methods ////////////////////////


    @Override
    public void a(final int x) {
        Log.d("onVisibilityChange", x + "");
    }

    // Content types offered to the wrapping source; the order and values must stay within those
    // buildMediaSource accepts, since type 1 is left out here.
    @Override
    public int[] a() {
        // DASH, HLS and other streams
        return new int[]{0, 2, 3};
    }

    @Override
    public x createMediaSource(final Uri uri) {
        return buildMediaSource(uri);
    }

    // The type comes from the URI alone, so a URL whose extension is not recognised falls to case
    // 3 rather than failing.
    public final x buildMediaSource(final Uri uri) {


        int type = c0.a(uri);

        switch (type) {
            case 0:
                return new DashMediaSource.Factory(httpDataSourceFactory).createMediaSource(uri);
            case 1:
                return new SsMediaSource.Factory(httpDataSourceFactory).createMediaSource(uri);
            case 2:
                return new HlsMediaSource.Factory(httpDataSourceFactory).createMediaSource(uri);
            // Progressive stream using a fresh extractor factory, a default load error policy and
            // a 1 MiB (1024 * 1024 = 1048576 bytes) continue-loading interval.
            case 3:
                return new a0(uri,
                        httpDataSourceFactory,
                        new e.c.b.a.a1.e_2(),
                        new u(),
                        null,
                        1024 * 1024,
                        null);
            // Any type outside 0 to 3 is a programming error, not a bad URL, so it is thrown
            // rather than returned as null.
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    // Releases any earlier player before building a new one, so only one player is ever held by
    // this helper.
    public void play(Context context,
                     PlayerView exoPlayerView,
                     final ProgressBar progressBar,
                     String URL,
                     boolean startAutoPlay,
                     long startWindow,
                     final VisibilityListener visibilityListener) {

        if (player != null)
            player.d();

        player = w.e(context);
        // Must follow player creation and precede building the wrapping source, which reads this
        // factory.
        cacheDataSourceFactory.a(player);

        exoPlayerView.setPlayer(player);
        exoPlayerView.setControllerVisibilityListener(new e.c.b.a.h1.e_2.c_2() {
            @Override
            public void a(final int x) {
                visibilityListener.onVisibilityChanged(x == View.VISIBLE);
                Log.d("onVisibilityChange", x + "");
            }
        });

        Uri uri = Uri.parse(URL);
        x mediaSource = buildMediaSource(uri);

        // Wraps the stream in a source that passes this helper as the provider of supported types
        // and media sources.
        e.c.b.a.e1.j0.h_2 newSource = new e.c.b.a.e1.j0.h_2(mediaSource, VideoPlayerHelper.this, cacheDataSourceFactory, exoPlayerView);
        // Seeks before preparing, so playback starts at startWindow in the current window instead
        // of at zero.
        player.a(player.b0(), startWindow);
        player.a(newSource);
        player.a(startAutoPlay);

        m0.b listener = new m0.b() {
            @Override
            public void b(final int playbackState) {

            }

            @Override
            public void a(final k0 error) {
            }

            @Override
            public void a(u0 timeline, Object manifest, int reason) {
            }

            @Override
            public void a(h0 trackGroups, e.c.b.a.g1.k trackSelections) {
            }

            @Override
            public void a(final boolean isLoading) {
                Log.d("MediaCodecInfo", "onLoadingChanged: " + isLoading);
            }

            @Override
            public void a(final boolean isLoading, final int playState) {
                Log.d("MediaCodecInfo", "onLoadingChanged: " + isLoading);
                // State 2 is buffering; the progress bar is shown only then and hidden in every
                // other state.
                progressBar.setVisibility(playState == 2 ? View.VISIBLE : View.INVISIBLE);

            }

            @Override
            public void b(final boolean p0) {

            }

            @Override
            public void d() {

            }

            @Override
            public void a(final int reason) {
            }

            @Override
            public void a(final v error) {

                Log.d("MediaCodecInfo", "onLoadingChanged: " + error);
            }
        };
        player.f();
        // addIfAbsent keeps the same wrapped listener from being registered twice on the shared
        // listener list.
        player.c.h.addIfAbsent(new e.c.b.a.n.a_2(listener));



    }
    // Same flow as play, but resumes from the stored resumePosition rather than a caller-given
    // offset.
    public void playFrom(Context context,
                     PlayerView exoPlayerView,
                     final ProgressBar progressBar,
                     String URL,
                     boolean startAutoPlay,
                     final VisibilityListener visibilityListener) {

        if (player != null)
            player.d();





        // The bandwidth meter and track selector built here are never handed to the player, so
        // they do not change how this player selects tracks.
        e.c.b.a.i1.p DEFAULT_BANDWIDTH_METER = new e.c.b.a.i1.p(null, new SparseArray<Long>(), 2000, e.c.b.a.j1.e_2.a, false);
        e.c.b.a.g1.b.d_2 trackSelectionFactory = new e.c.b.a.g1.b.d_2(DEFAULT_BANDWIDTH_METER,
                10000,
                25000,
                25000,
                0.75F,
                0.75F,
                2000L,
                e.c.b.a.j1.e_2.a);
        e.c.b.a.g1.d_2 trackSelector = new e.c.b.a.g1.d_2(trackSelectionFactory);
        e.c.b.a.b1.c_2 drmSessionManager = null;
        drmSessionManager = e.c.b.a.b1.c_2.a;
        player = w.e(context);
        cacheDataSourceFactory.a(player);

        exoPlayerView.setPlayer(player);
        exoPlayerView.setControllerVisibilityListener(new e.c.b.a.h1.e_2.c_2() {
            @Override
            public void a(final int x) {
                visibilityListener.onVisibilityChanged(x == View.VISIBLE);
                Log.e("onVisibilityChange", x + "");
            }
        });

        Uri uri = Uri.parse(URL);
        x mediaSource = buildMediaSource(uri);

        e.c.b.a.e1.j0.h_2 newSource = new e.c.b.a.e1.j0.h_2(mediaSource, VideoPlayerHelper.this, cacheDataSourceFactory, exoPlayerView);
        // resumePosition stays 0 until set elsewhere, so a fresh helper starts from the beginning.
        player.a(player.b0(), resumePosition);
        player.a(newSource);
        player.a(startAutoPlay);

        m0.b listener = new m0.b() {
            @Override
            public void b(final int playbackState) {

            }

            @Override
            public void a(final k0 error) {
            }

            @Override
            public void a(u0 timeline, Object manifest, int reason) {
            }

            @Override
            public void a(h0 trackGroups, e.c.b.a.g1.k trackSelections) {
            }

            @Override
            public void a(final boolean isLoading) {
                Log.e("MediaCodecInfo", "onLoadingChanged: " + isLoading);
            }

            @Override
            public void a(final boolean isLoading, final int playState) {
                Log.e("MediaCodecInfo", "onLoadingChanged: " + isLoading);
                progressBar.setVisibility(playState == 2 ? View.VISIBLE : View.INVISIBLE);

            }

            @Override
            public void b(final boolean p0) {

            }

            @Override
            public void d() {

            }

            @Override
            public void a(final int reason) {
            }

            @Override
            public void a(final v error) {

                Log.e("MediaCodecInfo", "onLoadingChanged: " + error);
            }
        };
        player.f();
        player.c.h.addIfAbsent(new e.c.b.a.n.a_2(listener));

    }

    // Receives true only when the controller becomes VISIBLE; every other visibility value gives
    // false.
    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }
}
