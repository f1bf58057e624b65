/*
 * Singleton that lazily builds the AMap Retrofit proxy on the first getApi call and reuses it
 * afterwards; the nested holder class defers creating the instance until getInstance runs.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.net.RetrofitClient;

/**
 * Description: 高德地图 Web 服务接口客户端
 * <p>
 */

public class AmapApiClient {

	private static final String TAG = "b";

	private AmapApi api;

	private AmapApiClient() {}

	private static class SingletonHolder {
		static final AmapApiClient INSTANCE = new AmapApiClient();
	}

	public static AmapApiClient getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public AmapApi getApi() {
		if (api == null) {
			String url = "https://restapi.amap.com/";
			api = RetrofitClient.getInstance().create(AmapApi.class, url);
		}
		return api;
	}

}
