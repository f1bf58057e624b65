// Stand-in for com.bokecc.ccdocview.net.ObservableBroadcastReceiver (CC document SDK, not served):
// a broadcast receiver whose observers are told when the network has stayed lost too long.
package com.bokecc.ccdocview.net;

import android.content.BroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

public abstract class ObservableBroadcastReceiver extends BroadcastReceiver {

    public interface NetworkObserver {
        void onNetworkTimeout();
    }

    private final List<NetworkObserver> observers = new ArrayList<>();

    public void addObserver(NetworkObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(NetworkObserver observer) {
        observers.remove(observer);
    }

    protected void notifyNetworkTimeout() {
        for (NetworkObserver observer : new ArrayList<>(observers)) {
            observer.onNetworkTimeout();
        }
    }
}
