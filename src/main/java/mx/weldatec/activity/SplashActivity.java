/*
 * Runs at start-up: it shows a full-screen splash, requests remote settings when the network is
 * up, and after a delay decides where to go. The config request's AdConfigCallback and the
 * SplashNavigator both receive this activity. The static launchNavigation calls
 * scheduleNavigation, which runs navigateNext half a second later. navigateNext reads AppPref and
 * blocks with an update dialog if the installed versionCode is below LiveVersion. Otherwise it
 * opens the intro on a first run when the intro is enabled, and MainActivity in every other case.
 */
package mx.weldatec.activity;

import app.prefs.AppPrefs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.JsonObject;

import app.ads.AdManager;
import app.ui.listeners.AdConfigCallback;
import app.ui.listeners.SplashNavigator;
import network.api.ApiClient;

import mx.weldatec.R;

public class SplashActivity extends AppCompatActivity {

    public ApiClient remoteConfig = new ApiClient();


    public void navigateNext() {

        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For example, an installed versionCode of 12 with a LiveVersion of 13 shows the update
        // dialog. With no LiveVersion stored, the default of 0 never triggers it.
        int verCode = pInfo.versionCode;
        Log.e("verCode", verCode + "");

        AppPrefs.preferences = getSharedPreferences("AppPref", MODE_PRIVATE);
        //if condition check that if current version is less than live version with the help of app update it.
        if (verCode < AppPrefs.preferences.getInt("LiveVersion", 0)) {
            showUpdateDialog(this);
        } else {
            //**************** Ads
            AdManager.isAdShowing = false;

            Intent mMain;
            /*Show intro only first time, for other times skip it*/
            AppPrefs.preferences = getSharedPreferences("AppPref", MODE_PRIVATE);
            // The intro shows only when introScreenEnable1 is "1" and introScreenSplash1 is still
            // empty; the intro writes the latter when done. isAdLoading is set so the intro's Done
            // handler will go on to start MainActivity.
            if (AppPrefs.preferences.getString("introScreenEnable1", "").equals("1")) {
                AppPrefs.preferences = getSharedPreferences("AppPref", MODE_PRIVATE);
                if (AppPrefs.preferences.getString("introScreenSplash1", "").isEmpty()) {
                    AdManager.isAdLoading = true;
                    mMain = new Intent(getBaseContext(), CustomBackgroundIntro.class);
                } else {
                    mMain = new Intent(getApplicationContext(), MainActivity.class);
                }
            } else {
                mMain = new Intent(getApplicationContext(), MainActivity.class);
            }

            startActivity(mMain);
            finish();
        }

    }

    public static void launchNavigation(SplashActivity mActivity) {
        mActivity.scheduleNavigation();
    }

    @Override
    public void onBackPressed() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        //*********** Internet Connection Check
        if (AdManager.isNetworkAvailable(getApplicationContext())) {
            JsonObject mRequest = new JsonObject();
            String data = "";
            // The body is an empty JSON object. The regex would strip one leading and one trailing
            // double quote and the replace would turn \" into ", so "{}" passes through unchanged.
            data = mRequest.toString().replaceAll("^\"|\"$", "").replace("\\\"", "\"");
            remoteConfig.fetchData("http://api.config-host.example/imgss/image/", "weldatec.json", data, new AdConfigCallback(this));
        } else {
            // Offline, only a toast appears; navigation below still runs, using whatever settings
            // are already stored.
            Toast.makeText(this, "Internet Connection Error!", Toast.LENGTH_SHORT).show();
        }

        Handler mHandler = new Handler();
        SplashNavigator mNavigator = new SplashNavigator(this);
        mHandler.postAtTime(mNavigator, System.currentTimeMillis() + 2000);
        // postDelayed runs the navigator on this handler's thread 2000 ms after onCreate.
        mHandler.postDelayed(mNavigator, 2000);

    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    public void showUpdateDialog(final Activity activity) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so Back and outside taps cannot dismiss it. The update card is the
            // only way past it, which keeps an outdated install out of the app.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.update_dialog);
            // A transparent window background drops the default dialog frame so only the layout's
            // own card shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            CardView mUpdate = dialog.findViewById(R.id.cv_update);
            mUpdate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();

                    try {

                        // The store page address is built from this app's package name. If no
                        // activity can open it, the exception is printed and the dialog stays
                        // dismissed.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                        activity.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void scheduleNavigation() {
        // navigateNext is delayed a further 500 ms through a Handler on the calling thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateNext();
            }
        }, 500L);
    }
}
