/*
 * Robolectric tests of MainActivity's banner and interstitial for ads types "0" and "1", where no
 * ad service fills a request. start stores the ads type and unit ids before the activity is built.
 * tapAndFailLoad checks that a bar tap moves the static AdManager.adState from "load" to
 * "inprogress" and back once the load fails. Static interstitial fields and adState are reset
 * before each test because they outlive an activity.
 */
package mx.weldatec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import app.ads.AdManager;
import mx.weldatec.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Banner and interstitial per ads type; neither ad service fills here. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityAdsTest {

    @Before
    public void resetAds() {
        AdManager.adState = "load";
        AdManager.adMobInterstitial = null;
        AdManager.facebookInterstitial = null;
    }

    private static MainActivity start(String adsType, String... ids) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("AppPref", Context.MODE_PRIVATE).edit().putString("adstype", adsType).commit();
        // ids holds key/value pairs: index i is a preference key and i + 1 is its value. For
        // example, four strings store two preferences.
        for (int i = 0; i < ids.length; i += 2) {
            AdManager.savePreference(ids[i], ids[i + 1], app);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void tapAndFailLoad(MainActivity activity, int itemId) {
        // The tap starts an interstitial load, so adState is already inprogress before the looper
        // runs.
        activity.findViewById(R.id.bar).findViewById(itemId).performClick();
        assertEquals("inprogress", AdManager.adState);
        // One second of looper time delivers the failed load, which puts the state back to load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("load", AdManager.adState);
    }

    @Test
    public void adMobBannerAndTabSwitchAfterNoFill() {
        MainActivity activity = start("0", "aBannerID11", "banner-unit", "aInsID12", "interstitial-unit");
        com.google.android.gms.ads.AdView banner = (com.google.android.gms.ads.AdView) activity.adContainer.getChildAt(0);
        assertEquals("banner-unit", banner.getAdUnitId());
        // setup() idles the main looper: the first interstitial's no-fill is in.
        assertEquals("load", AdManager.adState);

        tapAndFailLoad(activity, R.id.download);
        // After the failed load, the pager is on the download page, index 1.
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void facebookBannerAndTabSwitchAfterError() {
        MainActivity activity = start("1", "fb_bannerads_id", "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID",
                "fb_fullads_id", "VID_HD_16_9_15S_APP_INSTALL#YOUR_PLACEMENT_ID");
        assertTrue(activity.adContainer.getChildAt(0) instanceof com.facebook.ads.AdView);
        // Unlike type "0", the interstitial requested at start is still loading after setup, so
        // one more second is needed before its error arrives.
        assertEquals("inprogress", AdManager.adState);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("load", AdManager.adState);

        tapAndFailLoad(activity, R.id.setting);
        // Setting is page 2.
        assertEquals(2, activity.viewPager.getCurrentItem());
    }

    @Test
    public void emptyUnitIdsHideTheBannerAndSwitchTabsAtOnce() {
        for (String adsType : new String[] {"0", "1"}) {
            // Every unit id for both services is empty. The banner container is then hidden, and a
            // tap switches tabs at once without adState leaving load.
            MainActivity activity = start(adsType, "aBannerID11", "", "aInsID12", "", "fb_bannerads_id", "", "fb_fullads_id", "");
            assertEquals(View.GONE, activity.adContainer.getVisibility());
            activity.findViewById(R.id.bar).findViewById(R.id.download).performClick();
            assertEquals(1, activity.viewPager.getCurrentItem());
            assertEquals("load", AdManager.adState);
        }
    }
}
