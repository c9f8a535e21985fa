/*
 * Robolectric tests of the first-start intro, reached through SplashActivity. openIntroFromSplash
 * runs the splash until it has stored the ads type, lets its delayed navigation fire and launches
 * the intent it started. The tests leave the intro by done and by skip. Each checks that
 * MainActivity starts, that introScreenSplash1 is saved as "true" and that the intro finishes.
 */
package mx.weldatec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;

import app.ads.AdManager;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

import mx.weldatec.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomBackgroundIntroTest {

    @Before
    public void resetAdFlags() {
        // These flags are static and persist between tests, so they are reset so one test's ad
        // state cannot change the next.
        AdManager.isAdShowing = false;
        AdManager.isAdLoading = false;
    }

    private static CustomBackgroundIntro openIntroFromSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash stores adstype only after the remote settings reply arrives on another
        // thread, so waiting for it ensures navigation sees the stored settings.
        AppTestSupport.waitFor(() -> splash.getSharedPreferences("AppPref", Context.MODE_PRIVATE).contains("adstype"));
        // Three seconds of main-looper time lets the splash's delayed step start the intro.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toIntro = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(CustomBackgroundIntro.class, toIntro).setup().get();
    }

    @Test
    public void firstStartShowsFiveSlidesAndDoneOpensMain() throws Exception {
        CustomBackgroundIntro intro = openIntroFromSplash();
        // On first start the intro saves the device language under the locale helper key.
        assertEquals(Locale.getDefault().getLanguage(), PreferenceManager.getDefaultSharedPreferences(intro)
                .getString("Locale.Helper.Selected.Language", null));
        assertEquals(5, intro.pager.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            intro.pager.setCurrentItem(i);
            // Idling after setCurrentItem lets the page's fragment view be created before the
            // title is read from its first child.
            shadowOf(Looper.getMainLooper()).idle();
            TextView title = (TextView) ((android.view.ViewGroup) ((FragmentPagerAdapter) intro.pager.getAdapter()).getItem(i).getView()).getChildAt(0);
            assertEquals("Step " + (i + 1), title.getText().toString());
        }
        intro.doneButton.performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // The empty default means a missing flag fails the comparison.
        assertEquals("true", intro.getSharedPreferences("AppPref", Context.MODE_PRIVATE).getString("introScreenSplash1", ""));
        // Done also creates the app's download folder.
        assertTrue(new File(AdManager.getFolderPath(intro)).isDirectory());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void skipOnFirstStartAlsoSavesAndOpensMain() throws Exception {
        CustomBackgroundIntro skipped = openIntroFromSplash();
        // Skip takes the same path as done: it saves the flag, opens MainActivity and finishes.
        skipped.skipButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        assertEquals("true", skipped.getSharedPreferences("AppPref", Context.MODE_PRIVATE).getString("introScreenSplash1", ""));
        assertTrue(skipped.isFinishing());
    }
}
