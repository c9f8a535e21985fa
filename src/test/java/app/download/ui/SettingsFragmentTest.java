/*
 * Robolectric tests of the settings tab of MainActivity. Setup opens the activity with storage
 * permission granted and selects the bar's setting item, and each test taps a row through click,
 * which returns the activity that tap started. One test walks the rows in order (intro, share,
 * privacy, more apps) and launches the started screens where one follows. The other checks that
 * more apps starts nothing when no link is stored.
 */
package app.download.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.ads.AdManager;

import com.scaleup.admin.library.curvedbottomnavigation.CurvedBottomNavigation;

import java.util.ArrayList;

import mx.weldatec.R;
import mx.weldatec.activity.CustomBackgroundIntro;
import mx.weldatec.activity.MainActivity;
import mx.weldatec.activity.PrivacyPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private MainActivity activity;

    @Before
    public void openSettingTab() {
        // The flag is static and outlives a test, so clearing it lets the intro row's assertion
        // prove that the click itself set it.
        AdManager.isAdShowing = false;
        // Granting the permission first keeps opening MainActivity from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((CurvedBottomNavigation) activity.findViewById(R.id.bar)).setSelectedItemId(R.id.setting);
        // Selecting the tab posts work to the main looper, and idling runs it so the pager is on
        // the settings page before a test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the view and pops the oldest started intent not yet read from the activity's shadow,
     * or null when the click started nothing.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsScreen() {
        // Index 2 is the settings page selected in setup.
        assertEquals(2, activity.viewPager.getCurrentItem());
        Intent intro = click(R.id.ll_use);
        assertTrue(AdManager.isAdShowing);
        CustomBackgroundIntro introScreen = Robolectric.buildActivity(CustomBackgroundIntro.class, intro).setup().get();
        // Opened from settings, done only finishes the intro and starts nothing, unlike the first
        // start, where it opens MainActivity.
        introScreen.doneButton.performClick();
        assertTrue(introScreen.isFinishing());
        assertNull(shadowOf(introScreen).getNextStartedActivity());

        Intent chooser = click(R.id.ll_share);
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", share.getType());
        // The trailing space in the expected text requires the store link to be followed by a
        // space in the message.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=mx.weldatec "));

        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, click(R.id.ll_privacy)).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        // The policy text must appear in exactly one view of the privacy screen's window.
        policy.getWindow().getDecorView().findViewsWithText(shown, policy.getString(R.string.privacy_policy_text),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        // The toolbar's up item finishes the screen.
        shadowOf(policy).clickMenuItem(android.R.id.home);
        assertTrue(policy.isFinishing());

        // The more-apps row opens whatever link is stored under moreappacc as a VIEW intent.
        AdManager.savePreference("moreappacc", "https://play.google.com/store/apps/developer?id=Weldatec", activity);
        Intent more = click(R.id.ll_play_store);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Weldatec"), more.getData());
    }

    @Test
    public void moreAppsWithoutStoredLinkOpensNothing() {
        // A fresh test has no moreappacc value, so the tap starts nothing and click returns null.
        assertNull(click(R.id.ll_play_store));
    }
}
