/*
 * Singleton that lazily builds and caches the KeTangApi proxy, choosing the base host from
 * AppConfig's environment on first use.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.net.RetrofitClient;

public class KeTangApiClient {

	private static final String TAG = "h";

	private KeTangApi api;

	private KeTangApiClient() {}

	private static class SingletonHolder {
		static final KeTangApiClient INSTANCE = new KeTangApiClient();
	}

	public static KeTangApiClient getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public KeTangApi getApi() {
		if (api == null) {
			String baseurl = "http://ketang.api.test.learnhub.example/";
			// Case-insensitive match: "release" and "rdtest" pick their own hosts, and any other
			// environment keeps the test host. Later environment changes have no effect once api
			// is set.
			if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("release")) {
				baseurl = "https://ketang.api.learnhub.example/";
			} else if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("rdtest")) {
				baseurl = "http://ketang.api.rd.learnhub.example/";
			}
			api = RetrofitClient.getInstance().create(KeTangApi.class, baseurl);
		}
		return api;
	}

}
