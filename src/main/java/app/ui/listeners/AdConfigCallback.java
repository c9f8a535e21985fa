/*
 * Handles an ad configuration response for the splash activity. On a 200 reply whose
 * slider_visible is "1", each entry of each takatakdownloader array under data_ad_key is copied
 * into stored settings. Ad ids and the optional keys go through AdManager.savePreference, while
 * the live version number, the full-screen ad switch, the intro screen switch and the ad type go
 * into the AppPref shared preferences. Any parse failure is logged and stops the walk, leaving
 * earlier writes in place.
 */
package app.ui.listeners;

import app.prefs.AppPrefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.ads.AdManager;

import retrofit2.Call;
import retrofit2.Response;

import mx.weldatec.activity.SplashActivity;

import network.api.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigCallback implements ApiClient.ResponseCallback {

    public final SplashActivity activity;

    public AdConfigCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String resultString;
        try {
            // Only a 200 status is read, and other codes are dropped without a log.
            if (response.code() == 200) {
                resultString = response.body().toString();
                Log.d("response", "" + response.body().toString());
                JSONObject jsonObj = new JSONObject(resultString);
                // getString throws when slider_visible is missing, so an absent flag lands in the
                // catch just like a parse error.
                if (jsonObj.getString("slider_visible").equals("1")) {
                    JSONArray data_ad_key = jsonObj.getJSONArray("data_ad_key");
                    if (data_ad_key.length() != 0) {
                        for (int i = 0; i < data_ad_key.length(); i++) {
                            JSONObject jo_inside = data_ad_key.getJSONObject(i);
                            JSONArray msgArray = jo_inside.getJSONArray("takatakdownloader");
                            if (msgArray.length() != 0) {
                                // All entries write to the same keys, so when there are several
                                // entries the last one read wins.
                                for (int j = 0; j < msgArray.length(); j++) {
                                    JSONObject jsonObject = msgArray.getJSONObject(j);
                                    String ad1 = jsonObject.getString("ad1");
                                    String ad2 = jsonObject.getString("ad2");
                                    // The ad ids are saved before appversion is parsed, so a
                                    // non-numeric version still leaves them stored.
                                    AdManager.savePreference("aBannerID11", ad1, this.activity.getApplicationContext());
                                    AdManager.savePreference("aInsID12", ad2, this.activity.getApplicationContext());
                                    String appVersion = jsonObject.getString("appversion");
                                    String introScreen = msgArray.getJSONObject(j).getString("introscreen");
                                    String fullAdminterstialAds = jsonObject.getString("homeFullAdsShow");
                                    // parseInt throws NumberFormatException on text such as "1.2".
                                    // The catch logs it, and the remaining writes are skipped.
                                    int liveVersion = Integer.parseInt(appVersion);
                                    // Each write reopens the same AppPref file. apply updates the
                                    // in-memory values at once and writes them to disk in the
                                    // background.
                                    AppPrefs.preferences = this.activity.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = AppPrefs.preferences.edit();
                                    editor.putInt("LiveVersion", liveVersion);
                                    editor.apply();
                                    AppPrefs.preferences = this.activity.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edit1 = AppPrefs.preferences.edit();
                                    edit1.putString("homeFullAdsShow", fullAdminterstialAds);
                                    edit1.apply();
                                    AppPrefs.preferences = this.activity.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edit2 = AppPrefs.preferences.edit();
                                    edit2.putString("introScreenEnable1", introScreen);
                                    edit2.apply();
                                    // Optional keys are written only when present, so a missing
                                    // key keeps whatever value was stored before.
                                    if (jsonObject.has("adstype")) {
                                        String adsType = jsonObject.getString("adstype");
                                        AppPrefs.preferences = this.activity.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor edit3 = AppPrefs.preferences.edit();
                                        edit3.putString("adstype", adsType);
                                        edit3.apply();
                                    }
                                    if (jsonObject.has("fb_fullads_id")) {
                                        AdManager.savePreference("fb_fullads_id", jsonObject.getString("fb_fullads_id"), this.activity.getApplicationContext());
                                    }
                                    if (jsonObject.has("fb_bannerads_id")) {
                                        AdManager.savePreference("fb_bannerads_id", jsonObject.getString("fb_bannerads_id"), this.activity.getApplicationContext());
                                    }
                                    if (jsonObject.has("moreappacc")) {
                                        AdManager.savePreference("moreappacc", jsonObject.getString("moreappacc"), this.activity.getApplicationContext());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // This covers a null body, bad JSON, missing required keys and a bad version number
            // alike.
            Log.e("exception", "" + e.getMessage());
            e.printStackTrace();
        }
    }
}
