package app.quarivio.hoichoi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The host's part of running the app under Robolectric: what Android does and Robolectric doesn't.
 */
public final class Host {
    private Host() {
    }

    /** Creates the manifest's content providers, as Android does for the app's process. */
    public static void createProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class, "app.quarivio.hoichoi.com.squareup.picasso");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "app.quarivio.hoichoi.lifecycle-process");
    }

    /** Runs the main looper until done holds, as answers arrive from other threads; fails after 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // time passes on the device's clock too, for the players' scheduled work
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the screen that from asked for, as Android would; null when it asked for none or for another app. */
    public static Activity startNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
