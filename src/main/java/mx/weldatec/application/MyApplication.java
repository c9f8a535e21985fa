package mx.weldatec.application;

import android.app.Application;

/**
 * The app's Application; keeps the running instance for code that has no context of its own.
 */
public class MyApplication extends Application {

    public static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
