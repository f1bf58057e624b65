/*
 * Watches Wi-Fi and connectivity broadcasts and turns a lasting loss of connectivity into a
 * timeout notification. A loss seen in a connectivity broadcast starts a 10-second delayed task
 * through onNetworkLost. A reconnect in that window cancels the task; otherwise TimeoutTask calls
 * notifyNetworkTimeout. Wi-Fi on/off and Wi-Fi connection broadcasts are only logged.
 */
package com.bokecc.ccdocview.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Parcelable;

import com.bokecc.sskt.base.util.LogUtil;

public class NetStatusReceive extends ObservableBroadcastReceiver {
    private static final String TAG = "NetStatusReceive";
    private Handler handler = new Handler();
    /**
     * A single reused instance lets removeCallbacks cancel exactly the task that was posted.
     */
    private TimeoutTask timeoutTask = new TimeoutTask();
    /**
     * Starts true so the first loss arms the timer; it is false only between a loss and the next
     * reconnect.
     */
    private boolean netStatus = true;

    private class TimeoutTask implements Runnable {
        @Override
        public void run() {
            // A task that runs after the network came back does nothing.
            if (netStatus) {
                return;
            }
            LogUtil.i(TAG, "网络断开超时");
            notifyNetworkTimeout();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //这个监听wifi的打开与关闭，与wifi的连接无关
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // A missing extra yields 0, which matches neither case and is ignored.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    LogUtil.i(TAG, "WiFi不可用");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    LogUtil.i(TAG, "WiFi可用");
                    break;
                default:
                    break;
            }
        }

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                State state = networkInfo.getState();
                boolean isConnected = state == State.CONNECTED;
                if (isConnected) {
                    LogUtil.i(TAG, "WiFi连接成功");
                } else {
                    LogUtil.i(TAG, "WiFi连接失败");
                }
            }
        }

        /**
         * 这个监听网络连接的设置，包括wifi和移动数据的打开和关闭。.
         * 只要有网络打开或者关闭就会触发这个广播，因此每次收到广播，都要去判断当前网络是否连接
         */
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network means no default network at all and is treated the same as a
            // disconnect.
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        LogUtil.e(TAG, "当前WiFi连接可用 ");
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        LogUtil.e(TAG, "当前移动网络连接可用 ");
                    }
                    // Reconnecting clears the lost state and cancels any pending timeout, so the
                    // next loss starts a fresh 10-second window.
                    netStatus = true;
                    handler.removeCallbacks(timeoutTask);
                } else {
                    onNetworkLost();
                    LogUtil.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                }
            } else {
                onNetworkLost();
                LogUtil.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
            }
        }
    }

    /**
     * Repeated loss broadcasts do not restart the timer, so the timeout counts from the first
     * loss. For example, losses reported at 0 s and 4 s still time out at 10 s, not 14 s.
     */
    public synchronized void onNetworkLost() {
        if (!netStatus) {
            return;
        }
        netStatus = false;
        handler.postDelayed(timeoutTask, 10000);
    }
}
