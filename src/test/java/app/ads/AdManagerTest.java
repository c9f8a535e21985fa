/*
 * Robolectric test of AdManager's interstitial loading for ads types "0" and "1". While one load
 * is in progress, further loads must not start another request until setupInterstitial is called
 * again. Errors reported to the callback count the requests that ended.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void loadWhileOneIsInProgressStartsNoSecondRequestUntilANewSetup() {
        Context app = RuntimeEnvironment.getApplication();
        AdManager.savePreference("aInsID12", "interstitial-unit", app);
        AdManager.savePreference("fb_fullads_id", "VID_HD_16_9_15S_APP_INSTALL#YOUR_PLACEMENT_ID", app);
        AtomicInteger errors = new AtomicInteger();
        AdManager.AdStateCallback callback = new AdManager.AdStateCallback() {
            @Override public void onAdReady() { }
            @Override public void onError() { errors.incrementAndGet(); }
            @Override public void onAdDismissed() { }
        };
        for (String adsType : new String[] {"0", "1"}) {
            // commit writes the ads type synchronously, so it is stored before the AdManager calls
            // below run.
            app.getSharedPreferences("AppPref", Context.MODE_PRIVATE).edit().putString("adstype", adsType).commit();
            // adState is static and shared across loop iterations, so resetting it keeps the
            // previous type's state out of this one.
            AdManager.adState = "load";
            errors.set(0);
            AdManager.setupInterstitial(app, callback, false);

            AdManager.loadInterstitial();
            AdManager.loadInterstitial();
            assertEquals("inprogress", AdManager.adState);
            // Idling the main looper for a second lets the started load end, and a single error
            // shows the second load started nothing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(1, errors.get());

            AdManager.loadInterstitial();
            AdManager.setupInterstitial(app, callback, false);
            AdManager.loadInterstitial();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The new setup must allow a fresh request, so the count is expected to reach three.
            assertEquals(3, errors.get());
        }
    }
}
