package duia.living.sdk.core.base.basemvp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import duia.living.sdk.core.base.DActivity;

/**
 * Base of the live room and the replay: hands the presenter the lifecycle, and reports network changes to onNetStatus(wifi, mobile).
 */
public abstract class LivingSdkBaseActivity<V, P extends LivingSdkBasePresenter<V>> extends DActivity {

    private P presenter;

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            boolean connected = info != null && info.isConnected();
            onNetStatus(connected && info.getType() == ConnectivityManager.TYPE_WIFI,
                    connected && info.getType() == ConnectivityManager.TYPE_MOBILE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Made at the first call: the presenter reads the views, so it is made once the page is
     * built.
     */
    public P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    protected abstract P createPresenter();

    /**
     * Called with the network state at start and on every change.
     */
    public abstract void onNetStatus(boolean wifiState, boolean mobileSate);

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(netReceiver);
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
