package com.renrenix.xchange.driversxchange.DriverSection.main.driver;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

/**
 * Holds the driverprofile endpoint shared by the welcome screen, the profile card, the edit
 * profile form, the feed and the KYC screen. Nothing starts this class; only its Service is used.
 */
public class Driver_welcome_profile_card {

    /**
     * The path is relative to Utils.base_url. The reply is parsed by hand with org.json, so the
     * body is returned as it is.
     */
    public interface Service {
        @Headers("Authkey:YOUR_AUTH_KEY")
        @GET("driverprofile/{user_id}")
        Call<ResponseBody> driverprofile(@Path("user_id") String user_id);
    }
}
