/*
 * Wraps a call to SplashActivity.launchNavigation with the given splash activity in a Runnable, so
 * the step can be posted or scheduled.
 */
package app.ui.listeners;

import mx.weldatec.activity.SplashActivity;

public class SplashNavigator implements Runnable {
    public final SplashActivity activity;

    public SplashNavigator(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashActivity.launchNavigation(activity);
    }
}
