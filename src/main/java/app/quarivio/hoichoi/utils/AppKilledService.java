package app.quarivio.hoichoi.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MyApp and kept until the app's task is removed (swiped away or killed); then it
 * reports this device offline. PresenceObserver covers foreground and background.
 */
public class AppKilledService extends Service
{
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        PresenceApi.userOnlineStatus(getApplicationContext(), 0);
        stopSelf();
    }
}
