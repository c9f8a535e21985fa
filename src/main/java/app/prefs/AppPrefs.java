package app.prefs;

import android.content.Context;

/**
 * Holder of the "AppPref" preferences, which keep the remote settings stored by the splash.
 */
public final class AppPrefs {

    public static android.content.SharedPreferences preferences;

    /**
     * The ads type saved under "adstype": "0" AdMob, "1" Facebook, anything else no ads.
     */
    public static String getAdsType(Context context) {
        return context.getSharedPreferences("AppPref", Context.MODE_PRIVATE).getString("adstype", "");
    }
}
