/*
 * Process-wide singleton. It reads the connection type when created, and its first register call
 * hooks a connectivity broadcast receiver onto the application context. On each broadcast,
 * observers are told only when the type actually differs from netType, and netType is updated
 * first. readNetType is also static, so callers can read the type once without registering.
 */
package com.evdanix.tool_core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.tool_core.helper.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the current connection type (netType) and tells registered observers when it changes.
 */
public class NetworkWatcher {

    public enum NetType {
        NONE, WIFI, MOBILE
    }

    public interface NetworkObserver {
        void change(NetType netType);
    }

    /**
     * volatile, so double-checked locking in getInstance never hands out a partly built instance.
     */
    private static volatile NetworkWatcher instance;

    /**
     * Public and read directly by callers. It holds the last type seen by the constructor or the
     * receiver.
     */
    public NetType netType = NetType.NONE;

    private final List<NetworkObserver> observers = new ArrayList<>();
    private boolean receiverRegistered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetType now = readNetType(context);
            // Repeated broadcasts with the same type notify no one.
            if (now != netType) {
                netType = now;
                // The loop runs over a copy, so an observer may register or unregister from inside
                // its callback.
                for (NetworkObserver observer : new ArrayList<>(observers)) {
                    observer.change(now);
                }
            }
        }
    };

    private NetworkWatcher() {
        // Read at construction, so netType is right before any broadcast arrives.
        netType = readNetType(AppContext.getApplication());
    }

    public static NetworkWatcher getInstance() {
        if (instance == null) {
            synchronized (NetworkWatcher.class) {
                if (instance == null) {
                    instance = new NetworkWatcher();
                }
            }
        }
        return instance;
    }

    public static NetType readNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return NetType.NONE;
        // Every connected network that is not Wi-Fi counts as MOBILE, including Ethernet.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }

    public synchronized void register(NetworkObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
        // The receiver is registered once, on the first call, even if observer is null. unregister
        // only edits the list.
        if (!receiverRegistered) {
            AppContext.getApplication().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }
    }

    public synchronized void unregister(NetworkObserver observer) {
        observers.remove(observer);
    }
}
