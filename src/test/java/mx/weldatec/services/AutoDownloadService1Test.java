/*
 * Each test builds a MainActivity under Robolectric, clicks the Home tab's auto-download switch,
 * and drives AutoDownloadService1 with the start intent that the click records. It then changes
 * the clipboard and detects downloads through ShadowMediaScannerConnection's saved paths. The
 * first test checks the foreground notification and that the saved file matches the server's clip
 * byte for byte. The second checks that a repeated link and plain text fetch nothing, and that a
 * second click stops the service.
 */
package mx.weldatec.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.ads.AdManager;
import app.download.ui.HomeFragment;

import com.karumi.dexter.Dexter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import mx.weldatec.AppTestSupport;
import mx.weldatec.R;
import mx.weldatec.activity.MainActivity;
import mx.weldatec.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AutoDownloadService1Test {
    private static final String LINK = "https://v.mxtakatak.com/clip1";
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeFragment home;

    @Before
    public void resetStatics() {
        // Cleared first so that the first test's later assertTrue proves that starting the service
        // itself set the flag.
        AdManager.isInterstitialEnabled = false;
        // Dexter's singleton is kept in a static field, which is cleared so no instance from an
        // earlier test carries into this one.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
    }

    /** Turns the Home tab's switch on and runs the service it starts. */
    private ServiceController<AutoDownloadService1> switchOn() {
        // Granted before the activity is built, so the app finds write access already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Assumes the Home fragment is the first fragment in the manager; the cast throws
        // otherwise.
        home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        home.autoDownloadSwitch.performClick();
        // Robolectric records a started service instead of running it, so the intent is taken here
        // and given to buildService, keeping its action and extras.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_START_FOREGROUND_SERVICE", start.getAction());
        // Flags 0 and start id 1; the stop in the second test uses start id 2 on the same
        // controller.
        return Robolectric.buildService(AutoDownloadService1.class, start).create().startCommand(0, 1);
    }

    /**
     * Putting text on the clipboard is what triggers the service; the first path handed to the
     * media scanner is taken as the downloaded file.
     */
    private File copyAndWaitForFile(String text) throws InterruptedException {
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("link", text));
        // A false from waitFor means no file was scanned in time, and fails the test.
        assertTrue(AppTestSupport.waitFor(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty()));
        return new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
    }

    @Test
    public void copiedShareLinkIsSavedInForeground() throws Exception {
        AutoDownloadService1 service = switchOn().get();
        assertTrue(AdManager.isInterstitialEnabled);
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached());
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Mx WeldaTec Video Downloader - ON", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        File saved = copyAndWaitForFile(LINK);
        assertTrue(saved.getName().matches("Vid_\\d{14}\\.mp4"));
        assertEquals(new File(AdManager.getFolderPath(app)), saved.getParentFile());
        // The path is relative to the working directory and names the clip the link server serves
        // for LINK.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/clip1.mp4")), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void repeatedLinkAndOtherTextAreNotFetchedAndSwitchOffStops() throws Exception {
        ServiceController<AutoDownloadService1> controller = switchOn();
        File folder = copyAndWaitForFile(LINK).getParentFile();
        // Emptied so that any file found later can only come from the clipboard changes below.
        for (File f : folder.listFiles()) f.delete();

        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", LINK));
        clipboard.clearPrimaryClip();
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "see you at five"));
        assertEquals(app.getString(R.string.url_notfound), ShadowToast.getTextOfLatestToast());
        // Twenty rounds of idling the main looper with 50 ms sleeps, about one second, give any
        // background download time to finish before the folder is counted.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, folder.listFiles().length);

        home.autoDownloadSwitch.performClick();
        // The default of -1 tells a missing key apart from the 0 that switching off must write.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("isService", -1));
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("ACTION_STOP_FOREGROUND_SERVICE", stop.getAction());
        // The stop intent is sent to the same service instance that was started, with start id 2.
        controller.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
