package app.quarivio.hoichoi.network;

import android.os.Handler;
import android.os.Looper;

import app.quarivio.hoichoi.utils.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the whole app. The system property "hoichoi.base_url" replaces
 * AppConfig.BASE_URL, e.g. to reach an API on this machine.
 */
public class RetrofitClient
{
    private static RetrofitClient instance;
    private final Api api;

    private RetrofitClient()
    {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("hoichoi.base_url", AppConfig.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks reach the main thread, as on a device, so they may touch views
                .callbackExecutor(mainHandler::post)
                .build();
        api = retrofit.create(Api.class);
    }

    public static synchronized RetrofitClient getInstance()
    {
        if (instance == null)
        {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public Api getApi()
    {
        return api;
    }
}
