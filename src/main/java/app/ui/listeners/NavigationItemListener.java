/*
 * Maps bottom navigation picks to the activity's current tab (home 0, download 1, settings 2) and
 * shows an interstitial after each switch. The rating item instead opens a rating dialog and
 * leaves the tab unchanged.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.ads.DialogDismissListener;
import app.ads.AdManager;
import app.ads.RateDialogSubmitListener;

import mx.weldatec.R;
import mx.weldatec.activity.MainActivity;

public class NavigationItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final MainActivity activity;

    public NavigationItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.home) {
            activity.currentTab = 0;
        } else if (item.getItemId() == R.id.download) {
            activity.currentTab = 1;
        } else if (item.getItemId() == R.id.rating) {
            try {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so back or an outside touch does not close the dialog.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.rate_dialog);
                // A transparent window background means only the layout's own drawing shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.findViewById(R.id.cv_rate).setOnClickListener(new RateDialogSubmitListener(dialog, activity));
                dialog.findViewById(R.id.txt_no).setOnClickListener(new DialogDismissListener(dialog));
                dialog.show();
            } catch (Exception e2) {
                e2.printStackTrace();
                Log.e("exception", "" + e2.getMessage());
            }
            // Returning here skips the tab and ad code below, so rating neither changes currentTab
            // nor shows an interstitial.
            return true;
        } else if (item.getItemId() == R.id.setting) {
            activity.currentTab = 2;
        } else {
            // Returning false leaves an unknown item unselected.
            return false;
        }
        // Reached by each of the three tab items.
        AdManager.showInterstitial();
        return true;
    }
}
