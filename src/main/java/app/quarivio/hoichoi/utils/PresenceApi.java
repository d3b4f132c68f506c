/*
 * Reports the device's online or offline state to the server through the shared Retrofit API,
 * keyed by the stored device ID. The call runs asynchronously and its result is not read.
 */
package app.quarivio.hoichoi.utils;

import android.content.Context;

import app.quarivio.hoichoi.model.LoginResponse;
import app.quarivio.hoichoi.network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PresenceApi {

    private static String getDeviceId(Context appCtx) {
        // Called for its side effect: getInstance assigns the static preferences handle that the
        // static getDeviceID reads.
        StoreData.getInstance(appCtx);
        return StoreData.getDeviceID();
    }

    public static void userOnlineStatus(Context appCtx, int status) {
        String deviceId = getDeviceId(appCtx);
        // Without a device ID there is nothing to report, so no request is sent.
        if (deviceId == null || deviceId.isEmpty()) return;

        RetrofitClient.getInstance()
                .getApi()
                .userOnlineStatus(status, deviceId)
                .enqueue(new Callback<LoginResponse>() {
                    // Neither callback acts, so a failed report is neither retried nor surfaced to
                    // the caller.
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                    }
                });
    }
}
