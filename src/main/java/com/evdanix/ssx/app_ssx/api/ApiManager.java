/*
 * Holds a single, lazily created Retrofit service for the bargain-team API, whose base host
 * depends on the configured API environment.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.net.RetrofitClient;

public class ApiManager {
    private static final String TAG = "j";

    private ApiManager() {
    }

    public static ApiManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The nested holder class creates the instance on the first getInstance call.
     */
    static class SingletonHolder {
        static final ApiManager INSTANCE = new ApiManager();
    }

    private BargainTeamApi apiService;

    public BargainTeamApi getApiService() {
        // Built on the first call and reused afterwards, so a later environment change does not
        // switch the host.
        if (null == apiService) {

            String type = AppConfig.getInstance().getApiEnv();
            String originalHost= "";
            // Environment names are matched ignoring case. release and rdtest each pick their own
            // host, and any other value falls back to the test host.
            if (type.equalsIgnoreCase("release")){
                originalHost = "https://mp.api.sample.example/";
            }else  if (type.equalsIgnoreCase("rdtest")){
                originalHost = "https://mp.api.rd.sample.example/";
            }else{
                originalHost = "https://mp.api.test.sample.example/";
            }
            apiService = RetrofitClient.getInstance().create(BargainTeamApi.class,originalHost);
        }
        return apiService;
    }
}
