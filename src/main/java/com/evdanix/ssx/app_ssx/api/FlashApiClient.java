/*
 * Singleton that lazily creates and caches the FlashApi Retrofit proxy, picking its host from the
 * configured environment on the first getApi call.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.net.RetrofitClient;

public class FlashApiClient {

	private static final String TAG = "f";

	private FlashApi api;

	private FlashApiClient() {}

	private static class SingletonHolder {
		static final FlashApiClient INSTANCE = new FlashApiClient();
	}

	public static FlashApiClient getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public FlashApi getApi() {
		if (api == null) {
			String baseUrl = "http://unify.api.test.learnhub.example/";
			// Environment names match case-insensitively: "release" and "rdtest" get their own
			// hosts, any other value keeps the test host, and the choice is fixed once api is
			// cached.
			if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("release")) {
				baseUrl = "https://unify.api.learnhub.example/";
			} else if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("rdtest")) {
				baseUrl = "http://unify.api.rd.learnhub.example/";
			}
			api = RetrofitClient.getInstance().create(FlashApi.class, baseUrl);
		}
		return api;
	}

}
