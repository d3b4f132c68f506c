/*
 * Retrofit interface for the app's single "api" endpoint. Each method fixes an apicall value and
 * the key in its query string, and declares the type that Gson parses the reply into. A request is
 * sent only when the returned Call is executed or enqueued.
 */
package app.quarivio.hoichoi.network;

import app.quarivio.hoichoi.model.AllChannel;
import app.quarivio.hoichoi.model.LoginResponse;
import app.quarivio.hoichoi.model.MovieCategory;
import app.quarivio.hoichoi.model.SettingResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface Api
{
    @GET("api?apicall=all_channel&key=apikeyapikey")
    Call<List<AllChannel>> getAllChannel();

    @GET("api?apicall=movie_category&key=apikeyapikey")
    Call<List<MovieCategory>> getMovieCategory();

    /**
     * url is relative to the base URL, e.g. "api?apicall=category_wise_movie&key=apikeyapikey&catID=7".
     */
    @GET
    Call<List<AllChannel>> getCategoryWiseMovie(@Url String url);

    @GET("api?apicall=setting&key=apikeyapikey")
    Call<SettingResponse> getSetting();

    /**
     * lineid is appended to the fixed query string as one more query parameter.
     */
    @GET("api?apicall=user_verification&key=apikeyapikey")
    Call<LoginResponse> userVerification(@Query("lineid") String lineId);

    /**
     * Both values are appended after the fixed ones; for example, userOnlineStatus(0, id) adds
     * status=0&device_id=id.
     */
    @GET("api?apicall=user_online_status&key=apikeyapikey")
    Call<LoginResponse> userOnlineStatus(@Query("status") int status, @Query("device_id") String deviceId);
}
