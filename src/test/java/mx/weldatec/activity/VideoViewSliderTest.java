/*
 * Robolectric tests of VideoViewSlider, the pager that opens saved downloads. openSlider saves an
 * image and a video through DownloadFragmentTest, copies the sample clip over the video, taps the
 * first row and launches the started intent through a controller kept in a field. The tests cover
 * ExoPlayer setup and release on paging and on pause and resume, display-only mode, state kept
 * over recreation, sharing, and the media source chosen by file ending. The player is read from
 * DetailSliderFragment's static videoPlayer and the pager from VideoViewSlider's static viewPager.
 */
package mx.weldatec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ads.AdManager;
import app.download.ui.DetailSliderFragment;
import app.download.ui.DownloadFragment;
import app.download.ui.DownloadFragmentTest;
import app.download.ui.VideoPlayerHelper;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import mx.weldatec.AppTestSupport;
import mx.weldatec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoViewSliderTest {
    /**
     * Kept so a test can pause, resume or recreate the same slider.
     */
    private ActivityController<VideoViewSlider> controller;

    /** Saves an image and a newer video (the 2-second sample clip), then taps the video's row. */
    private VideoViewSlider openSlider() throws Exception {
        return openSlider(false);
    }

    private VideoViewSlider openSlider(boolean displayOnly) throws Exception {
        MainActivity main = DownloadFragmentTest.openDownloadTab("a.jpg", "b.mp4");
        // Overwrites b.mp4 with a real clip so ExoPlayer can reach READY and report its duration.
        Files.copy(Paths.get("stubs/server/files/clip1.mp4"), Paths.get(AdManager.getFolderPath(main), "b.mp4"),
                StandardCopyOption.REPLACE_EXISTING);
        DownloadFragmentTest.touch(DownloadFragment.instance.videoList, 0, 50);
        // The isDisplay extra is added to the intent the row tap started, before the slider is
        // launched with it.
        Intent open = shadowOf(main).getNextStartedActivity().putExtra("isDisplay", displayOnly);
        controller = Robolectric.buildActivity(VideoViewSlider.class, open).setup();
        return controller.get();
    }

    @Test
    public void playsVideoPageAndShowsImagePageAfterSwipe() throws Exception {
        VideoViewSlider slider = openSlider();
        // Page 0 holds the video and page 1 the image.
        DetailSliderFragment first = (DetailSliderFragment) slider.pagerAdapter.getItem(0);
        SimpleExoPlayer player = DetailSliderFragment.videoPlayer.player;
        assertEquals(View.VISIBLE, first.videoLayout.getVisibility());
        assertSame(player, first.playerView.getPlayer());
        assertReady(player);
        // A duration of 2000 ms matches the 2-second clip.
        assertEquals(2000, player.getDuration());

        VideoViewSlider.viewPager.setCurrentItem(1);
        // Moving to the image page stops the shared player, which returns it to idle.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        DetailSliderFragment second = (DetailSliderFragment) slider.pagerAdapter.getItem(1);
        assertEquals(View.VISIBLE, second.imageLayout.getVisibility());
        assertEquals(View.GONE, second.videoLayout.getVisibility());
    }

    @Test
    public void displayOnlyShowsThePagesWithoutToolbar() throws Exception {
        VideoViewSlider slider = openSlider(true);
        // Display-only mode still builds both pages.
        assertEquals(2, VideoViewSlider.viewPager.getAdapter().getCount());
        VideoViewSlider.viewPager.setCurrentItem(1);
        assertEquals(View.GONE, slider.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void pauseReleasesPlayerAndResumePlaysOnFromItsPosition() throws Exception {
        openSlider();
        SimpleExoPlayer first = DetailSliderFragment.videoPlayer.player;
        assertReady(first);
        // Records the number of ExoPlayer playback threads before the pause.
        long playbackThreads = playbackThreads();
        first.seekTo(1000);
        // Pause releases the player, and resume builds a new one that seeks to the saved 1000 ms.
        controller.pause();
        controller.resume();
        SimpleExoPlayer player = DetailSliderFragment.videoPlayer.player;
        assertNotSame(first, player);
        assertReady(player);
        assertEquals(1000, player.getCurrentPosition());
        // The count returning to its earlier value shows the first player's playback thread ended
        // on release.
        assertTrue(AppTestSupport.waitFor(() -> playbackThreads() == playbackThreads));
    }

    private static long playbackThreads() {
        // Counts live threads by ExoPlayer's playback thread name.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("ExoPlayer:Playback")).count();
    }

    @Test
    public void recreatedSliderKeepsTheShownFile() throws Exception {
        openSlider();
        VideoViewSlider.viewPager.setCurrentItem(1);
        // recreate destroys and rebuilds the activity, and the pager position and currentFileName
        // must survive it.
        VideoViewSlider slider = controller.recreate().get();
        assertEquals(1, VideoViewSlider.viewPager.getCurrentItem());
        assertEquals("a.jpg", slider.currentFileName);
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, so
        // this finds the restored page-0 fragment.
        DetailSliderFragment video = (DetailSliderFragment) slider.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        assertEquals(View.VISIBLE, video.videoLayout.getVisibility());
    }

    private static void assertReady(SimpleExoPlayer player) throws InterruptedException {
        // waitFor gives up after ten seconds and returns false, which fails the assertion.
        assertTrue(AppTestSupport.waitFor(() -> player.getPlaybackState() == Player.STATE_READY));
    }

    @Test
    public void shareSendsCurrentFileAndHomeReenablesOpening() throws Exception {
        VideoViewSlider slider = openSlider();
        VideoViewSlider.viewPager.setCurrentItem(1);
        // Share sends the current page's file, a.jpg on page 1, as a content URI.
        shadowOf(slider).clickMenuItem(R.id.share);
        // The share goes through a chooser, and the actual intent is its EXTRA_INTENT.
        Intent shared = shadowOf(slider).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://mx.weldatec.my.package.name.provider/app_folder/a.jpg"),
                shared.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(slider).clickMenuItem(android.R.id.home);
        // Up finishes the slider and sets resumeEnabled on the static download fragment instance.
        assertTrue(slider.isFinishing() && DownloadFragment.instance.resumeEnabled);
    }

    @Test
    public void buildMediaSourcePicksTheTypeFromTheName() {
        // The source type follows the path's ending: .mp4 gives a progressive source, .m3u8 gives
        // HLS and .mpd gives DASH.
        VideoPlayerHelper helper = new VideoPlayerHelper(RuntimeEnvironment.getApplication());
        assertTrue(helper.buildMediaSource(Uri.parse("file:///v/clip.mp4")) instanceof ProgressiveMediaSource);
        assertTrue(helper.buildMediaSource(Uri.parse("https://h/live.m3u8")) instanceof HlsMediaSource);
        assertTrue(helper.buildMediaSource(Uri.parse("https://h/movie.mpd")) instanceof DashMediaSource);
    }
}
