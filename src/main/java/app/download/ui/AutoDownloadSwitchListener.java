/*
 * Reacts to the home screen's auto-download switch. Each toggle stores the choice as an int
 * preference, sets AdManager's static interstitial flag to match, and sends an intent to
 * AutoDownloadService1 whose action asks it to start or stop its foreground work.
 */
package app.download.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import app.ads.AdManager;

import mx.weldatec.services.AutoDownloadService1;

public class AutoDownloadSwitchListener implements CompoundButton.OnCheckedChangeListener{
	public final HomeFragment fragment;

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		FragmentActivity activity = fragment.getActivity();

		if (isChecked) {
			SharedPreferences.Editor pEdit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
			// The key "isService" holds 1 for on and 0 for off, so any reader must use the same
			// key and the int type.
			pEdit.putInt("isService", 1);
			// commit writes synchronously, so the stored value is already in place before the
			// intent below is sent.
			pEdit.commit();
			AdManager.isInterstitialEnabled = true;
			Intent it = new Intent(fragment.getActivity(), AutoDownloadService1.class);
			it.setAction("ACTION_START_FOREGROUND_SERVICE");
			fragment.getActivity().startService(it);
		} else {
			SharedPreferences.Editor pEdit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
			pEdit.putInt("isService", 0);
			pEdit.commit();
			AdManager.isInterstitialEnabled = false;
			Intent it = new Intent(fragment.getActivity(), AutoDownloadService1.class);
			it.setAction("ACTION_STOP_FOREGROUND_SERVICE");

			// The stop request also goes through startService; only the action string tells the
			// service to stop.
			fragment.getActivity().startService(it);
		}
	}

	public AutoDownloadSwitchListener(HomeFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
