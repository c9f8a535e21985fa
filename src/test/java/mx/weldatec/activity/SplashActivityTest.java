package mx.weldatec.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import mx.weldatec.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void storesRemoteSettingsAndOpensIntro() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        SharedPreferences appPref = splash.get().getSharedPreferences("AppPref", Context.MODE_PRIVATE);
        AppTestSupport.waitFor(() -> appPref.contains("adstype"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(1, appPref.getInt("LiveVersion", 0));
        assertEquals("1", appPref.getString("introScreenEnable1", ""));
        assertEquals("ca-app-pub-3940256099942544/1033173712",
                PreferenceManager.getDefaultSharedPreferences(splash.get()).getString("aInsID12", null));
        assertEquals(CustomBackgroundIntro.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
