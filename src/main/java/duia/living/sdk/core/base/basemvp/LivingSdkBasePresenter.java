package duia.living.sdk.core.base.basemvp;

/**
 * Presenter of a live/replay screen: the screen hands it its lifecycle.
 */
public abstract class LivingSdkBasePresenter<V> {

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onConfigurationChanged();
}
