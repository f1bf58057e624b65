/*
 * Reports whether the device has a connected active network, using the system ConnectivityManager
 * taken from the application context that AppContext holds.
 */
package com.evdanix.tool_core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.tool_core.helper.AppContext;

public class NetworkUtils2 {

	private static NetworkInfo getActiveNetworkInfo2() {
		Context context = AppContext.getApplication();
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected() {
		NetworkInfo networkInfo = getActiveNetworkInfo2();
		// With no active network this is null, which counts as not connected.
		if (networkInfo != null) {
			return networkInfo.isConnected();
		}
		return false;
	}
}
