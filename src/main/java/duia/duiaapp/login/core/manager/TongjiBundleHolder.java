package duia.duiaapp.login.core.manager;

import android.os.Bundle;

/**
 * Keeps the statistics bundle (scene, position, sku...) that came with the login request, so the
 * login result can be reported with it.
 */
public class TongjiBundleHolder {

    private static final TongjiBundleHolder INSTANCE = new TongjiBundleHolder();

    private Bundle bundle = new Bundle();

    public static TongjiBundleHolder getInstance() {
        return INSTANCE;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }
}
