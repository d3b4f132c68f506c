/*
 * Turns process foreground and background changes into online (1) and offline (0) reports via
 * PresenceApi. It is registered on the process lifecycle, so it fires once per app visibility
 * change rather than once per screen.
 */
package app.quarivio.hoichoi.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class PresenceObserver implements DefaultLifecycleObserver {
    private final Context appCtx;

    public PresenceObserver(Context context) {
        // Keeps the application context, which lives as long as the process, since this observer
        // is held by the process lifecycle.
        this.appCtx = context.getApplicationContext();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // App is visible
        userOnlineStatus(1);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // App is no longer in foreground
        userOnlineStatus(0);
    }

    /**
     * The status is passed through unchanged: 1 from onStart, 0 from onStop.
     */
    private void userOnlineStatus(int status) {
        PresenceApi.userOnlineStatus(appCtx, status);
    }
}
