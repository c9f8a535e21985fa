/*
 * Shows the first-run intro of five AppIntro2 slides in the language saved in default shared
 * preferences. attachBaseContext applies that language before anything is inflated, and onCreate
 * adds the slides. Skip and Done both end in onDonePressed, which records in the AppPref
 * preferences that the intro was seen, clears AdManager.isIntroActive and creates the folder from
 * AdManager.getFolderPath if it is absent. It starts MainActivity only when SplashActivity set
 * AdManager.isAdLoading before launching the intro. Those AdManager static flags are the state
 * this class shares with the splash and ad code.
 */
package mx.weldatec.activity;

import app.prefs.AppPrefs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;

import app.ads.AdManager;

import java.io.File;
import java.util.Locale;

import mx.weldatec.R;

public class CustomBackgroundIntro extends AppIntro2 {

    @Override
    public void attachBaseContext(Context context) {
        Locale locale;
        Resources res;
        Configuration config;

        // The lookup falls back to the device language, so on first launch a Spanish device yields
        // "es". That value is then written back, so later reads find a stored choice.
        String currentLanguage = PreferenceManager.getDefaultSharedPreferences(context).getString("Locale.Helper.Selected.Language", Locale.getDefault().getLanguage());

        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();

        edit.putString("Locale.Helper.Selected.Language", currentLanguage);

        edit.apply();

        // From API 24 (N) the locale goes into a new configuration context that replaces the one
        // handed to super. Older versions instead update the shared Resources in place through the
        // config.locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            locale = new Locale(currentLanguage);
            Locale.setDefault(locale);
            config = context.getResources().getConfiguration();
            config.setLocale(locale);

            // Deriving the layout direction from the locale makes right-to-left languages mirror
            // the layout.
            config.setLayoutDirection(locale);


            context = context.createConfigurationContext(config);

        } else {

            locale = new Locale(currentLanguage);
            Locale.setDefault(locale);

            res = context.getResources();
            config = res.getConfiguration();
            config.locale = locale;

            config.setLayoutDirection(locale);


            res.updateConfiguration(config, res.getDisplayMetrics());

        }

        // super must receive the localized context, because the activity's resources come from
        // whatever context is attached here.
        super.attachBaseContext(context);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // While an ad is on screen the intro closes without saving or navigating.
        // introScreenSplash1 then stays unset, and SplashActivity can show the intro again on a
        // later launch.
        if (AdManager.isAdShowing) {
            finish();
            return;
        }
        AppPrefs.preferences = getSharedPreferences("AppPref", MODE_PRIVATE);
        SharedPreferences.Editor edit = AppPrefs.preferences.edit();

        // Any non-empty value works here, because SplashActivity only checks whether
        // introScreenSplash1 is empty.
        edit.putString("introScreenSplash1", "true");

        edit.apply();

        AdManager.isIntroActive = false;

        final String folderPath = AdManager.getFolderPath(getApplicationContext()) + File.separator;
        if (!new File(folderPath).exists()) {
            new File(folderPath).mkdir();
        }
        // isAdLoading acts as a one-shot token. It is cleared before MainActivity starts, so a
        // repeated call returns here instead of starting MainActivity again. When it is false,
        // this method returns without finishing the activity.
        if (!AdManager.isAdLoading) {
            return;
        }
        AdManager.isAdLoading = false;
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All five slides follow one pattern: the step title, a description string, a drawable and
        // the primary colour as background. Adding a slide means repeating this block with the
        // next resources.
        SliderPage largeSliderPage1 = new SliderPage();
        largeSliderPage1.setTitle(getResources().getString(R.string.step1));
        largeSliderPage1.setDescription(getResources().getString(R.string.intro_str1));
        largeSliderPage1.setImageDrawable(R.drawable.intro1);
        largeSliderPage1.setBgColor(getResources().getColor(R.color.colorPrimary));
        addSlide(AppIntroFragment.newInstance(largeSliderPage1));

        SliderPage largeSliderPage2 = new SliderPage();
        largeSliderPage2.setTitle(getResources().getString(R.string.step2));
        largeSliderPage2.setDescription(getResources().getString(R.string.intro_str2));
        largeSliderPage2.setImageDrawable(R.drawable.intro2);
        largeSliderPage2.setBgColor(getResources().getColor(R.color.colorPrimary));
        addSlide(AppIntroFragment.newInstance(largeSliderPage2));

        SliderPage largeSliderPage3 = new SliderPage();
        largeSliderPage3.setTitle(getResources().getString(R.string.step3));
        largeSliderPage3.setDescription(getResources().getString(R.string.intro_str3));
        largeSliderPage3.setImageDrawable(R.drawable.intro3);
        largeSliderPage3.setBgColor(getResources().getColor(R.color.colorPrimary));
        addSlide(AppIntroFragment.newInstance(largeSliderPage3));

        SliderPage largeSliderPage4 = new SliderPage();
        largeSliderPage4.setTitle(getResources().getString(R.string.step4));
        largeSliderPage4.setDescription(getResources().getString(R.string.intro_str4));
        largeSliderPage4.setImageDrawable(R.drawable.intro4);
        largeSliderPage4.setBgColor(getResources().getColor(R.color.colorPrimary));
        addSlide(AppIntroFragment.newInstance(largeSliderPage4));

        SliderPage largeSliderPage5 = new SliderPage();
        largeSliderPage5.setTitle(getResources().getString(R.string.step5));
        largeSliderPage5.setDescription(getResources().getString(R.string.intro_str5));
        largeSliderPage5.setImageDrawable(R.drawable.intro5);
        largeSliderPage5.setBgColor(getResources().getColor(R.color.colorPrimary));
        addSlide(AppIntroFragment.newInstance(largeSliderPage5));

    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Skip reuses the Done path so both record the intro as seen. finish() follows because
        // onDonePressed can return early without finishing.
        onDonePressed(currentFragment);
        finish();
    }
}
