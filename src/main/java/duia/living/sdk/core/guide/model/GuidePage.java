package duia.living.sdk.core.guide.model;

import duia.living.sdk.core.guide.listener.OnLayoutInflatedListener;

/**
 * One page of a guide: its layout and a hook to set up the inflated view.
 */
public class GuidePage {

    private int layoutResId;
    private OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setLayoutRes(int layoutResId) {
        this.layoutResId = layoutResId;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public OnLayoutInflatedListener getOnLayoutInflatedListener() {
        return onLayoutInflatedListener;
    }
}
