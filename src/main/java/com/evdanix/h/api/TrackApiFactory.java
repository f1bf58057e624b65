package com.evdanix.h.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one TrackApi service, on the tracking host of the app's environment (the host of the
 * v2 statistics).
 */
public class TrackApiFactory {

    public static final String BASE_URL = "https://api.tracking.example/";

    private static TrackApi api;

    public static synchronized TrackApi getApi() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(com.evdanix.v2tongji.tracking.ActivityViewingHoursServer.Companion.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(TrackApi.class);
        }
        return api;
    }
}
