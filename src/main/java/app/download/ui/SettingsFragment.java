/*
 * Builds a settings screen of four tappable rows and turns each tap into an action. The actions
 * are opening an intro screen, opening a privacy policy screen, sharing the app's store link
 * through a chooser, or firing a VIEW intent for a URL read from preferences. onCreateView
 * inflates the layout, makes this fragment the click listener of every row and installs the
 * toolbar as the host activity's action bar. onClick then dispatches on the tapped view's id.
 * Failures in binding, sharing and opening the store link are caught and printed rather than
 * passed on.
 */
package app.download.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.ads.AdManager;
import mx.weldatec.R;
import mx.weldatec.activity.CustomBackgroundIntro;
import mx.weldatec.activity.PrivacyPolicy;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    public Toolbar toolbar;
    public LinearLayout useLayout,playStoreLayout,privacyLayout,shareLayout;
    public SettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation sits outside the try, so a layout failure reaches the caller. A missing row,
        // or a host that is not an AppCompatActivity, is only printed, and the screen is still
        // returned.
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        try {
            toolbar = rootView.findViewById(R.id.toolbar);
            useLayout = rootView.findViewById(R.id.ll_use);
            privacyLayout = rootView.findViewById(R.id.ll_privacy);
            playStoreLayout = rootView.findViewById(R.id.ll_play_store);
            shareLayout = rootView.findViewById(R.id.ll_share);
            useLayout.setOnClickListener(this);
            privacyLayout.setOnClickListener(this);
            playStoreLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }
    catch (Exception e){
        e.printStackTrace();
    }


        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_use:
                // Sets the static AdManager.isAdShowing flag before the intro screen starts; this
                // is the only branch that touches it.
                AdManager.isAdShowing = true;
                Intent intent = new Intent(getActivity(), CustomBackgroundIntro.class);
                startActivity(intent);
                break;
            case R.id.ll_share:
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody ="";
                    String shareSub = "Weldatec Downloader";
                    // The store link is built from the running package name, so it always points
                    // at whatever application id is installed; getActivity() on a detached
                    // fragment would throw here and be caught below.
                    shareBody = "\nHello there, Download Mx WeldaTec video without watermark using this app\n\nhttps://play.google.com/store/apps/details?id="+getActivity().getPackageName()+" \n\n";
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    // The send intent is wrapped in a chooser titled "choose one", so the user
                    // picks the receiving app instead of a default being used.
                    startActivity(Intent.createChooser(sharingIntent, "choose one"));
                }
                catch (Exception e){
                e.printStackTrace();
                }
                break;
            case R.id.ll_privacy:
                Intent intent1 = new Intent(getActivity(), PrivacyPolicy.class);
                startActivity(intent1);
                break;
            case R.id.ll_play_store:
                try {
                    String moreAppsUrl = "";
                    // Read twice from preferences; with none stored, moreAppsUrl stays empty and the
                    // VIEW intent has no target.
                    if(!AdManager.getPreferenceValue("moreappacc",getActivity()).isEmpty())
                        moreAppsUrl = AdManager.getPreferenceValue("moreappacc",getActivity());
                    try {
                        // The catch below repeats the same intent, so a second
                        // ActivityNotFoundException is not handled there and falls through to the
                        // outer catch, where it is printed.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(moreAppsUrl)));
                    } catch (ActivityNotFoundException notFound) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(moreAppsUrl)));
                    }
                } catch (Exception exception){
                    exception.printStackTrace();
                }
                break;
        }
    }
}
