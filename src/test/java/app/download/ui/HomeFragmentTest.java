/*
 * Robolectric tests of the Home tab's download flow. They cover pasting a link, sending it to the
 * link service, and saving the served video. They also cover how the app reports empty, foreign,
 * unknown or unreachable links, no network, a failed save and a permanently denied storage
 * permission. Each test builds MainActivity and takes its first fragment as HomeFragment. Because
 * the download work runs off the main thread, results are awaited with AppTestSupport.waitFor.
 */
package app.download.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import app.ads.AdManager;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import mx.weldatec.AppTestSupport;
import mx.weldatec.R;
import mx.weldatec.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * The video downloaded from this share link is expected to match stubs/server/files/clip1.mp4
     * byte for byte.
     */
    private static final String LINK = "https://v.mxtakatak.com/clip1";
    private MainActivity main;
    private HomeFragment home;

    @Before
    public void forgetDexterRequests() {
        // Dexter keeps a static instance, and clearing it lets each test start its permission
        // requests afresh.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
    }

    private void openHome(boolean storageGranted) {
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void pastedShareLinkSavesServedFile() throws Exception {
        openHome(true);
        main.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("link", LINK));
        home.pasteLayout.performClick();
        assertEquals(LINK, home.urlInput.getText().toString());

        home.downloadCard.performClick();
        // The wait dialog shows while the link service is asked, and the test takes a cleared URL
        // box as the sign that the save finished.
        assertTrue(home.waitDialog.isShowing());
        assertTrue(AppTestSupport.waitFor(() -> home.urlInput.getText().length() == 0));
        assertFalse(home.waitDialog.isShowing());
        File[] saved = new File(AdManager.getFolderPath(main)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Vid_\\d{14}\\.mp4"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/clip1.mp4")), Files.readAllBytes(saved[0].toPath()));
        assertEquals(saved[0], new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(home.progressDialog.isShowing());
    }

    @Test
    public void emptyForeignOrUnknownLinksAndNoNetworkAreReported() throws Exception {
        openHome(true);
        home.pasteLayout.performClick();
        // Pasting an empty clipboard and downloading with an empty box are expected to give two
        // toasts in all, the last asking the user to copy a link.
        home.downloadCard.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.please_copy), ShadowToast.getTextOfLatestToast());

        home.urlInput.setText("https://example.com/v/1");
        // A link outside the supported host is rejected at once with the no-data toast, with no
        // waiting needed.
        home.downloadCard.performClick();
        assertEquals(main.getString(R.string.no_data_found_for_given_link), ShadowToast.getTextOfLatestToast());

        home.urlInput.setText("https://v.mxtakatak.com/missing");
        home.downloadCard.performClick();
        // A path on the supported host that the service doesn't know closes the wait dialog and
        // adds the fourth toast.
        assertTrue(AppTestSupport.waitFor(() -> !home.waitDialog.isShowing()));
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.no_data_found_for_given_link), ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // With every network info removed, the app sees no connection, and the click shows a
        // dialog titled with the internet_connetion string.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.downloadCard.performClick();
        assertEquals(main.getString(R.string.internet_connetion), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void serviceErrorOrProxyClosesWaitDialog() throws Exception {
        openHome(true);
        home.urlInput.setText(LINK);
        // HTTPS through a proxy that is down: the link service can't be reached
        System.setProperty("https.proxyHost", "127.0.0.1");
        // Port 1 on localhost is expected to refuse connections, so HTTPS calls through this proxy
        // fail quickly.
        System.setProperty("https.proxyPort", "1");
        try {
            home.downloadCard.performClick();
            assertTrue(home.waitDialog.isShowing());
            assertTrue(AppTestSupport.waitFor(() -> !home.waitDialog.isShowing()));
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        // A service failure ends at the wait dialog: no progress dialog is ever created and no
        // toast is shown.
        assertNull(home.progressDialog);
        assertEquals(0, ShadowToast.shownToastCount());

        System.setProperty("http.proxyHost", "127.0.0.1");
        try {
            // With an http proxy set, the click is expected to leave the wait dialog closed, which
            // is checked after the property is cleared.
            home.downloadCard.performClick();
        } finally {
            System.clearProperty("http.proxyHost");
        }
        assertFalse(home.waitDialog.isShowing());
    }

    @Test
    public void failedSaveIsReported() throws Exception {
        openHome(true);
        File folder = new File(AdManager.getFolderPath(main));
        folder.delete();
        // With a plain file in its place, the folder can't hold the saved video, so the copy
        // fails.
        folder.createNewFile(); // a file where the folder should be
        home.urlInput.setText(LINK);
        home.downloadCard.performClick();
        assertTrue(AppTestSupport.waitFor(() -> home.urlInput.getText().length() == 0));
        // A failed save still clears the URL box, and the progress dialog then reports the
        // failure.
        assertEquals("Download Failed", shadowOf(home.progressDialog).getMessage().toString());
    }

    @Test
    public void permanentlyDeniedStorageLeadsToSettings() {
        openHome(false);
        // Without the permission, MainActivity starts Dexter's activity, and building that
        // activity from its intent lets the test answer the system prompt.
        Intent ask = shadowOf(main).getNextStartedActivity();
        DexterActivity prompt = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(prompt).getLastRequestedPermission();
        // Denying here is expected to make Dexter report a permanent denial, which the app answers
        // with a dialog.
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // Popping the prompt's activity from the queue means the next started activity read is the
        // settings screen.
        shadowOf(main).getNextStartedActivity(); // the system's permission prompt

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("CANCEL", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page opened is the app's own, addressed as package: followed by the
        // application id.
        assertEquals("package:mx.weldatec", settings.getDataString());

        home.urlInput.setText(LINK);
        home.downloadCard.performClick();
        // Downloading while still denied asks for the permission again and never creates the wait
        // dialog.
        assertEquals(DexterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(home.waitDialog);
    }
}
