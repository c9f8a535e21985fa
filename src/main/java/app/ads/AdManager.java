/*
 * Keeps one shared interstitial per ad network in static fields and takes it through setup, load
 * and show, reporting each outcome to a single registered AdStateCallback. setupInterstitial must
 * run first: it stores the callback, resets adState, reads the ad unit id from default shared
 * preferences and creates the ad with a listener. loadInterstitial then sends one guarded request,
 * and showInterstitial displays a loaded ad or reports an error and starts a load. The listeners
 * feed results back: a dismissal triggers a reload, a failure resets adState, and a load with
 * showWhenLoaded set shows the ad at once. The class also holds helpers for network checks,
 * storage paths, preferences, opening another app and a storage permission request.
 */
package app.ads;

import app.prefs.AppPrefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.List;

import mx.weldatec.R;
import mx.weldatec.application.MyApplication;

/**
 * Static interstitial controller; AppPrefs.getAdsType returns "0" for AdMob, "1" for Facebook, and any other
 * value disables ads.
 */
public class AdManager {

    /**
     * setupInterstitial replaces only the ad that matches the current ads type, or sets it to null
     * when no unit id is stored.
     */
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public static InterstitialAd facebookInterstitial;

    /**
     * Each setupInterstitial call overwrites this, so only the most recent caller receives ad
     * events.
     */
    public static AdManager.AdStateCallback adCallback;


    public static boolean isAdShowing;
    public static boolean isIntroActive;

    public static boolean isInterstitialEnabled;
    public static boolean isAdLoading;
    /**
     * Copied from isLoadOnFirst in setup; while true, the next successful load shows the ad at
     * once. Every failure or dismissal clears it.
     */
    public static boolean showWhenLoaded;
    /**
     * "load" means a request may start and "inprogress" means one is pending; every load failure,
     * dismissal or new setup resets it to "load".
     */
    public static String adState = "load";

    /**
     * Sends a request only while adState is "load" and the ad is not already loaded (for AdMob,
     * also not loading). It flips adState to "inprogress" first, so repeated calls before a
     * callback do nothing. A null ad makes the call a no-op, and an exception puts adState back so
     * a later call can retry.
     */
    public static void loadInterstitial()
    {
        try {
            if (AppPrefs.getAdsType(MyApplication.getInstance()).equalsIgnoreCase("0")) {
                try {
                    if (adState.equals("load") && adMobInterstitial != null && !adMobInterstitial.isLoading() && !adMobInterstitial.isLoaded()) {
                        adState = "inprogress";
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adMobInterstitial.loadAd(adRequest);
                        Log.d("onAdLoaded", "Google Load Request");
                    }
                } catch (Exception e) {
                    adState = "load";
                    e.printStackTrace();
                }
            } else if(AppPrefs.getAdsType(MyApplication.getInstance()).equalsIgnoreCase("1")) {
                try {
                    // No loading query is used on the Facebook side, so adState alone blocks a
                    // second request while one is pending.
                    if (adState.equalsIgnoreCase("load")) {
                        if (facebookInterstitial != null && !facebookInterstitial.isAdLoaded()) {
                            Log.d("onAdLoaded", "Facebook Load Request");
                            adState = "inprogress";
                            facebookInterstitial.loadAd();
                        }
                    }
                } catch (Exception e) {
                    adState = "load";
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * If the ad exists but isn't loaded, this reports onError at once and starts a load; the
     * caller then gets onAdReady when that load finishes. A null ad only reports onError.
     */
    public static void showInterstitial()
    {
        if (AppPrefs.getAdsType(MyApplication.getInstance()).equalsIgnoreCase("0")) {
            if (adMobInterstitial != null) {
                if (adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                } else
                {
                    adCallback.onError();
                    loadInterstitial();
                }
            }
            else{
                adCallback.onError();
            }
        }
        else if(AppPrefs.getAdsType(MyApplication.getInstance()).equalsIgnoreCase("1")){
            if (facebookInterstitial != null) {
                if (facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.show();
                } else {
                    adCallback.onError();
                    loadInterstitial();
                }

            }
            else{
                adCallback.onError();
            }
        }
        else{
            adCallback.onError();

        }
    }

    /**
     * Checks Wi-Fi, then mobile, then the active network, and returns true at the first connected
     * one; it returns false only when all three are null or disconnected.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) return true;
        activeNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) return true;
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) return true;
        return false;
    }

    /**
     * Returns external storage root + folder-name string resource + separator, creating the
     * directories if they are missing. The trailing separator lets callers append a file name
     * directly.
     */
    public static String getFolderPath(Context context) {
        String folderPath = Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.foder_name) + File.separator;
        File newFile = new File(folderPath);
        if (!newFile.exists()) newFile.mkdirs();
        return folderPath;
    }
    /**
     * Returns the full path when the file exists inside the app folder, otherwise an empty string.
     * The catch covers a missing folder-name resource.
     */
    public static String getFilePath(Context context, String path) {
        String filePath = "";
        try {
            if (new File(getFolderPath(context) + path).exists())
                filePath = getFolderPath(context) + path;
            if (new File(filePath).exists()) return filePath;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Only creates and wires the ad; no request is sent here, so loadInterstitial must follow.
     * Each ads type reads its unit id from its own preference key, and a missing or empty id
     * leaves that ad null.
     */
    public static void setupInterstitial(final Context context, AdManager.AdStateCallback callback, final boolean isLoadOnFirst) {
        showWhenLoaded=isLoadOnFirst;
        adCallback=callback;
        adState = "load";
        if(AppPrefs.getAdsType(MyApplication.getInstance()).equalsIgnoreCase("0")) {

            String code = getPreferenceValue("aInsID12", context);

            if (code != null && !code.isEmpty())
            {
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
                Log.d("onAdLoaded", "Google Fullacreen "+code);
                adMobInterstitial.setAdUnitId(code);
                adMobInterstitial.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        showWhenLoaded = false;
                        adState = "load";
                        adCallback.onAdDismissed();
                        loadInterstitial();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        adState = "load";
                        try {
                            Log.d("onAdLoaded", "Google onAdFailedToLoad "+i);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        showWhenLoaded = false;
                        adCallback.onError();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.d("onAdLoaded", "onAdLoaded");

                        if (showWhenLoaded) {
                            adMobInterstitial.show();
                        }
                        adCallback.onAdReady();
                    }

                    @Override
                    public void onAdOpened() {
                        Log.d("onAdLoaded", "onAdOpened");
                    }
                });
            }

            else {
                adMobInterstitial = null;
            }
        }
        else if(AppPrefs.getAdsType(MyApplication.getInstance()).equalsIgnoreCase("1"))
        {
            String code = getPreferenceValue("fb_fullads_id", context);
            Log.d("onAdLoaded", "Facebook Fullacreen Key "+code);
            if(code!=null && !code.isEmpty()){
                facebookInterstitial = new InterstitialAd(context, code);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            adState = "load";
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        showWhenLoaded = false;
                        adCallback.onError();
                        Log.e("onAdLoaded", "Facebook Fullacreen Error "+adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d("onAdLoaded", "isLoadOnFirst - "+isLoadOnFirst);
                        if (showWhenLoaded) {
                            facebookInterstitial.show();
                        }
                        adCallback.onAdReady();
                        Log.d("onAdLoaded", "Facebook Fullacreen Show");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Log.e("onAdLoaded", "onInterstitialDismissed: ");
                        adState = "load";
                        showWhenLoaded = false;
                        loadInterstitial();
                        adCallback.onAdDismissed();
                    }


                });

            }
            else{
                facebookInterstitial = null;
            }

        }

    }

     /**
      * onAdReady follows each successful load, onError follows a load failure or a show with
      * nothing ready, and onAdDismissed follows the user closing a shown ad.
      */
     public interface AdStateCallback {
        void onAdReady();

        void onError();

        void onAdDismissed();
    }

    /**
     * commit writes synchronously to the same default preferences file that getPreferenceValue
     * reads.
     */
    public static void savePreference(String key, String value,Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns null when the key was never stored.
     */
    public static String getPreferenceValue(String key,Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String value=sharedPreferences.getString(key, null);
        return value;
    }

    /**
     * Launches the package if it is installed, otherwise opens its Play Store page. NEW_TASK is
     * added because the context may not be an Activity. Any failure, such as no handler for the
     * view intent, is only logged.
     */
    public static void openAppPage(Context context){

        try {
            Intent LaunchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage("com.next.innovation.weldatec");
            if (LaunchIntent != null) {
                LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else{
                final String appPackageName = "com.next.innovation.weldatec";
                LaunchIntent = new Intent(Intent.ACTION_VIEW);
                LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LaunchIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
            }
            context.startActivity(LaunchIntent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * A dialog appears only when the permission is refused and permanently denied; its negative
     * button does nothing. A rationale request is continued, so the system prompt still shows.
     */
    public static void requestStoragePermission(Activity hostActivity) {
        Dexter.withActivity(hostActivity).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
                .withListener(new MultiplePermissionsListener() {
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (!report.areAllPermissionsGranted() && report.isAnyPermissionPermanentlyDenied())
                    {
                        AlertDialog.Builder builder =
                             new AlertDialog.Builder(hostActivity);
                        builder.setTitle("Permissions required!");
                         builder.setMessage("If you reject permission,you can not use this service. Grant them in settings.");
                     builder.setPositiveButton("GOTO SETTINGS", new OpenSettingsClickListener(hostActivity));
                        builder.setNegativeButton("CANCEL", new EmptyDialogClickListener());
                         builder.create().show();
                         return;
                    }
                } public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                }
                }).check();
    }



}
