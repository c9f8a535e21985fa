/*
 * Click listener that sets the activity's current tab to 3 and then shows an interstitial ad
 * through AdManager.
 */
package app.ui.listeners;

import android.view.View;

import app.ads.AdManager;

import mx.weldatec.activity.MainActivity;

public class TabClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public TabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentTab = 3;
        AdManager.showInterstitial();
    }
}
