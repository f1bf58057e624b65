/*
 * Singleton that lazily creates the PictureApi Retrofit proxy on the first getApi call and keeps
 * it for the life of the process.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.net.RetrofitClient;

public class PictureApiClient {

    private static final String TAG = "d";

    private PictureApi api;

    private PictureApiClient() {}

    private static class SingletonHolder {
        static final PictureApiClient INSTANCE = new PictureApiClient();
    }

    public static PictureApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public PictureApi getApi() {
        if (api == null) {
            String baseurl = "http://api.test.learnhub.example/";
            // The environment is compared ignoring case: "release" and "rdtest" select their own
            // hosts, anything else stays on the test host, and the result is fixed once cached.
            if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("release")) {
                baseurl = "https://api.learnhub.example/";
            } else if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("rdtest")) {
                baseurl = "http://api.rb.learnhub.example/";
            }
            api = RetrofitClient.getInstance().create(PictureApi.class, baseurl);
        }
        return api;
    }

}
