/*
 * Robolectric tests of MainActivity with no ads type stored, so every tab switch passes through
 * the interstitial's error path at once. setUp builds the activity with adState at "load" and
 * discards activities started during creation, so each test sees only what its own taps start. The
 * tests cover the bottom bar's tabs and FAB animation, the rate dialog, the floating store button
 * and the double-back exit.
 */
package mx.weldatec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.scaleup.admin.library.curvedbottomnavigation.CurvedBottomNavigation;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.AdManager;
import app.download.ui.DownloadFragment;
import mx.weldatec.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Main screen with no ads type stored: every tab switch goes through showInterstitial's onError. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // adState is static, so a value left by another test could change how a tap is handled.
        AdManager.adState = "load";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // HomeFragment's storage permission request (Dexter) may have started its own activity.
        shadowOf(activity).clearNextStartedActivities();
    }

    private void tap(int itemId) {
        // Clicks the item view inside the bar as a user would, rather than setting the selection
        // directly.
        activity.findViewById(R.id.bar).findViewById(itemId).performClick();
    }

    @Test
    public void barSelectsEachTabAndMovesTheFab() throws Exception {
        CurvedBottomNavigation bar = activity.findViewById(R.id.bar);
        AtomicInteger fabMoves = new AtomicInteger();
        // Counting animation starts shows how often the FAB moved, which is once per tab change.
        bar.fabAnimationListener = new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                fabMoves.incrementAndGet();
            }
        };
        // A file in the app folder named like a saved video, which the download tab should list as
        // its only entry.
        assertTrue(new File(AdManager.getFolderPath(activity), "Vid_1.mp4").createNewFile());

        tap(R.id.download);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(1, DownloadFragment.allVideos.size());
        // Right after the tap the secondary animation is still running. A second of looper time
        // ends it, and both animator fields return to null.
        assertNotNull(bar.secondaryAnimator);
        assertEquals(1, fabMoves.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(bar.secondaryAnimator);
        assertNull(bar.primaryAnimator);
        // Once the animation has ended, the FAB rests at the bar's x-offset for item 1, within
        // 0.01.
        assertEquals(CurvedBottomNavigation.getFabTranslationX(bar, 1), MainActivity.fabAdd.getTranslationX(), 0.01f);
        assertTrue(MainActivity.fabAdd.isShown());

        tap(R.id.setting);
        assertEquals(2, activity.viewPager.getCurrentItem());
        tap(R.id.home);
        assertEquals(0, activity.viewPager.getCurrentItem());
        // Three tab changes so far (download, setting, home) each moved the FAB once.
        assertEquals(3, fabMoves.get());
    }

    @Test
    public void rateDialogButtons() {
        // The rating item shows a dialog.
        tap(R.id.rating);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Rate dismisses the dialog and opens this app's store page.
        dialog.findViewById(R.id.cv_rate).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=mx.weldatec", store.getDataString());

        tap(R.id.rating);
        dialog = ShadowDialog.getLatestDialog();
        // No dismisses the dialog and starts nothing.
        dialog.findViewById(R.id.txt_no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fabOpensTheStorePage() {
        activity.findViewById(R.id.btnAdd).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The FAB opens a different package's store page from the one the rate dialog opens.
        assertEquals("http://play.google.com/store/apps/details?id=com.next.innovation.weldatec", store.getDataString());
    }

    @Test
    public void backTwiceExitsButOnceOnlyWarns() {
        // The first back press only shows the exit hint.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.msg_click_to_exit), ShadowToast.getTextOfLatestToast());
        // After 2.1 seconds the first press's window has expired, so the next press only warns
        // again, and an immediate third press exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
