/*
 * Robolectric tests of SplashActivity, which fetches remote settings through AdConfigCallback,
 * stores them in AppPref and the default preferences, and then moves to the intro, MainActivity or
 * an update dialog. Tests wait for the adstype key as the sign that the reply is stored, then
 * advance the main looper three seconds for the delayed navigation. One test removes the network
 * to check the toast and the fallback. Another calls the callback directly with built responses to
 * check what gets stored.
 */
package mx.weldatec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.ui.listeners.AdConfigCallback;

import java.time.Duration;

import mx.weldatec.AppTestSupport;
import mx.weldatec.R;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void storesRemoteSettingsAndOpensIntro() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SharedPreferences appPref = splash.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
        // adstype is written when the reply is stored, so waiting on it covers the network thread.
        AppTestSupport.waitFor(() -> appPref.contains("adstype"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // A LiveVersion of 1 raises no update dialog, so the unseen intro comes next.
        assertEquals(1, appPref.getInt("LiveVersion", 0));
        assertEquals("1", appPref.getString("introScreenEnable1", ""));
        assertEquals("0", app.prefs.AppPrefs.getAdsType(splash));
        // The reply's interstitial id is stored in the default preferences under aInsID12.
        assertEquals("ca-app-pub-3940256099942544/1033173712",
                PreferenceManager.getDefaultSharedPreferences(splash).getString("aInsID12", null));
        assertEquals(CustomBackgroundIntro.class.getName(), nextActivity(splash));
    }

    @Test
    public void withoutNetworkShowsToastAndStillMovesOn() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing both network types and the active network makes the splash see no connection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The toast appears during setup, before any delay.
        assertEquals("Internet Connection Error!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Without a connection the splash still moves on after the delay, but goes straight to
        // MainActivity rather than the intro.
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
    }

    @Test
    public void newerLiveVersionAsksForUpdateAndSeenIntroGoesToMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SharedPreferences appPref = splash.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
        AppTestSupport.waitFor(() -> appPref.contains("adstype"));

        // A LiveVersion above 1 makes navigateNext show the update dialog instead of navigating.
        appPref.edit().putInt("LiveVersion", 2).commit();
        splash.navigateNext();
        Dialog update = ShadowDialog.getLatestDialog();
        // The update button opens the store page and dismisses the dialog.
        update.findViewById(R.id.cv_update).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=mx.weldatec", store.getDataString());
        assertFalse(update.isShowing());

        // With the version back at 1 and the intro marked as seen, navigateNext opens
        // MainActivity.
        appPref.edit().putInt("LiveVersion", 1).putString("introScreenSplash1", "true").commit();
        splash.navigateNext();
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
    }

    @Test
    public void storesNothingUnlessHttp200WithSliderVisibleAndStopsAtMissingKey() {
        // Built without setup, so onCreate never runs and only the direct callback calls below
        // write preferences.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        AdConfigCallback callback = new AdConfigCallback(splash);
        String entry = "{\"ad1\":\"b\",\"ad2\":\"i\",\"appversion\":\"3\",\"introscreen\":\"1\",\"homeFullAdsShow\":\"1\"}";
        // An HTTP 200 reply with slider_visible "0" stores nothing.
        callback.onResponse(null, Response.success("{\"slider_visible\":\"0\",\"data_ad_key\":[{\"takatakdownloader\":[" + entry + "]}]}"));
        // An HTTP 500 reply stores nothing either.
        callback.onResponse(null, Response.error(500, ResponseBody.create(null, "{}")));
        SharedPreferences appPref = splash.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(splash);
        // The total entry count of both stores must be zero after the two replies.
        assertEquals(0, appPref.getAll().size() + defaults.getAll().size());

        // With slider_visible "1" but an entry holding only ad1 and ad2, ad2 is stored as
        // aInsID12, and storing stops at the first missing key, so LiveVersion is never written.
        callback.onResponse(null, Response.success("{\"slider_visible\":\"1\",\"data_ad_key\":[{\"takatakdownloader\":[{\"ad1\":\"b\",\"ad2\":\"i\"}]}]}"));
        assertEquals("i", defaults.getString("aInsID12", null));
        assertFalse(appPref.contains("LiveVersion"));
    }

    private static String nextActivity(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }
}
