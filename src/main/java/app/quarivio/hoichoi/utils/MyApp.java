package app.quarivio.hoichoi.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import java.util.UUID;

public class MyApp extends MultiDexApplication
{

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    @Override
    public void onCreate()
    {
        super.onCreate();

        StoreData storeData = StoreData.getInstance(getApplicationContext());
        if (StoreData.getDeviceID() == null || StoreData.getDeviceID().isEmpty()) {
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            storeData.setDeviceID(androidId);
            if (StoreData.getDeviceID() == null || StoreData.getDeviceID().isEmpty()) {
                storeData.setDeviceID(UUID.randomUUID().toString());
            }
        }

        // The theme chosen in the drawer is stored; apply it before any screen shows
        AppCompatDelegate.setDefaultNightMode(storeData.getDarkMode() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);

        // Announce app state globally for presence tracking (start/stop)
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new PresenceObserver(getApplicationContext()));

        // Start the background service once the app is in the foreground: Android 8 and later
        // refuse a start from the background, where a broadcast or job may start the process
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                startService(new Intent(MyApp.this, AppKilledService.class));
            }
        });
    }

}
