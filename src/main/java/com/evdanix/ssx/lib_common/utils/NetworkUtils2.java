package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.tool_core.view.ProgressDialog;

/**
 * Network state checks of the ssx screens.
 */
public class NetworkUtils2 {

    private static boolean available = true;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Reads the current state again, for the checks made afterwards.
     */
    public static void refreshState(Context context) {
        available = isNetworkAvailable(context);
    }

    /**
     * Closes the loading dialog (tool_core ProgressDialog) the screen shows, if any.
     */
    public static void dismissLoading(Context context) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProgressDialog) {
                ((ProgressDialog) fragment).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Tells the user a request failed: no network, or the server could not be reached.
     */
    public static void showNetworkErrorToast(Context context) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, isNetworkAvailable(context) ? "网络请求失败，请稍后重试" : "网络未连接，请检查网络设置",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the system's wireless and network settings.
     */
    public static void openNetworkSettings(Context context) {
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
