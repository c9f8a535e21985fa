package mx.weldatec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Waits for work that the app hands to other threads (the stand-in servers' replies, downloads).
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Runs the main looper's due work and sleeps until the condition holds or ten seconds pass. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
