/*
 * Hosts the app's three main screens in a pager the user cannot swipe, together with a banner ad
 * and an interstitial. onCreate fills the pager and wires the add button and the curved bottom bar
 * to listener objects that receive this activity. It then picks an AdMob or a Facebook banner by
 * the stored ads type and sets up and loads the interstitial. selectTab applies currentTab and
 * runs from the AdStateCallback methods onError and onAdDismissed, so a tab change waits until the
 * interstitial fails or closes. Back must be pressed twice within two seconds to exit.
 */
package mx.weldatec.activity;

import app.prefs.AppPrefs;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scaleup.admin.library.curvedbottomnavigation.CurvedBottomNavigation;

import app.ads.AdManager;
import app.ads.AdMobLogListener;
import app.ads.FacebookBannerListener;
import app.ads.TabPagerAdapter;
import app.ui.listeners.NavigationItemListener;
import app.ui.listeners.TabClickListener;
import app.download.ui.DownloadFragment;
import app.download.ui.HomeFragment;
import app.download.ui.SettingsFragment;

import mx.weldatec.R;
import mx.weldatec.Utility.NonSwipeableViewPager;
import mx.weldatec.application.MyApplication;

public class MainActivity extends AppCompatActivity implements AdManager.AdStateCallback {
    /**
     * Public and static, so these hold the views of the most recently created MainActivity.
     */
    public static FloatingActionButton fabAdd;
    public static CurvedBottomNavigation bottomNavigation;

    public LinearLayout adContainer;
    public NonSwipeableViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportFragmentManager();
        CoordinatorLayout ll = findViewById(R.id.bottom);

        viewPager = findViewById(R.id.viewpager);

        setupViewPager(viewPager);

        //************************ FAB Button Click Listener
        fabAdd = findViewById(R.id.btnAdd);
        fabAdd.setOnClickListener(new TabClickListener(this));

        adContainer = findViewById(R.id.ll_ad);

        try {

            // Ads type "0" selects an AdMob banner and "1" a Facebook banner. Any other value adds
            // no banner and leaves the container as laid out.
            if (AppPrefs.getAdsType(MyApplication.getInstance()).equalsIgnoreCase("0")) {

                String googleBannerKey = AdManager.getPreferenceValue("aBannerID11", this);
                // An empty unit id from preferences hides the banner area instead of requesting an
                // ad without an id.
                if (googleBannerKey.isEmpty()) {
                    adContainer.setVisibility(View.GONE);
                } else {
                    //***************** Early Kids
                    adContainer.removeAllViews();
                    Bundle extras = new Bundle();
                    // These extras go through AdMobAdapter, so the request carries
                    // is_designed_for_families set to true.
                    extras.putBoolean("is_designed_for_families", true);

                    AdRequest.Builder builder = new AdRequest.Builder();
                    builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                    AdRequest adRequest = builder.build();

                    com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
                    // SMART_BANNER stretches the banner to the screen width and lets the SDK pick
                    // the height.
                    mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(googleBannerKey);
                    Log.d("onAdLoaded", "Google Banner Key " + googleBannerKey);

                    if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
                        mAdView.loadAd(adRequest);
                    }
                    adContainer.addView(mAdView);

                    mAdView.setAdListener(new AdMobLogListener());
                }

            } else if (AppPrefs.getAdsType(MyApplication.getInstance()).equalsIgnoreCase("1")) {

                String FBBannerKey = AdManager.getPreferenceValue("fb_bannerads_id", this);
                if (FBBannerKey.isEmpty()) {
                    adContainer.setVisibility(View.GONE);
                } else {
                    //***************** FB Ad
                    String bannerPlacementID = AdManager.getPreferenceValue("fb_bannerads_id", this);
                    AdView bAdView = new AdView(this, bannerPlacementID, AdSize.BANNER_HEIGHT_50);

                    adContainer.addView(bAdView);
                    // Request an ad
                    bAdView.loadAd();
                    bAdView.setAdListener(new FacebookBannerListener());
                }
            }
        } catch (Exception e) {
            // Any exception while building either banner is printed and logged, and setup
            // continues with the bottom bar and interstitial.
            e.printStackTrace();
            Log.e("e...", "" + e.getMessage());
        }

        bottomNavigation = findViewById(R.id.bar);
        // Selections go to NavigationItemListener, which is given this activity.
        bottomNavigation.setOnNavigationItemSelectedListener(new NavigationItemListener(this));
        //**************** Ads
        AppPrefs.preferences = getSharedPreferences("AppPref", MODE_PRIVATE);
        // A homeFullAdsShow value of "1" passes true to setupInterstitial, and any other or
        // missing value passes false. Because this activity is passed as the AdStateCallback, the
        // ad's outcome arrives in onError or onAdDismissed.
        if (AppPrefs.preferences.getString("homeFullAdsShow", "").equals("1")) {
            AdManager.setupInterstitial(getApplicationContext(), this, true);
        } else {
            AdManager.setupInterstitial(getApplicationContext(), this, false);
        }

        // Loading starts only after setupInterstitial has configured the ad with this callback.
        AdManager.loadInterstitial();
    }

    /**
     * The order of adds fixes the indexes selectTab uses: 0 Home, 1 Download, 2 Settings. Each
     * title goes into the adapter's parallel list at the same index as its fragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {

            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

            Fragment mFragment = new HomeFragment();
            adapter.fragments.add(mFragment);
            adapter.titles.add("Home");

            mFragment = new DownloadFragment();
            adapter.fragments.add(mFragment);
            adapter.titles.add("Download");

            mFragment = new SettingsFragment();
            adapter.fragments.add(mFragment);
            adapter.titles.add("Setting");

            viewPager.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Set by the first Back press and cleared 2000 ms later; a second press inside that window
     * exits.
     */
    public boolean exitPressed = false;

    /**
     * Values 0 to 2 select pager pages, while 3 calls AdManager.openAppPage and leaves the page
     * unchanged. Any other value does nothing.
     */
    public int currentTab = 0;

    public void selectTab() {
        switch (currentTab) {
            case 0:
                viewPager.setCurrentItem(0);
                break;
            case 1:
                // This goes through DownloadFragment's static instance, so the download fragment
                // must exist before tab 1 is selected.
                initDownloadViews();
                viewPager.setCurrentItem(1);
                break;
            case 2:
                viewPager.setCurrentItem(2);
                break;
            case 3:
                AdManager.openAppPage(MainActivity.this);
                break;
        }
    }

    @Override
    public void onAdReady() {

    }


    @Override
    public void onError() {
        selectTab();
    }

    @Override
    public void onAdDismissed() {
        selectTab();
    }

    private void initDownloadViews() {
        DownloadFragment.instance.initViews();
    }

    @Override
    public void onBackPressed() {

        if (exitPressed) {
            // finishAffinity closes this activity together with the activities below it that share
            // its affinity in the task.
            finishAffinity();
        } else {
            exitPressed = true;
            Toast.makeText(MainActivity.this, getResources().getString(R.string.msg_click_to_exit), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPressed = false;
                }
            }, 2000);
        }
    }
}
